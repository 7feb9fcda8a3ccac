/*
 * Shows a splash screen that settles the app's UI language, applies it and then opens the guide
 * after about a second. onCreate reads a stored language position: -1 means the language is
 * detected from the current configuration and the matching position is saved by initSetLocale; any
 * other value is turned into a Locale by initSetLocaleByPosition. Both paths end in
 * initSetLanguage, which updates the resources, posts language-change events on the default
 * EventBus and calls initSetSplashTheme to set the texts and start the delayed jump. initSetPre
 * then clears stored connection and test state and resets flags on the CmdUtils singleton; the
 * delayed thread is already running by then.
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
import com.norderen.batterymonitor.uitils.LanguageUtils;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity4 extends Activity {
    @ViewById(R.id.splash_theme)
    private LinearLayout mSplashTheme;
    @ViewById(R.id.appqdnameeglishText)
    private AppTextView mAppqdnameeglishText;
    @ViewById(R.id.appcompanynameeglishText)
    private AppTextView mAppcompanynameeglishText;
    @ViewById(R.id.appcompanywwwText)
    private AppTextView mAppcompanywwwText;
    /**
     * Chosen Locale, written by initSetLocale or initSetLocaleByPosition and passed by them to
     * initSetLanguage.
     */
    private Locale locale;
    /**
     * Stored language index, 0 to 10, in the same order as the branches of initSetLocale and the
     * cases of initSetLocaleByPosition.
     */
    private int languagePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_english_activity);
        ViewUtils.bind(this);
        // Both LanguageUtils calls run before the stored position is read, so the choice made
        // below is applied last.
        LanguageUtils.setLanguage();
        LanguageUtils.setEnternalLanguage();
        initSetLanguagechar(PreferenceUtils.getString(this, "SELECTEDLANGUAGECHAR"));
        initSetPre();
    }

    /**
     * Get the current application language
     */
    private Locale getLocalLanguage() {
        Locale language = null;
        // Reads the locale from the current resources configuration; on the detection path this is
        // the language the app starts with.
        Configuration configuration = getResources().getConfiguration();
        language = configuration.locale;
        return language;
    }

    /**
     * Apply the given language to the app resources
     */
    private void initSetLanguage(Locale language) {
        // The Configuration object from getResources() is changed in place and then handed to
        // updateConfiguration, so later getString calls resolve in the new language.
        Configuration configuration = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        configuration.locale = language;
        resources.updateConfiguration(configuration, displayMetrics);
        // Subscribers for ClassEvent, such as HelpActivity.onStringEvent, react by relabelling
        // their views; a plain String event is also posted for subscribers that take a String.
        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        EventBus.getDefault().post(classEvent);
        EventBus.getDefault().post("LAGUAGETAG");
        // Runs after updateConfiguration so the splash texts are loaded in the chosen language.
        initSetSplashTheme(language);
    }

    private void initSetLanguagechar(String languagechar) {
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        // Only -1 triggers detection; any other stored value is taken as a position.
        if (languagePosition == -1) {
            locale = getLocalLanguage();
            // Appending "" turns the Locale into its string, so a locale whose toString is empty,
            // such as Locale.ROOT, also falls back to English.
            if (locale != null && !TextUtils.isEmpty(locale + "")) {
                initSetLocale(locale);
            } else {
                locale = Locale.ENGLISH;
                initSetLocale(locale);
            }
        } else {
            initSetLocaleByPosition(languagePosition);
        }
    }

    private void initSetLocale(Locale locale) {
        // Tests substrings of toString in a fixed order and the first hit wins. For example,
        // "pt_BR" contains none of zh, en, nl, pl, de, fr, ru or es, so it reaches the pt branch
        // and stores 8. Any language not listed stores 1 and uses English.
        if (locale.toString().contains("zh")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 0);
            this.locale = Locale.CHINESE;//chinese
        } else if (locale.toString().contains("en")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            this.locale = Locale.ENGLISH;//en
        } else if (locale.toString().contains("nl")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
            this.locale = Constans.Locale_NL;//nl
        } else if (locale.toString().contains("pl")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 3);
            this.locale = Constans.Locale_PL;//pl
        } else if (locale.toString().contains("de")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 4);
            this.locale = Locale.GERMANY;//de
        } else if (locale.toString().contains("fr")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 5);
            this.locale = Locale.FRANCE;//fr
        } else if (locale.toString().contains("ru")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 6);
            this.locale = Constans.Locale_Russia;//ru
        } else if (locale.toString().contains("es")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 7);
            this.locale = Constans.Locale_ES;//spanish
        } else if (locale.toString().contains("pt")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 8);
            this.locale = Constans.Locale_PT;//Portuguese
        } else if (locale.toString().contains("ja")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 9);
            this.locale = Locale.JAPAN;//ja
        } else if (locale.toString().contains("it")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 10);
            this.locale = Locale.ITALY;//italian
        } else {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            this.locale = Locale.ENGLISH;//en
        }
        initSetLanguage(this.locale);
    }

    /**
     * Uses the same numbering that initSetLocale saves, so a stored position always gives back the
     * same Locale. A position outside 0 to 10 leaves the field unchanged.
     */
    private void initSetLocaleByPosition(int position) {
        switch (position) {
            case 0://Chinese
                locale = Locale.CHINESE;
                break;
            case 1://English
                locale = Locale.ENGLISH;
                break;
            case 2://Dutch
                locale = Constans.Locale_NL;
                break;
            case 3://Polish
                locale = Constans.Locale_PL;
                break;
            case 4://German
                locale = Locale.GERMANY;
                break;
            case 5://French
                locale = Locale.FRANCE;
                break;
            case 6://Russian
                locale = Constans.Locale_Russia;
                break;
            case 7://Spanish
                locale = Constans.Locale_ES;
                break;
            case 8://Portuguese
                locale = Constans.Locale_PT;
                break;
            case 9://Japanese
                locale = Locale.JAPAN;
                break;
            case 10://Italian
                locale = Locale.ITALY;
                break;
            default:
                break;
        }
        initSetLanguage(this.locale);
    }

    private void initSetPre() {
        // Resets the shared CmdUtils singleton so the next session starts with isFirst set and the
        // counter at zero.
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().isFirst = true;
        // Clears the stored auto-connect address and the device last being connected, so no
        // earlier device is reused.
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        // The stored RSSI gets a fixed value instead of null because it is kept as an int.
        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", -201);
        PreferenceUtils.setBoolean(this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(this, "QDXTISTEST", false);
        // Zeroes one stored int per key in this group.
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
        // Same "zh" substring test as initSetLocale, so only Chinese gets the Chinese company
        // name; the first text is the same in both branches.
        if (locale.toString().contains("zh")) {
            mAppqdnameeglishText.setText(getString(R.string.splaappqdnameeglish));
            mAppcompanynameeglishText.setText(getString(R.string.appcompanynamechinese));
        } else {
            mAppqdnameeglishText.setText(getString(R.string.splaappqdnameeglish));
            mAppcompanynameeglishText.setText(getString(R.string.appcompanynameeglish));
        }
        // A background thread waits 1000 ms, then opens the guide and closes the splash, unless
        // this splash was destroyed meanwhile (a rotation's new one has its own thread). If the
        // sleep is interrupted, the guide never opens and the splash stays.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                if (isDestroyed()) {
                    return;
                }
                //jump to the guide
                startActivity(new Intent(SplashActivity4.this, GuideActivity.class));
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
