/*
 * Drives the language screen from the main screen: choosing with cancel and OK in the confirmation
 * dialog, and for each of the eleven rows the stored position, app locale, main-screen name and
 * flag, and the current-language text and green mark when the screen opens again.
 */
package com.norderen.batterymonitor.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.stub.AppHost;
import com.norderen.batterymonitor.stub.BatteryMonitorStandIn;
import com.norderen.batterymonitor.uitils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private AppHost host;

    /**
     * Installs the monitor, launches, and keeps the host for the helpers below.
     */
    private AppHost launch() {
        BatteryMonitorStandIn.install(RuntimeEnvironment.getApplication());
        return host = new AppHost().launch();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Resource id the main screen's flag image was created from.
     */
    private int flag() {
        return shadowOf(((ImageView) host.find("guoqiImg")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chooseChineseThenEnglish() {
        launch().click("indexLanguageSelectLinear");
        assertEquals("English", text("languageCurrentText"));
        // Before any choice the English row carries the green mark.
        assertEquals(View.VISIBLE, host.find("greenlineEnglish").getVisibility());
        host.click("languageItemLinearChinese");
        assertEquals(asList("Notice", "Switch the language to 简体中文", "Cancel", "OK"), host.texts());
        // Cancel leaves the language screen open and position 1, English, stored.
        host.click("btnCacelbase");
        assertEquals(LanguageActivity3.class, host.top().getClass());
        assertEquals(1, PreferenceUtils.getInt(host.app, "LANGUAGEPOSITION"));
        // OK switches the app to Chinese and returns to the main screen.
        host.click("languageItemLinearChinese").click("btnOKbase");
        assertEquals(asList("电池监测仪", "选择检测设备", "历史记录", "帮助", "电池测试", "简体中文"), host.texts());
        assertEquals(R.mipmap.zh, flag());
        host.click("indexLanguageSelectLinear").click("languageEngItemLinear").click("btnOKbase");
        assertEquals(asList("Battery Monitor", "Select a tester", "History", "Help", "Battery Tests", "English"),
                host.texts());
        assertEquals(R.mipmap.en, flag());
    }

    @Test
    public void eachRowKeepsItsPositionLocaleNameAndFlag() {
        // Parallel arrays by LANGUAGEPOSITION: row id, the suffix of that row's name and
        // green-line ids, language code and flag.
        String[] rows = {"languageItemLinearChinese", "languageEngItemLinear", "languageNedItemLinear",
                "languagePolItemLinear", "languageDeuItemLinear", "languageFraItemLinear", "languagePycItemLinear",
                "languageEspItemLinear", "languageProItemLinear", "languageJapItemLinear", "languageItaItemLinear"};
        String[] marks = {"Chinese", "English", "Ned", "Pol", "Deu", "Fra", "Pyc", "Esp", "Pro", "Jap", "Ita"};
        String[] codes = {"zh", "en", "nl", "pl", "de", "fr", "ru", "es", "pt", "ja", "it"};
        int[] flags = {R.mipmap.zh, R.mipmap.en, R.mipmap.nl, R.mipmap.pl, R.mipmap.de, R.mipmap.fr, R.mipmap.ru,
                R.mipmap.es, R.mipmap.pt, R.mipmap.ja, R.mipmap.it};
        launch();
        for (int i = 0; i < rows.length; i++) {
            host.click("indexLanguageSelectLinear");
            // The row's own name is read before choosing it and used as expected text and as
            // assertion message.
            String name = text("languageQText" + marks[i]);
            host.click(rows[i]).click("btnOKbase");
            assertEquals(name, i, PreferenceUtils.getInt(host.app, "LANGUAGEPOSITION"));
            assertEquals(name, codes[i], host.top().getResources().getConfiguration().locale.getLanguage());
            assertEquals(name, text("indexLanguageText"));
            assertEquals(name, flags[i], flag());
            host.click("indexLanguageSelectLinear");
            assertEquals(name, text("languageCurrentText"));
            // Only the chosen row's green line is checked, not that the others are hidden.
            assertEquals(name, View.VISIBLE, host.find("greenline" + marks[i]).getVisibility());
            // Back to the main screen for the next row.
            host.back();
        }
    }
}
