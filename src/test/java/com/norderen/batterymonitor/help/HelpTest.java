/*
 * Walks the help flow from the main screen: the help list's texts in order, one question's detail
 * screen, the user manual image chosen by the stored language position, and the toolbar buttons
 * back to IndexActivity.
 */
package com.norderen.batterymonitor.help;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.help.questiondetail.QuestionDetailActivity;
import com.norderen.batterymonitor.help.usermanual.UserManualActivity;
import com.norderen.batterymonitor.index.IndexActivity;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;
import com.norderen.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.senab.photoview.PhotoView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on a screen 640 dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class HelpTest {

    @Test
    public void helpOpensQuestionsAndTheZoomableManual() {
        BatteryMonitorStandIn.install(RuntimeEnvironment.getApplication());
        AppHost host = new AppHost().launch().click("indexHelpSelectRelat");
        // The whole visible text list must match, in this order.
        assertEquals(asList("Help", "Common questions", "Tap a question to read the answer",
                "How do I connect the tester?", "Why can't the app find my tester?",
                "What do the battery test results mean?", "How do I choose the battery type and standard?",
                "How do I test the cranking and charging systems?", "How does voltage monitoring work?",
                "Other", "User manual"), host.texts());
        host.clickText("What do the battery test results mean?");
        assertEquals(QuestionDetailActivity.class, host.top().getClass());
        // The detail screen shows only the third question's title and content strings.
        assertEquals(asList(host.top().getString(R.string.helpTitle3), host.top().getString(R.string.helpContent3)),
                host.texts());
        // The toolbar's left image leaves the detail screen.
        host.click("toolBarCenterLeftImg");
        // Position 4 is stored before the manual opens, so the manual picks its image for that
        // position.
        PreferenceUtils.setInt(host.app, "LANGUAGEPOSITION", 4);
        host.clickText("User manual");
        assertEquals(UserManualActivity.class, host.top().getClass());
        PhotoView manual = (PhotoView) host.find("photoView");
        assertEquals(R.drawable.usere, shadowOf(manual.getDrawable()).getCreatedFromResId());
        // Back, then the right toolbar image, which leads to IndexActivity.
        host.click("toolBarCenterLeftImg").click("toolBarCenterRightImg0");
        assertEquals(IndexActivity.class, host.top().getClass());
    }
}
