/*
 * Robolectric tests of app start: launch through the splash screen to IndexActivity and again
 * after a restart, how the splash screen fills LANGUAGEPOSITION from the device locale or keeps a
 * stored value, the name, flag and locale the main screen shows for each position, release of the
 * receiver and binding when the main screen dies before BleService binds, and relabelling after a
 * language event.
 */
package com.norderen.batterymonitor;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.BleService;
import com.norderen.batterymonitor.guide.SplashActivity4;
import com.norderen.batterymonitor.index.IndexActivity;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.uitils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Reads the locale from the application's current configuration, where the tests observe the
     * language the app has switched to.
     */
    private static Locale appLocale() {
        return RuntimeEnvironment.getApplication().getResources().getConfiguration().locale;
    }

    @Test
    public void startsThroughSplashToMainScreenAgainAndAgain() {
        AppHost host = new AppHost().launch();
        assertTrue(host.top() instanceof IndexActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Select a tester", "History", "Help", "Battery Tests", "English")));
        // The flag image must have been created from the English flag resource.
        assertEquals(R.mipmap.en, shadowOf(((ImageView) host.find("guoqiImg")).getDrawable()).getCreatedFromResId());
        host.restart();
        assertTrue(host.top() instanceof IndexActivity);
    }

    @Test
    public void splashStoresThePositionOfTheDeviceLocaleOrKeepsTheStoredOne() {
        // Each case is device qualifiers, expected stored position and expected language: German
        // stores 4, and Korean ends at position 1 with English.
        String[][] cases = {{"zh-rCN", "0", "zh"}, {"de-rDE", "4", "de"}, {"ko-rKR", "1", "en"}};
        for (String[] c : cases) {
            // -1 clears the stored choice before each case, so the position must come from the
            // device locale just set.
            PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "LANGUAGEPOSITION", -1);
            RuntimeEnvironment.setQualifiers(c[0]);
            Robolectric.buildActivity(SplashActivity4.class).setup();
            assertEquals(c[0], Integer.parseInt(c[1]), PreferenceUtils.getInt(RuntimeEnvironment.getApplication(), "LANGUAGEPOSITION"));
            assertEquals(c[0], c[2], appLocale().getLanguage());
        }
        // A stored position of 6 is kept even though the Korean device locale of the last case is
        // still set, giving the Russian locale.
        PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "LANGUAGEPOSITION", 6);
        Robolectric.buildActivity(SplashActivity4.class).setup();
        assertEquals(Constans.Locale_Russia, appLocale());
    }

    @Test
    public void mainScreenShowsNameFlagAndLocaleOfEachLanguagePosition() {
        // Parallel arrays indexed by LANGUAGEPOSITION; a flag of 0, at position 3, means that flag
        // is not checked.
        int[] names = {R.string.simplechinese, R.string.english, R.string.nederlands, R.string.polski, R.string.deutsch,
                R.string.français, R.string.russian, R.string.spanish, R.string.portuguese, R.string.japanese, R.string.italian};
        int[] flags = {R.mipmap.zh, R.mipmap.en, R.mipmap.nl, 0, R.mipmap.de, R.mipmap.fr, R.mipmap.ru, R.mipmap.es, R.mipmap.pt,
                R.mipmap.ja, R.mipmap.it};
        Locale[] locales = {Locale.CHINESE, Locale.ENGLISH, Constans.Locale_NL, Constans.Locale_PL, Locale.GERMANY, Locale.FRANCE,
                Constans.Locale_Russia, Constans.Locale_ES, Constans.Locale_PT, Locale.JAPAN, Locale.ITALY};
        // Only constructed, not launched; each IndexActivity below is built directly.
        new AppHost();
        for (int i = 0; i < names.length; i++) {
            PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "LANGUAGEPOSITION", i);
            IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
            assertEquals(index.getString(names[i]), ((TextView) index.findViewById(R.id.indexLanguageText)).getText().toString());
            if (flags[i] != 0) {
                assertEquals(flags[i], shadowOf(((ImageView) index.findViewById(R.id.guoqiImg)).getDrawable()).getCreatedFromResId());
            }
            assertEquals(locales[i], appLocale());
        }
    }

    @Test
    public void mainScreenClosedBeforeTheServiceIsBoundLetsGoOfItsReceiverAndBinding() {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to BleService fails, so the activity is destroyed without a bound service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BleService.class));
        IndexActivity.bleService = null;
        Robolectric.buildActivity(IndexActivity.class).setup().pause().stop().destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            // No receiver whose class is nested in IndexActivity may still be registered.
            assertNotEquals(IndexActivity.class, registered.getBroadcastReceiver().getClass().getEnclosingClass());
        }
        // Exactly one service connection must have been unbound.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void languageChangeRelabelsTheMainScreen() {
        AppHost host = new AppHost().launch();
        TextView history = (TextView) host.find("indexHisText");
        assertEquals("History", history.getText().toString());
        PreferenceUtils.setInt(host.app, "LANGUAGEPOSITION", 0);
        // The string event is posted after storing position 0, Chinese.
        EventBus.getDefault().post("LAGUAGETAG");
        host.follow();
        // The same TextView captured before the event is checked, so the screen must relabel its
        // views in place.
        assertEquals("历史记录", history.getText().toString());
        assertEquals("简体中文", ((TextView) host.find("indexLanguageText")).getText().toString());
        // The start label is only required to differ from the English one.
        assertNotEquals("Battery Tests", ((TextView) host.find("indexStartText")).getText().toString());
    }
}
