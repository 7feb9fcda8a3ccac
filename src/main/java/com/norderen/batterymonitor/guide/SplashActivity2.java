/*
 * Shows a one-second splash screen, resolves one of eleven app languages and resets connection
 * state before handing over to GuideActivity. onCreate binds the annotated views and calls
 * initSetLanguagechar. That method either derives a locale from the current configuration through
 * initSetLocale, which stores its position, or maps the stored LANGUAGEPOSITION through
 * initSetLocaleByPosition. Both paths end in initSetLanguage, which applies the locale to the app
 * resources, posts two EventBus notices, fills the splash texts and starts the delayed hand-off
 * thread. initSetPre then clears stored connection values and CmdUtils fields on the main thread.
 */
package com.norderen.batterymonitor.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity2 extends Activity {

    /**
     * Bound in onCreate by ViewUtils.bind. The language step writes to the two name views, so the
     * bind call has to come first.
     */
    @ViewById(R.id.splash_theme)
    private LinearLayout mSplashTheme;
    @ViewById(R.id.appqdnameeglishText)
    private AppTextView mAppqdnameeglishText;
    @ViewById(R.id.appcompanynameeglishText)
    private AppTextView mAppcompanynameeglishText;
    @ViewById(R.id.appcompanywwwText)
    private AppTextView mAppcompanywwwText;

    /**
     * Locale chosen by initSetLocale or initSetLocaleByPosition and handed to initSetLanguage.
     */
    private Locale mLocale;
    /**
     * Copy of the stored LANGUAGEPOSITION value. -1 means detect from the configuration; 0 to 10
     * select a locale, with 0 for Chinese and 1 for English.
     */
    private int languagePosition = 0;

    /**
     * Writes the locale into the shared resource configuration before filling the splash texts, so
     * those getString calls run under the new configuration. The ClassEvent and the plain string
     * are posted so that EventBus subscribers of either type hear about the change.
     */
    private void initSetLanguage(Locale locale) {
        Configuration config = getResources().getConfiguration(); //获取设置的配置信息
        Resources resources = getResources();//获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale; // 语言
        resources.updateConfiguration(config, dm);
        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        EventBus.getDefault().post(classEvent);
        EventBus.getDefault().post("LAGUAGETAG");
        initSetSplashTheme(locale);
    }

    private void initSetLanguagechar() {
        // Only -1 triggers detection from the configuration. Here 0 is a real choice (Chinese),
        // not an unset value.
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        if (languagePosition == -1) {
            mLocale = getResources().getConfiguration().locale;
            // A null or empty locale is replaced by English before mapping, so initSetLocale
            // stores position 1.
            if ((mLocale == null) || TextUtils.isEmpty(mLocale + "")) {
                mLocale = Locale.ENGLISH;
                initSetLocale(mLocale);
            } else {
                initSetLocale(mLocale);
            }
        } else {
            // A stored position is used as it stands and is not written back.
            initSetLocaleByPosition(languagePosition);
        }
    }

    /**
     * Maps a locale to a position and a canonical locale, then stores the position. It runs
     * substring tests on the locale text in order, and the first match wins. Locale text has a
     * lowercase language and an uppercase country, so the tests hit the language code: de_AT gives
     * 4 and Locale.GERMANY, es_MX gives 7, and pt_BR gives 8. Anything unmatched, such as ko_KR,
     * stores 1 and uses English.
     */
    private void initSetLocale(Locale locale) {
        if (locale.toString().contains("zh")) {//Chinese
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 0);
            this.mLocale = Locale.CHINESE;
        } else if (locale.toString().contains("en")) {//English
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            this.mLocale = Locale.ENGLISH;
        } else if (locale.toString().contains("nl")) {//Netherlands
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
            this.mLocale = Constans.Locale_NL;
        } else if (locale.toString().contains("pl")) {//Poland
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 3);
            this.mLocale = Constans.Locale_PL;
        } else if (locale.toString().contains("de")) {//German
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 4);
            this.mLocale = Locale.GERMANY;
        } else if (locale.toString().contains("fr")) {//French
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 5);
            this.mLocale = Locale.FRANCE;
        } else if (locale.toString().contains("ru")) {//Russia
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 6);
            this.mLocale = Constans.Locale_Russia;
        } else if (locale.toString().contains("es")) {//Spain
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 7);
            this.mLocale = Constans.Locale_ES;
        } else if (locale.toString().contains("pt")) {//Portugal
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 8);
            this.mLocale = Constans.Locale_PT;
        } else if (locale.toString().contains("ja")) {//Japan
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 9);
            this.mLocale = Locale.JAPAN;
        } else if (locale.toString().contains("it")) {//Italy
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 10);
            this.mLocale = Locale.ITALY;
        } else {//English
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            this.mLocale = Locale.ENGLISH;
        }
        initSetLanguage(this.mLocale);
    }

    /**
     * Turns a stored position back into the locale that initSetLocale pairs with it, so a saved
     * choice survives a restart. The two tables must stay in step. Values outside 0 to 10 leave
     * mLocale as it was.
     */
    private void initSetLocaleByPosition(int languagePosition) {
        switch (languagePosition) {
            case 0:
                mLocale = Locale.CHINESE;
                break;
            case 1:
                mLocale = Locale.ENGLISH;
                break;
            case 2:
                mLocale = Constans.Locale_NL;
                break;
            case 3:
                mLocale = Constans.Locale_PL;
                break;
            case 4:
                mLocale = Locale.GERMANY;
                break;
            case 5:
                mLocale = Locale.FRANCE;
                break;
            case 6:
                mLocale = Constans.Locale_Russia;
                break;
            case 7:
                mLocale = Constans.Locale_ES;
                break;
            case 8:
                mLocale = Constans.Locale_PT;
                break;
            case 9:
                mLocale = Locale.JAPAN;
                break;
            case 10:
                mLocale = Locale.ITALY;
                break;
            default:
                break;
        }
        initSetLanguage(mLocale);
    }

    /**
     * Resets session state for a fresh start. It clears the stored self-connect and
     * connecting-device entries, writes -201 as the stored RSSI, clears two test flags and zeroes
     * ten integer counters. It also sets adc_b.one to 0 and isFirst to true on the CmdUtils
     * singleton.
     */
    private void initSetPre() {
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().isFirst = true;
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", -201);
        PreferenceUtils.setBoolean(this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(this, "QDXTISTEST", false);
        PreferenceUtils.setInt(this, "CCAZ", 0);
        PreferenceUtils.setInt(this, "JISZ", 0);
        PreferenceUtils.setInt(this, "DINZ", 0);
        PreferenceUtils.setInt(this, "ENZ", 0);
        PreferenceUtils.setInt(this, "IECZ", 0);
        PreferenceUtils.setInt(this, "SAEZ", 0);
        PreferenceUtils.setInt(this, "BCIZ", 0);
        PreferenceUtils.setInt(this, "MCAZ", 0);
        PreferenceUtils.setInt(this, "CAZ", 0);
        PreferenceUtils.setInt(this, "AhZ", 0);
    }

    private void initSetSplashTheme(Locale locale) {
        // Only a locale whose text contains zh gets the Chinese name strings. The other ten
        // locales all show the English ones.
        if (locale.toString().contains("zh")) {//Chinese
            mAppqdnameeglishText.setText(getString(R.string.appqdnamechinese));
            mAppcompanynameeglishText.setText(getString(R.string.appcompanynamechinese));
        } else {
            mAppqdnameeglishText.setText(getString(R.string.appqdnameeglish));
            mAppcompanynameeglishText.setText(getString(R.string.appcompanynameeglish));
        }
        // The wait runs on its own thread so onCreate can return. GuideActivity is then started
        // from that thread.
        new Thread(() -> startGuideAfterDelay()).start();
    }

    /**
     * Sleeps one second, then opens GuideActivity and finishes the splash so it leaves the back
     * stack. If the sleep is interrupted, the stack trace is printed and no hand-off happens.
     */
    void startGuideAfterDelay() {
        try {
            Thread.sleep(1000);
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_english_activity);
        ViewUtils.bind(this);
        // Language comes first because it fills the bound views and starts the hand-off thread.
        // initSetPre resets state afterwards.
        initSetLanguagechar();
        initSetPre();
    }

}
