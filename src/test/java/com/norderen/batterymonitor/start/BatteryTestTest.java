/*
 * Exercises the battery test flow under Robolectric in two ways. End to end, AppHost drives the
 * app with a BatteryMonitorStandIn installed on the application. Screen by screen,
 * DianChiJianCeResultActivity and DianChiJianCeSelectActivity are built directly from intents. The
 * end-to-end tests connect to iBM01, open the test menu, pass the notice, choose type and
 * standard, and push time forward with waitFor until the sweep and bar animations finish. The
 * direct tests put readings into the CmdUtils singleton before building the result screen, so each
 * case runs without going through the connection steps. History rows are counted before and after
 * a run to prove that exactly one row, or none, was stored.
 */
package com.norderen.batterymonitor.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.index.IndexActivity;
import com.norderen.batterymonitor.start.dianchijiance.DianChiJianCeResultActivity;
import com.norderen.batterymonitor.start.dianchijiance.DianChiJianCeSelectActivity;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;
import com.norderen.batterymonitor.uitils.DCJCFWDialogActivity;
import com.norderen.batterymonitor.uitils.DCJCXZDialogActivity;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.SQLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTestTest {

    /**
     * Set by connectedTestMenu; later steps change its readings mid-test and read back the
     * commands it received.
     */
    private BatteryMonitorStandIn monitor;

    /** Launches, connects the stand-in and opens the test menu. */
    private AppHost connectedTestMenu(double volts, int cca) {
        // Installed on the application before the app launches, with the volts and CCA the later
        // measurement reports.
        monitor = BatteryMonitorStandIn.install(RuntimeEnvironment.getApplication()).setVoltage(volts).setCca(cca);
        AppHost host = new AppHost().launch();
        // The waits give the scan 1.5 s to list iBM01 and the connection 3 s to finish before the
        // shown name is checked.
        host.click("indexBleSelectRelat").waitFor(1500).clickText("iBM01").clickText("OK").waitFor(3000);
        assertEquals("iBM01", text(host, "indexBleText"));
        return host.click("indexStartSelectRelat");
    }

    /** The notice the selection opens: shown, then closed with OK. */
    private static AppHost notice(AppHost host) {
        assertTrue(host.top() instanceof DCJCXZDialogActivity);
        host.click("dcjcxzOkText");
        // After OK the selection screen must be on top, so callers can go straight on to choosing
        // type and standard.
        assertTrue(host.top() instanceof DianChiJianCeSelectActivity);
        return host;
    }

    private static String text(AppHost host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static boolean shown(AppHost host, String id) {
        return host.find(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void batteryTestShowsTheVerdictFromTheMonitorAndStoresIt() {
        AppHost host = connectedTestMenu(12.5, 600);
        // Counted first so the later size check proves exactly one new row, whatever earlier tests
        // stored.
        int stored = SQLUtils.listAllHistoryEntity().size();
        notice(host.click("dianChiJianCeImgButton")).clickText("Flooded").clickText("CCA");
        // The start button stays hidden until a rated value is typed.
        assertFalse(shown(host, "startTestGreenLinear"));
        host.type("ratedCapacityEditText", "600");
        assertTrue(shown(host, "startTestGreenLinear"));
        host.click("startTestLinear");
        assertTrue(host.top() instanceof DianChiJianCeResultActivity);
        assertTrue(shown(host, "sweepAnimLinear"));
        // 11.5 s covers the sweep; the readings below are checked only once its animation is
        // hidden.
        host.waitFor(11500);
        assertFalse(shown(host, "sweepAnimLinear"));
        // The expected resistance fits 3000 divided by the CCA read: 600 gives 5.00 mΩ, as 400
        // gives 7.50 and 500 gives 6.00 elsewhere in this file.
        assertEquals(Arrays.asList("Good battery", "12.50 V", "600 CCA", "600 CCA", "5.00 mΩ"), Arrays.asList(text(host,
                "dianChiResultTextView"), text(host, "dianChiDianYaTextView"), text(host, "dianChiCCATextView"),
                text(host, "dianChiCeShiZhiTextView"), text(host, "dianChiNeiZuTextView")));
        // The percentage texts reach their final values 2.5 s later, once the bars have finished.
        host.waitFor(2500);
        assertEquals("100%", text(host, "dianChiSOHPercTextView"));
        assertEquals("83%", text(host, "dianChiSOCPercTextView"));
        assertEquals(R.mipmap.dui, shadowOf(((ImageView) host.find("gifresultimg")).getDrawable()).getCreatedFromResId());

        List<HistoryEntity> all = SQLUtils.listAllHistoryEntity();
        assertEquals(stored + 1, all.size());
        HistoryEntity last = all.get(all.size() - 1);
        // SOH and SOC are stored as fractions, 600/600 = 1.0 and (12500 − 12000)/600 ≈ 0.8333333,
        // while the screen shows them as 100% and 83%.
        assertEquals(Arrays.asList("TYPE_DCJC", "iBM01", monitor.getAddress(), "12.50", "600", "600", "5.00", "CCA",
                "1.0", "0.8333333", "Good battery"),
                Arrays.asList(last.getTestType(), last.getHisLinkBleName(), last.getHisLinkBleAddress(),
                        last.getDcjcDcdy_valCur(), last.getDcjcCcaValueCur(), last.getDcjcRatedCapacityStr(),
                        last.getDcjcNeiZu(), last.getCcaType(), last.getSohValue(), last.getSocValue(),
                        last.getDcjcResult()));

        // Once a test has run, the same button opens DCJCFWDialogActivity instead of the notice.
        host.back().click("dianChiJianCeImgButton");
        assertTrue(host.top() instanceof DCJCFWDialogActivity);
    }

    @Test
    public void jisArrowListFillsTheCodeAndTheTestUsesItsPairedCca() {
        // Reads 190 CCA, to be tested as EFB against a rated value taken from the JIS list.
        AppHost host = connectedTestMenu(12.6, 190);
        notice(host.click("dianChiJianCeImgButton")).clickText("EFB").clickText("JIS");
        assertTrue(host.texts().contains("26A17"));
        // The arrow toggles the JIS list: the first tap hides it and the second shows it again.
        host.click("jisArrow");
        assertFalse(host.texts().contains("26A17"));
        host.click("jisArrow").clickText("34A19");
        assertEquals("34A19", text(host, "ratedCapacityEditText"));
        assertTrue(shown(host, "startTestGreenLinear"));
        host.click("startTestLinear").waitFor(11500);
        // 190 x 0.826 = 157 -> 155 against the paired 245: ratio 0.63
        assertEquals(Arrays.asList("245 CCA", "155 CCA", "Bad, replace"), Arrays.asList(text(host, "dianChiCCATextView"),
                text(host, "dianChiCeShiZhiTextView"), text(host, "dianChiResultTextView")));
    }

    @Test
    public void outOfRangeValuesToastAndMissingChoicesAsk() {
        AppHost host = connectedTestMenu(12.6, 600);
        // Starting with nothing chosen, and then with only a standard chosen, both bring up the
        // same prompt dialog rather than a toast.
        notice(host.click("dianChiJianCeImgButton")).click("startTestLinear");
        assertTrue(host.texts().contains("Please choose the battery type and standard and enter the rated value"));
        host.clickText("OK").clickText("SAE").click("startTestLinear");
        assertTrue(host.texts().contains("Please choose the battery type and standard and enter the rated value"));
        host.clickText("OK").type("ratedCapacityEditText", "2001").click("startTestLinear");
        assertEquals("The rated value must be from 100 to 2000", ShadowToast.getTextOfLatestToast());
        // Reset so the next assertion cannot pass on the toast left over from 2001.
        ShadowToast.reset();
        // Picking a JIS code and then switching to CCA still gets the 100 to 2000 range toast.
        host.clickText("JIS").clickText("34A19").clickText("CCA").click("startTestLinear");
        assertEquals("The rated value must be from 100 to 2000", ShadowToast.getTextOfLatestToast());
        // Ah has its own range and message. After all these refusals, the selection screen is
        // still on top.
        host.clickText("Ah").type("ratedCapacityEditText", "9").click("startTestLinear");
        assertEquals("The Ah value must be from 10 to 220", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof DianChiJianCeSelectActivity);
    }

    @Test
    public void testAgainMeasuresAnewAndResetReconnectsTheMonitor() {
        // The extra 9 s passes before the preference and the readings are changed.
        AppHost host = connectedTestMenu(12.5, 600).waitFor(9000);
        // Setting this flag directly makes the next tap open DCJCFWDialogActivity, which the first
        // test reaches only after a finished test.
        PreferenceUtils.setBoolean(host.app, "DCJCISTEST", true);
        // New readings: 12.1 V and 400 CCA against a rated 500 give 7.50 mΩ and "Good, recharge".
        monitor.setVoltage(12.1).setCca(400);
        host.click("dianChiJianCeImgButton").click("dcjcfwAgainText");
        notice(host).clickText("Flooded").clickText("CCA").type("ratedCapacityEditText", "500").click("startTestLinear");
        host.waitFor(11500);
        assertEquals(Arrays.asList("12.10 V", "400 CCA", "7.50 mΩ", "Good, recharge"), Arrays.asList(text(host,
                "dianChiDianYaTextView"), text(host, "dianChiCeShiZhiTextView"), text(host, "dianChiNeiZuTextView"),
                text(host, "dianChiResultTextView")));

        host.back().click("dianChiJianCeImgButton").click("dcjcfwResetText").waitFor(500);
        assertTrue(host.texts().contains("Resetting…"));
        // After the reset tap, the first byte of the last command the monitor received is 2.
        assertEquals(2, monitor.getLastCommand()[0]);
        // Nine more seconds let the reset finish: the monitor is connected again, IndexActivity is
        // on top and the progress text is gone.
        host.waitFor(9000);
        assertTrue(monitor.isConnected());
        assertTrue(host.top() instanceof IndexActivity);
        assertFalse(host.texts().contains("Resetting…"));
        // After the reset, the menu opens the notice again rather than DCJCFWDialogActivity.
        host.click("indexStartSelectRelat").click("dianChiJianCeImgButton");
        notice(host);
    }

    /** Frame animations the result screen showed, by drawable id. */
    private final List<Integer> frames = new ArrayList<>();

    /** The result screen as the selection opens it, after the sweep, with the monitor's readings in CmdUtils. */
    private Activity result(String standard, String type, String rated, int mv, int cca) {
        // Set on the singleton before the activity is built, so the screen's start-up and sweep
        // see these values.
        CmdUtils.getInstance().m_vol = mv;
        CmdUtils.getInstance().m_cca = cca;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianChiJianCeResultActivity.class)
                .setAction("STARTTODCJCSELECT").putExtra("standardName", standard).putExtra("typeName", type)
                .putExtra("ratedCapacityStr", rated);
        Activity activity = Robolectric.buildActivity(DianChiJianCeResultActivity.class, intent).setup().get();
        // Cleared on each call so that frames.get(0) is the first overlay of this screen only.
        frames.clear();
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Every view added to the content root is taken to be an ImageView. Its
                        // drawable is recorded by resource id when it is an AnimationDrawable, or
                        // as 0 otherwise.
                        Drawable frame = ((ImageView) child).getDrawable();
                        frames.add(frame instanceof AnimationDrawable ? shadowOf(frame).getCreatedFromResId() : 0);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // The bars' animators carry Robolectric's clock to their end, so the verdict's frames end too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11100));
        // Returned after 11.1 s of main-looper time, past the sweep.
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void leavingDuringTheCountdownMeasuresAndStoresNothing() {
        int stored = SQLUtils.listAllHistoryEntity().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianChiJianCeResultActivity.class)
                .setAction("STARTTODCJCSELECT").putExtra("standardName", "CCA").putExtra("typeName", "Flooded")
                .putExtra("ratedCapacityStr", "600");
        // Paused, stopped and destroyed right after setup; the following 12 s of idling outlasts
        // the sweep, yet no history row is added.
        Robolectric.buildActivity(DianChiJianCeResultActivity.class, intent).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        assertEquals(stored, SQLUtils.listAllHistoryEntity().size());
    }

    @Test
    public void resultConvertsTheStandardsAndScalesOtherTypes() {
        // standard, type, rated, CCA read -> measured, rated shown, resistance
        String[][] cases = {{"CCA", "Flooded", "600", "603", "600 CCA", "600 CCA", "5.00 mΩ"},
                {"DIN", "Flooded", "300", "600", "335 DIN(A)", "300 DIN(A)", "5.00 mΩ"},
                {"EN", "Flooded", "500", "600", "555 EN(A)", "500 EN(A)", "5.00 mΩ"},
                {"IEC", "Flooded", "400", "600", "375 IEC(A)", "400 IEC(A)", "5.00 mΩ"},
                {"SAE", "Flooded", "600", "600", "600 SAE(A)", "600 SAE(A)", "5.00 mΩ"},
                {"BCI", "Flooded", "600", "600", "600 BCI(A)", "600 BCI(A)", "5.00 mΩ"},
                {"MCA", "Flooded", "700", "600", "775 MCA(A)", "700 MCA(A)", "5.00 mΩ"},
                {"CA", "Flooded", "700", "600", "750 CA(A)", "700 CA(A)", "5.00 mΩ"},
                {"JIS", "Flooded", "245", "600", "600 CCA", "245 CCA", "5.00 mΩ"},
                {"CCA", "GEL", "600", "600", "495 CCA", "600 CCA", "5.00 mΩ"},
                {"DIN", "AGM spiral", "300", "400", "180 DIN(A)", "300 DIN(A)", "7.50 mΩ"},
                {"Ah", "Flooded", "60", "500", "500 CCA", "480 CCA", "6.00 mΩ"}};
        // Each row builds a fresh screen at 12600 mV. Measured values land on multiples of 5, so
        // 603 shows as 600. GEL scales 600 down to 495, and Ah 60 turns into a rated 60 × 8 = 480
        // CCA.
        for (String[] c : cases) {
            Activity a = result(c[0], c[1], c[2], 12600, Integer.parseInt(c[3]));
            assertEquals(c[0] + " " + c[1], Arrays.asList(c[4], c[5], c[6]), Arrays.asList(text(a,
                    R.id.dianChiCeShiZhiTextView), text(a, R.id.dianChiCCATextView), text(a, R.id.dianChiNeiZuTextView)));
        }
        // Ah to rated CCA: below 90 the value is Ah × 8 (10 → 80, 89 → 712). From 90 it follows
        // steps, so 120 and 134 both give 760 while 135 gives 820, and 200 and 220 both give 1100.
        int[][] ah = {{10, 80}, {89, 712}, {90, 660}, {99, 660}, {100, 700}, {120, 760}, {134, 760}, {135, 820},
                {150, 900}, {165, 950}, {180, 1000}, {195, 1050}, {200, 1100}, {220, 1100}};
        for (int[] c : ah) {
            assertEquals(c[1] + " CCA", text(result("Ah", "Flooded", c[0] + "", 12600, 600), R.id.dianChiCCATextView));
        }
    }

    @Test
    public void verdictSohAndSocFollowTheThresholdsAndStayWithinTheBars() {
        // mV, CCA read (rated 600 CCA) -> verdict, animation, SOH, SOC
        Object[][] cases = {{12400, 480, "Good battery", R.drawable.duide, "64%", "67%"},
                {12390, 600, "Good, recharge", R.drawable.jinggao, "100%", "65%"},
                {12010, 300, "Weak, replace soon", R.drawable.jinggao, "25%", "2%"},
                {12500, 455, "Weak, replace soon", R.drawable.jinggao, "58%", "83%"},
                {12500, 450, "Bad, replace", R.drawable.cuode, "56%", "83%"},
                {12000, 900, "Bad, replace", R.drawable.cuode, "100%", "0%"},
                {13000, 700, "Good battery", R.drawable.duide, "100%", "100%"},
                {11000, 0, "Bad, replace", R.drawable.cuode, "0%", "0%"}};
        // SOH fits (read/rated)² capped at 100%: 480/600 = 0.8 gives 64%, and 300/600 gives 25%.
        // SOC fits (mV − 12000)/600 kept within 0–100%: 12390 gives 65% and 12010 gives 2%. The
        // pairs 12400/12390 mV and 455/450 CCA sit on either side of verdict thresholds.
        for (Object[] c : cases) {
            Activity a = result("CCA", "Flooded", "600", (Integer) c[0], (Integer) c[1]);
            assertEquals(c[0] + "/" + c[1], Arrays.asList(c[2], c[3], c[4], c[5]), Arrays.asList(text(a,
                    R.id.dianChiResultTextView), frames.get(0), text(a, R.id.dianChiSOHPercTextView), text(a,
                    R.id.dianChiSOCPercTextView)));
        }
    }

    @Test
    public void selectionTakesAhFrom10To220AndOthersFrom100To2000() {
        Object[][] cases = {{9, 9, false}, {9, 10, true}, {9, 220, true}, {9, 221, false},
                {0, 99, false}, {0, 100, true}, {0, 2000, true}, {0, 2001, false}};
        // The first column picks a standard by list position, and position 9 is held to the 10 to
        // 220 range. The edge values are accepted, and one step past either edge is refused.
        for (Object[] c : cases) {
            Activity select = Robolectric.buildActivity(DianChiJianCeSelectActivity.class,
                    new Intent("STARTTODCJCSELECT")).setup().get();
            // Idled once so the RecyclerView binds its view holders before one is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            android.support.v7.widget.RecyclerView standards = select.findViewById(R.id.batteryStandardSelectRecyclerView);
            standards.findViewHolderForAdapterPosition((Integer) c[0]).itemView.performClick();
            ((TextView) select.findViewById(R.id.ratedCapacityEditText)).setText(c[1] + "");
            // Cleared together with the toasts so each case sees only its own outcome: an accepted
            // value starts an activity with no toast, and a refused one shows a toast and starts
            // nothing.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ShadowToast.reset();
            select.findViewById(R.id.startTestLinear).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(c[1] + "", c[2], started != null);
            assertEquals(c[1] + "", c[2], ShadowToast.getTextOfLatestToast() == null);
        }
    }

    @Test
    public void shareSendsTheScreenshotOnceStorageIsAllowed() {
        // Storage is reported as mounted so the screenshot can be written under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity a = result("CCA", "Flooded", "600", 12500, 600);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        a.findViewById(R.id.toolBarCenterRightImg1).performClick();
        // Without the permission, the share tap only asks for it, with request code 4. A denial
        // answers with a toast and starts nothing.
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(a).clearNextStartedActivities();
        a.onRequestPermissionsResult(4, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow storage access to share the result", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the permission granted, the same tap goes straight to the share chooser without
        // asking again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        a.findViewById(R.id.toolBarCenterRightImg1).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("content://com.norderen.batterymonitor.fileprovider/root/batteryTestImg.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The screenshot file must exist and be non-empty.
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "batteryTestImg.png").length() > 0);
    }

    @Test
    public void testMenuAsksForATesterWhenNoneIsConnected() {
        // An AppHost is created but neither launched nor connected, so the menu has no tester.
        new AppHost();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Each of the four buttons gives the same toast, and none of them starts an activity.
        for (int id : new int[]{R.id.dianChiJianCeImgButton, R.id.qiDongXiTongButton, R.id.chongDianXiTongButton,
                R.id.dianChiDianYaButton}) {
            ShadowToast.reset();
            start.findViewById(id).performClick();
            assertEquals("Please connect a tester first", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
