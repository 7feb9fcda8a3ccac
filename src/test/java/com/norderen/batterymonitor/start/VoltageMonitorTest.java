/*
 * Exercises the voltage-monitoring screen DCDYJCActivity and its interval dialog
 * SelectTimeDialogActivity under Robolectric, with BatteryMonitorStandIn installed on the test
 * application as the connected device. The two end-to-end tests go through monitored(). It
 * launches the app through AppHost, connects to the device shown as iBM01, waits for the
 * measurement that follows the connect and opens the screen; the tests then poll views with
 * until() on the simulated clock. The other tests build one activity directly and feed it values
 * through CmdUtils fields and broadcasts, or by turning its pickers. Measurements are counted from
 * the monitor's command log, so a wait must take the count before the step that starts a new
 * measurement.
 */
package com.norderen.batterymonitor.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.start.dianchidianyajiance.DCDYJCActivity;
import com.norderen.batterymonitor.start.dianchidianyajiance.SelectTimeDialogActivity;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;
import com.norderen.batterymonitor.uitils.NumberPickerView;
import com.norderen.batterymonitor.uitils.NumberPickerView2;
import com.norderen.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoltageMonitorTest {

    /**
     * JUnit creates a new test object for every test method, so each test installs its own
     * monitor, and settings such as setVoltage apply only to that test.
     */
    private BatteryMonitorStandIn monitor = BatteryMonitorStandIn.install(RuntimeEnvironment.getApplication());

    /** How many battery measurements (their voltage command 06 01) the monitor has had. */
    private long measurements() {
        // Counts logged commands equal to the two bytes 6, 1; Arrays.equals compares contents,
        // while an array's own equals would compare identity.
        return monitor.getCommands().stream().filter(c -> Arrays.equals(c, new byte[]{6, 1})).count();
    }

    /** Lets the battery measurement the app runs after each connect end. */
    private void measured(AppHost host, long before) {
        // Polls until the count passes before, failing after 30000 ms, then lets 1500 ms more pass
        // so the measurement can end before the caller's next step.
        until(host, () -> measurements() > before, 30000);
        host.waitFor(1500);
    }

    /** Connects the stand-in, opens the test menu and runs voltage monitoring to its chart. */
    private AppHost monitored() {
        AppHost host = new AppHost().launch();
        // Opens the device list, lets 1500 ms pass for it to fill, picks the device shown as iBM01
        // and confirms.
        host.click("indexBleSelectRelat").waitFor(1500).clickText("iBM01").clickText("OK");
        // 0 serves as the earlier count because this test's monitor has logged no commands before
        // the connect.
        measured(host, 0);
        host.click("indexStartSelectRelat").click("dianChiDianYaButton");
        assertTrue(host.top() instanceof DCDYJCActivity);
        assertTrue(host.find("sweepAnimLinear").isShown());
        return host;
    }

    private static void until(AppHost host, BooleanSupplier done, long maxMs) {
        // done is checked before each wait, so a condition that is already true costs no time;
        // otherwise the assertion fails once t reaches maxMs, e.g. maxMs 5000 allows 20 waits of
        // 250 ms.
        for (long t = 0; !done.getAsBoolean(); t += 250) {
            assertTrue("timed out", t < maxMs);
            host.waitFor(250);
        }
    }

    private static List<String> texts(Activity activity, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    /** The pointer's end angle: the rotation the screen gave the pointer over the dial. */
    private static float pointer(Activity activity) {
        // Reads the private end-angle field of the animation currently set on the pointer view, so
        // the pointer must have an animation when this runs.
        return ReflectionHelpers.<Float>getField(activity.findViewById(R.id.dcjczhizhenRel).getAnimation(), "mToDegrees");
    }

    @Test
    public void monitoringShowsVoltageChargeDialIntervalAndTheLogChart() {
        int[] log = new int[250];
        for (int i = 0; i < log.length; i++) {
            // Indices 0, 50, 100, 150 and 200 hold 0 and the rest hold 12000 + 10 × (i % 50), so
            // index 1 gives 12010 and index 249 gives 12490.
            log[i] = i % 50 == 0 ? 0 : 12000 + 10 * (i % 50);
        }
        monitor.setVoltage(12.4).setIntervalMinutes(45).setLog(log);
        AppHost host = monitored();
        // The wave moves; Robolectric ends endless animators after two rounds, so it is seen at once.
        View tank = host.find("dcdyjcDCRLPercentWaterTank");
        float wave = ReflectionHelpers.<Float>getField(tank, "mWavePhase");
        host.waitFor(200);
        assertNotEquals(wave, ReflectionHelpers.<Float>getField(tank, "mWavePhase"), 0.001f);
        until(host, () -> host.find("dcdyjcWholeContentLinear").isShown(), 20000);
        // The 67% at 12.4 V lies between the 50% at 12300 mV and the 75% at 12450 mV that
        // chargePercentPointerBandAndIntervalText expects, and the 270° pointer matches the angle
        // those two share.
        assertEquals(Arrays.asList("12.40V", "67%", "45 min"),
                texts(host.top(), R.id.dcdyjcDCDYText, R.id.dcdyjcDCRLPercentText, R.id.dcdyjcJLPLText));
        assertEquals(270f, pointer(host.top()), 0f);
        host.waitFor(1200);
        // After 1200 ms more the tank level must have reached the shown charge, 67% as 0.67.
        assertEquals(0.67f, ReflectionHelpers.<Float>getField(tank, "mWaterLevel"), 0.001f);

        until(host, () -> host.find("dcdyjcCoordinateLineChart").isShown(), 15000);
        List<Entry> points = ((LineChart) host.find("dcdyjcCoordinateLineChart")).getData().getDataSets().get(0).getEntries();
        // 245 points means the five zero entries of the log are left out.
        assertEquals(245, points.size());
        // 12.01 and 12.49 are the first and last non-zero log values divided by 1000, and an X of
        // 244 on the 245th point fits points numbered from 0 once the zeros are dropped.
        assertEquals("12.01 12.49 244.0", points.get(0).getY() + " " + points.get(244).getY() + " " + points.get(244).getX());
    }

    @Test
    public void intervalIsPickedWrittenToTheMonitorAndReadBackAfterItsReset() {
        monitor.setIntervalMinutes(45);
        AppHost host = monitored();
        until(host, () -> host.find("dcdyjcCoordinateLineChart").isShown(), 30000);
        host.click("dcdyjcJLPLButton");
        assertTrue(host.top() instanceof SelectTimeDialogActivity);
        assertTrue(host.find("picker_hour") instanceof NumberPickerView && host.find("picker_minute") instanceof NumberPickerView2);
        // Both pickers start at 0, and confirming a zero interval gives a toast and keeps the
        // dialog open.
        host.clickText("OK");
        assertEquals("The interval cannot be 0", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof SelectTimeDialogActivity);

        // Taken before the new interval is confirmed, so measured() below waits for the
        // measurement after the reset and not the one from the first connect.
        long before = measurements();
        host.pick("picker_hour", 1).pick("picker_minute", 30).waitFor(300).clickText("OK");
        assertTrue(host.top() instanceof DCDYJCActivity);
        // 1 hour 30 minutes appears as text and as the plain minute count 90, which is also stored
        // under TEMPTIME.
        assertEquals(Arrays.asList("1 h 30 min", "90"), texts(host.top(), R.id.dcdyjcJLPLText, R.id.dcdyjcJLPLTextRep));
        assertEquals("90", PreferenceUtils.getString(host.app, "TEMPTIME"));
        until(host, () -> host.texts().contains("Resetting…"), 5000);
        // The last write to the configuration characteristic is eight bytes, with the minute count
        // 90 in the last one.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0, 90}, monitor.getLastWritten(BatteryMonitorStandIn.CONFIG_UUID));
        // The monitor must be connected again and the reset notice gone before the next
        // measurement is awaited.
        until(host, () -> monitor.isConnected() && !host.texts().contains("Resetting…"), 20000);
        measured(host, before);
        assertEquals(90, monitor.getIntervalMinutes());

        // Reopening the screen must show 1 h 30 min again, now read back from the monitor.
        host.back().click("dianChiDianYaButton");
        until(host, () -> host.find("dcdyjcWholeContentLinear").isShown(), 20000);
        assertEquals("1 h 30 min", texts(host.top(), R.id.dcdyjcJLPLText).get(0));
    }

    @Test
    public void chargePercentPointerBandAndIntervalText() {
        // While the choreographer is paused its frame callbacks do not run, so the screen's
        // animations do not advance between the cases.
        ShadowChoreographer.setPaused(true);
        Activity screen = Robolectric.buildActivity(DCDYJCActivity.class).setup().get();
        // volts (mV), interval minutes; then percent, pointer end angle, interval text
        Object[][] cases = {{0f, 1, "0%", 150f, "1 min"}, {11800f, 45, "0%", 165f, "45 min"}, {12000f, 59, "0%", 165f, "59 min"},
                {12200f, 60, "33%", 205f, "1 h 0 min"}, {12300f, 135, "50%", 270f, "2 h 15 min"},
                {12450f, 90, "75%", 270f, "1 h 30 min"}, {12500f, 1, "83%", 360f, "1 min"}, {13000f, 1, "100%", 360f, "1 min"}};
        for (Object[] c : cases) {
            CmdUtils.getInstance().dcdy_val = (Float) c[0];
            CmdUtils.getInstance().config.rest = (Integer) c[1];
            screen.sendBroadcast(new Intent("DCDYCSCSFINISHACTION"));
            // 100 ms of main-looper time lets the screen's receiver handle the broadcast before
            // the views are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(c[0] + " V", Arrays.asList(c[2], c[3], c[4]), Arrays.asList(texts(screen, R.id.dcdyjcDCRLPercentText).get(0),
                    pointer(screen), texts(screen, R.id.dcdyjcJLPLText).get(0)));
        }
        CmdUtils.dcdyV.clear();
        // With the record list emptied, the other finish broadcast must give a toast.
        screen.sendBroadcast(new Intent("DCDYCS255CSFINISHACTION"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("No voltage records yet", ShadowToast.getTextOfLatestToast());
    }

    /** Turns the framework picker inside a picker view, as a scroll does, and lets its listener run. */
    private static void turn(Activity screen, int id, int value) throws InterruptedException {
        // The picker view's first child must be the framework NumberPicker.
        View picker = ((ViewGroup) screen.findViewById(id)).getChildAt(0);
        // setValueInternal with true sets the value and notifies the value-change listener, as a
        // user scroll would.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal", ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        Thread.sleep(300);
    }

    @Test
    public void hourPickerSetsHoursAndMinutePickerMinutesWhicheverComesLast() throws InterruptedException {
        SelectTimeDialogActivity screen = Robolectric.buildActivity(SelectTimeDialogActivity.class).setup().get();
        NumberPicker hours = (NumberPicker) ((ViewGroup) screen.findViewById(R.id.picker_hour)).getChildAt(0);
        NumberPicker minutes = (NumberPicker) ((ViewGroup) screen.findViewById(R.id.picker_minute)).getChildAt(0);
        assertEquals("0..48 0..50", hours.getMinValue() + ".." + hours.getMaxValue() + " " + minutes.getMinValue() + ".." + minutes.getMaxValue());
        turn(screen, R.id.picker_minute, 45);
        turn(screen, R.id.picker_hour, 2);
        // The minute set last, 5, replaces 45, so the total is 2 × 60 + 5 = 125 minutes.
        turn(screen, R.id.picker_minute, 5);
        screen.findViewById(R.id.selectTimeOk).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // 204 is the result code the dialog must set on confirming.
        assertEquals(204, shadowOf(screen).getResultCode());
        // The hour text ends in a space and comes back apart from the minute text, next to the
        // total minutes as a string.
        assertEquals(Arrays.asList("125", "2 h ", "5 min"), Arrays.asList(result.getStringExtra("timeRep"),
                result.getStringExtra("hourNum"), result.getStringExtra("muniteNum")));
        assertTrue(screen.isFinishing());
    }
}
