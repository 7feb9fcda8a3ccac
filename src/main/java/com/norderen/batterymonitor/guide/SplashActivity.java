/*
 * Shows a one-second splash screen, picks the app language and resets connection state before
 * handing over to GuideActivity. onCreate binds the annotated views and resolves a locale from the
 * stored LANGUAGEPOSITION value or the current configuration. It passes that locale to
 * initSetLanguage, which fills the splash texts, starts the delayed hand-off thread, applies the
 * locale to the app resources and posts two EventBus notices. initSetPre then runs on the main
 * thread, after the hand-off thread has been started, and clears the stored connection values and
 * fields on the CmdUtils singleton.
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
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.uitils.LanguageUtils;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends Activity {

    /**
     * Bound in onCreate by ViewUtils.bind. initSetSplashTheme writes to the two name views, so the
     * bind call has to come before the language step.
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
     * Locale resolved by initSetLanguagechar and handed to initSetLanguage.
     */
    private Locale mLocale;
    /**
     * Copy of the stored LANGUAGEPOSITION value. Here 0 or -1 means derive from the configuration,
     * 1 means Chinese, and any other value means English.
     */
    private int languagePosition = 0;

    /**
     * Returns the locale of the app's current resource configuration. It may be null, which
     * initSetLanguagechar checks for.
     */
    private Locale getLocalLanguage() {
        Configuration config = getResources().getConfiguration(); //获取设置的配置信息
        return config.locale;// 获取应用程序当前的语言环境
    }

    /**
     * Fills the splash texts and starts the hand-off thread before the locale is written into the
     * shared resource configuration. It then posts a ClassEvent and the plain string so that
     * EventBus subscribers of either type hear about the change.
     */
    private void initSetLanguage(Locale locale) {
        initSetSplashTheme(locale);
        Configuration config = getResources().getConfiguration(); //获取设置的配置信息
        Resources resources = getResources();//获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        config.locale = locale; // 语言
        resources.updateConfiguration(config, dm);
        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        EventBus.getDefault().post(classEvent);
        EventBus.getDefault().post("LAGUAGETAG");
    }

    private void initSetLanguagechar(String language) {
        // Resolves the language and stores it again. An unset value (0 or -1) is derived from the
        // configuration, 1 keeps Chinese, and every other value falls to English. Example: a
        // stored 5 becomes English and is rewritten as 2.
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        if (languagePosition == 0 || languagePosition == -1) {
            mLocale = getLocalLanguage();
            // A null locale, or one whose text is empty, is stored as English. Otherwise a
            // substring test decides, so zh_CN and zh_TW both give position 1.
            if ((mLocale == null) || TextUtils.isEmpty(mLocale + "")) {
                PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
                mLocale = Locale.ENGLISH;
            } else {
                //中文
                if (mLocale.toString().contains("zh")) {
                    PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
                    mLocale = Locale.CHINESE;
                } else {
                    PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
                    mLocale = Locale.ENGLISH;
                }
            }
        } else if (languagePosition == 1) {
            mLocale = Locale.CHINESE;
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
        } else {
            mLocale = Locale.ENGLISH;
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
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
        // Only a locale whose text contains zh gets the Chinese name strings; every other locale
        // gets the English ones. The third text view keeps whatever the layout gives it.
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
        LanguageUtils.setLanguage();
        LanguageUtils.setEnternalLanguage();
        initSetLanguagechar(PreferenceUtils.getString(this, "SELECTEDLANGUAGECHAR"));
        // Runs after the language step, so the reset happens once the hand-off thread is already
        // running.
        initSetPre();
    }

}
