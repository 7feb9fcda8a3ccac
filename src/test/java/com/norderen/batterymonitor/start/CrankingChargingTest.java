/*
 * Checks the cranking and charging tests in two ways. End to end, AppHost drives the app while
 * BatteryMonitorStandIn supplies a cranking trace or loaded and no-load voltages. Screen by
 * screen, CmdUtils.qdV or CmdUtils.cdV is filled and the finish broadcast each screen listens for
 * is sent. Traces are 250 millivolt samples built by trace. The until helper polls the host in 250
 * ms steps until a condition holds, or fails the test. The direct tests pause the Choreographer so
 * that frame callbacks don't advance during the checks.
 */
package com.norderen.batterymonitor.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.start.chongdianxitongceshi.ChongDianXTCSActivity;
import com.norderen.batterymonitor.start.qidongxitongceshi.QDXTCSActivity;
import com.norderen.batterymonitor.start.qidongxitongceshi.QDXTLayout;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrankingChargingTest {

    /**
     * JUnit builds a new instance for each test, so each test installs its own monitor on the
     * application.
     */
    private BatteryMonitorStandIn monitor = BatteryMonitorStandIn.install(RuntimeEnvironment.getApplication());

    /** Connects the stand-in, lets the battery measurement that follows end, opens the test menu. */
    private AppHost testMenu() {
        AppHost host = new AppHost().launch();
        host.click("indexBleSelectRelat").waitFor(1500).clickText("iBM01").clickText("OK");
        // The menu opens only after the command bytes {6, 1} appear among those the monitor
        // received, within 20 s, and then 1.5 s more.
        until(host, () -> monitor.getCommands().stream().anyMatch(c -> Arrays.equals(c, new byte[]{6, 1})), 20000);
        return host.waitFor(1500).click("indexStartSelectRelat");
    }

    private static void until(AppHost host, BooleanSupplier done, long maxMs) {
        // The condition is checked before every wait, so one already true costs no time. Elapsed
        // time is counted, so one that never holds fails at maxMs.
        for (long t = 0; !done.getAsBoolean(); t += 250) {
            assertTrue("timed out", t < maxMs);
            host.waitFor(250);
        }
    }

    private static boolean shown(AppHost host, String id) {
        return host.find(id).isShown();
    }

    private static List<String> texts(Activity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    /** 250 samples in mV: rest, the minimum at index dip, then crank until index back, then rest. */
    private static int[] trace(int rest, int dip, int min, int crank, int back) {
        int[] t = new int[250];
        for (int i = 0; i < t.length; i++) {
            // For example, trace(12600, 50, 8000, 9900, 110) gives 12600 at samples 0–49, 8000 at
            // 50, 9900 at 51–109 and 12600 from 110 on.
            t[i] = i < dip || i >= back ? rest : i == dip ? min : crank;
        }
        return t;
    }

    private static AppHost crankUntilTapped(AppHost host) {
        // The next button appears some time after the screen opens; this waits up to 10 s for it
        // and then taps it.
        until(host, () -> shown(host, "qdnextText"), 10000);
        return host.click("qdnextText");
    }

    @Test
    public void crankingTestShowsVoltageTimeVerdictAndChartOfTheTrace() {
        // Sample 51 is set to 9750 so the chart shows a value between the minimum and the crank
        // level.
        int[] trace = trace(12600, 50, 8000, 9900, 110);
        trace[51] = 9750;
        monitor.setCrankingTrace(trace);
        AppHost host = testMenu().click("qiDongXiTongButton");
        assertTrue(host.top() instanceof QDXTCSActivity);
        assertFalse(shown(host, "qdnextText"));
        View hand = host.find("cdxtSugestureImg");
        Set<Float> handX = new HashSet<>();
        float startAlpha = 1;
        // Over 2 s the hand image must take more than three x positions, and the start image must
        // fade below full alpha at least once.
        for (int i = 0; i < 8; i++) {
            host.waitFor(250);
            handX.add(hand.getX());
            startAlpha = Math.min(startAlpha, host.find("cdxtStartImg").getAlpha());
        }
        assertTrue(handX.size() > 3 && startAlpha < 1);

        crankUntilTapped(host);
        assertTrue(shown(host, "sweepAnimLinear"));
        until(host, () -> shown(host, "qidongWholeLinear"), 40000);
        // The shown 9.90 V is the crank level, not the 8.00 V minimum.
        assertEquals(Arrays.asList("9.90V", "1280ms", "Cranking normal"),
                texts(host.top(), R.id.qdVText, R.id.qdTimeText, R.id.dianChiResultTextView));
        List<Entry> points = ((LineChart) host.find("chart1")).getData().getDataSets().get(0).getEntries();
        assertEquals(250, points.size());
        // The chart starts two samples before the minimum: points 2, 3 and 4 carry samples 50, 51
        // and 52, converted to volts, and point 249 is back at rest.
        float[] start = {points.get(0).getY(), points.get(1).getY(), points.get(2).getY(), points.get(3).getY(),
                points.get(4).getY(), points.get(249).getY()};
        assertEquals(Arrays.toString(new float[]{12.6f, 12.6f, 8f, 9.75f, 9.9f, 12.6f}), Arrays.toString(start));
    }

    @Test
    public void flatCrankingTraceClosesTheTestWithTheErrorDialog() {
        // A constant 12.6 V has no drop, so after the tap the app returns to StartActivity showing
        // the error message.
        monitor.setFlatCranking(12.6);
        AppHost host = crankUntilTapped(testMenu().click("qiDongXiTongButton"));
        until(host, () -> host.top() instanceof StartActivity, 40000);
        assertTrue(host.texts().contains("No cranking was detected. Please try again."));
    }

    /** Runs the cranking screen's result step on each trace the monitor delivered, in turn, on one screen. */
    private static List<String> cranking(int[]... traces) {
        ActivityController<QDXTCSActivity> screen = Robolectric.buildActivity(QDXTCSActivity.class).setup();
        for (int[] trace : traces) {
            // Cleared for every trace, so each run's result comes only from its own samples, as
            // the last assertion of the next test checks.
            CmdUtils.qdV.clear();
            for (int mv : trace) {
                CmdUtils.qdV.add((float) mv);
            }
            screen.get().sendBroadcast(new Intent("QDXTCSFINISHACTION"));
            // 100 ms lets the broadcast and the screen's update run before the next trace.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Read after the last trace, so only the final run's texts are returned.
        List<String> shown = texts(screen.get(), R.id.qdVText, R.id.qdTimeText, R.id.dianChiResultTextView);
        screen.pause().stop().destroy();
        return shown;
    }

    @Test
    public void crankingVoltageTimeAndVerdictFollowTheTrace() {
        ShadowChoreographer.setPaused(true);
        int[] belowThenAbove = trace(12600, 50, 8000, 9900, 100);
        belowThenAbove[51] = 9750;
        // Ending the crank at sample 100 instead of 110 cuts the time from 1280 to 1100 ms, 18 ms
        // per sample. The 9.60 V and 9.50 V runs straddle the line between normal and low. A trace
        // that never drops far enough shows 0.00 V and 0 ms.
        assertEquals(Arrays.asList("9.90V", "1100ms", "Cranking normal"), cranking(belowThenAbove));
        assertEquals(Arrays.asList("9.90V", "810ms", "Cranking normal"), cranking(trace(12600, 5, 8000, 9900, 10)));
        assertEquals(Arrays.asList("9.60V", "1280ms", "Cranking normal"), cranking(trace(12600, 50, 7700, 9600, 110)));
        assertEquals(Arrays.asList("9.50V", "1280ms", "Cranking voltage low"), cranking(trace(12600, 50, 7600, 9500, 110)));
        assertEquals(Arrays.asList("0.00V", "0ms", "Cranking voltage low"), cranking(trace(12600, 50, 11000, 11500, 110)));
        // A second run on the same screen shows its own samples.
        assertEquals(Arrays.asList("9.50V", "1280ms", "Cranking voltage low"),
                cranking(belowThenAbove, trace(12600, 50, 7600, 9500, 110)));
    }

    @Test
    public void crankingHintLoopsOnceWhateverTheLayoutPassesAndStopsWithTheScreen() {
        ShadowChoreographer.setPaused(true);
        ActivityController<QDXTCSActivity> screen = Robolectric.buildActivity(QDXTCSActivity.class).setup();
        QDXTLayout hint = screen.get().findViewById(R.id.QDXTLayout);
        int[] cycles = {0};
        hint.setOnFinishListener(finished -> cycles[0]++);
        // Three relayouts 100 ms apart must not restart the hint: after 5.2 s more, it has
        // finished exactly once.
        for (int i = 0; i < 3; i++) {
            hint.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
        assertEquals(1, cycles[0]);
        screen.pause().stop().destroy();
        // After destroy, 6 s more may add at most one finish, not a continuing loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(cycles[0] <= 2);
    }

    @Test
    public void chargingTestTakesLoadedSamplesThenTheNoLoadReadingAndShowsTheBand() {
        // A constant loaded 13.9 V gives 0.00 mV ripple, and 14.2 V is the no-load reading.
        monitor.setLoadedVoltage(13.9).setChargingVoltage(14.2);
        AppHost host = testMenu().click("chongDianXiTongButton");
        assertTrue(shown(host, "sweepAnimLinear"));
        assertFalse(shown(host, "cdnextText"));
        // The next button appears only after the loaded samples are taken, within 25 s; tapping it
        // leads on to the no-load reading.
        until(host, () -> shown(host, "cdnextText"), 25000);
        host.click("cdnextText");
        assertTrue(host.top() instanceof ChongDianXTCSActivity);
        until(host, () -> shown(host, "cdxtWholeLinear"), 10000);
        assertEquals(Arrays.asList("13.90V", "0.00mV", "14.20V", "Charging voltage normal"), texts(host.top(),
                R.id.youzaidianyaContent, R.id.boWenDianYaContent, R.id.kongzaidianyaContent, R.id.cdxtResultTextView));
    }

    @Test
    public void chargingBandsRippleAndLoadedMinimum() {
        Activity screen = Robolectric.buildActivity(ChongDianXTCSActivity.class).setup().get();
        CmdUtils.cdV.clear();
        // The loaded minimum is 13800 mV, shown as 13.80 V.
        CmdUtils.cdV.addAll(Arrays.asList(14100f, 13800f, 13950f));
        String[][] bands = {{"15000", "Charging voltage high"}, {"14700", "Charging voltage normal"},
                {"13500", "Charging voltage normal"}, {"13000", "Charging voltage low"},
                {"12800", "Alternator not charging"}, {"12000", "Alternator not charging"}};
        // Each band sets only the no-load value and sends the finish broadcast again. 14700 and
        // 13500 are both normal, 13000 is low, and 12800 and below mean not charging.
        for (String[] band : bands) {
            CmdUtils.getInstance().cd_kzvol = Float.parseFloat(band[0]);
            screen.sendBroadcast(new Intent("CDXTCSFINISHACTION"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(band[0], band[1], texts(screen, R.id.cdxtResultTextView).get(0));
        }
        // The ripple fits one sixth of the spread, so 14100 − 13800 = 300 gives 50.00 mV. 12.00 V
        // is the last no-load value set.
        assertEquals(Arrays.asList("13.80V", "50.00mV", "12.00V"),
                texts(screen, R.id.youzaidianyaContent, R.id.boWenDianYaContent, R.id.kongzaidianyaContent));
        CmdUtils.cdV.clear();
        CmdUtils.cdV.addAll(Arrays.asList(14000f, 13400f));
        screen.sendBroadcast(new Intent("CDXTCSFINISHACTION"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The spread 14000 − 13400 = 600 gives 100.00 mV, and the new minimum 13400 becomes the
        // loaded value.
        assertEquals(Arrays.asList("13.40V", "100.00mV"), texts(screen, R.id.youzaidianyaContent, R.id.boWenDianYaContent));
    }
}
