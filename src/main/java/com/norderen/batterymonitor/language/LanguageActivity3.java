/*
 * Shows a language picker and applies the user's choice to the app's resources. initData reads the
 * stored position under "LANGUAGEPOSITION", shows that language's name and highlights its row.
 * Tapping a row opens a confirm dialog; on OK the index is stored, setDefaultLanguageImg maps a
 * locale code to a Locale, switchLanguage updates the resource configuration and posts EventBus
 * events, and the screen repaints and finishes. The activity registers on EventBus in
 * setContentView and unregisters in onDestroy. The index for each language (0 Chinese through 10
 * Italian) must match in the click handler, initLanguageData, setDefaultLanguageImg and the
 * argument order of initStartSet.
 */
package com.norderen.batterymonitor.language;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.uitils.BroadDialog;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageActivity3 extends BaseActivity {

    /**
     * Toolbar back image; its click ends the activity through the first case of the click handler.
     */
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    /**
     * Toolbar title view, filled by initTitle from a string resource.
     */
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;
    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;
    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;
    /**
     * Shows the name of the stored language; initLanguageData rewrites it from the stored index.
     */
    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;

    @ViewById(R.id.languageEngItemLinear)
    private LinearLayout mLanguageEngItemLinear;
    @ViewById(R.id.languagePolItemLinear)
    private LinearLayout mLanguagePolItemLinear;
    @ViewById(R.id.languageNedItemLinear)
    private LinearLayout mLanguageNedItemLinear;
    @ViewById(R.id.languageDeuItemLinear)
    private LinearLayout mLanguageDeuItemLinear;
    @ViewById(R.id.languageFraItemLinear)
    private LinearLayout mLanguageFraItemLinear;
    @ViewById(R.id.languagePycItemLinear)
    private LinearLayout mLanguagePycItemLinear;
    @ViewById(R.id.languageEspItemLinear)
    private LinearLayout mLanguageEspItemLinear;
    @ViewById(R.id.languageProItemLinear)
    private LinearLayout mLanguageProItemLinear;
    @ViewById(R.id.languageJapItemLinear)
    private LinearLayout mLanguageJapItemLinear;
    @ViewById(R.id.languageItaItemLinear)
    private LinearLayout mLanguageItaItemLinear;

    /**
     * Each language has four views here: a Q text, an H text, a white line and a green line.
     * setIsSelectItem switches all four together between the selected and unselected look.
     */
    @ViewById(R.id.languageItemLinearChinese)
    private LinearLayout mLanguageItemLinearChinese;
    @ViewById(R.id.languageQTextChinese)
    private AppTextView mLanguageQTextChinese;
    @ViewById(R.id.languageHTextChinese)
    private TextView mLanguageHTextChinese;
    @ViewById(R.id.whitelineChinese)
    private View mWhitelineChinese;
    @ViewById(R.id.greenlineChinese)
    private View mGreenlineChinese;

    @ViewById(R.id.languageQTextEnglish)
    private AppTextView mLanguageQTextEnglish;
    @ViewById(R.id.languageHTextEnglish)
    private TextView mLanguageHTextEnglish;
    @ViewById(R.id.whitelineEnglish)
    private View mWhitelineEnglish;
    @ViewById(R.id.greenlineEnglish)
    private View mGreenlineEnglish;

    @ViewById(R.id.languageQTextNed)
    private AppTextView mLanguageQTextNed;
    @ViewById(R.id.languageHTextNed)
    private TextView mLanguageHTextNed;
    @ViewById(R.id.whitelineNed)
    private View mWhitelineNed;
    @ViewById(R.id.greenlineNed)
    private View mGreenlineNed;

    @ViewById(R.id.languageQTextPol)
    private AppTextView mLanguageQTextPol;
    @ViewById(R.id.languageHTextPol)
    private TextView mLanguageHTextPol;
    @ViewById(R.id.whitelinePol)
    private View mWhitelinePol;
    @ViewById(R.id.greenlinePol)
    private View mGreenlinePol;

    @ViewById(R.id.languageQTextDeu)
    private AppTextView mLanguageQTextDeu;
    @ViewById(R.id.languageHTextDeu)
    private TextView mLanguageHTextDeu;
    @ViewById(R.id.whitelineDeu)
    private View mWhitelineDeu;
    @ViewById(R.id.greenlineDeu)
    private View mGreenlineDeu;

    @ViewById(R.id.languageQTextFra)
    private AppTextView mLanguageQTextFra;
    @ViewById(R.id.languageHTextFra)
    private TextView mLanguageHTextFra;
    @ViewById(R.id.whitelineFra)
    private View mWhitelineFra;
    @ViewById(R.id.greenlineFra)
    private View mGreenlineFra;


    @ViewById(R.id.languageQTextPyc)
    private AppTextView mLanguageQTextPyc;
    @ViewById(R.id.languageHTextPyc)
    private TextView mLanguageHTextPyc;
    @ViewById(R.id.whitelinePyc)
    private View mWhitelinePyc;
    @ViewById(R.id.greenlinePyc)
    private View mGreenlinePyc;

    @ViewById(R.id.languageQTextEsp)
    private AppTextView mLanguageQTextEsp;
    @ViewById(R.id.languageHTextEsp)
    private TextView mLanguageHTextEsp;
    @ViewById(R.id.whitelineEsp)
    private View mWhitelineEsp;
    @ViewById(R.id.greenlineEsp)
    private View mGreenlineEsp;

    @ViewById(R.id.languageQTextPro)
    private AppTextView mLanguageQTextPro;
    @ViewById(R.id.languageHTextPro)
    private TextView mLanguageHTextPro;
    @ViewById(R.id.whitelinePro)
    private View mWhitelinePro;
    @ViewById(R.id.greenlinePro)
    private View mGreenlinePro;

    @ViewById(R.id.languageQTextJap)
    private AppTextView mLanguageQTextJap;
    @ViewById(R.id.languageHTextJap)
    private TextView mLanguageHTextJap;
    @ViewById(R.id.whitelineJap)
    private View mWhitelineJap;
    @ViewById(R.id.greenlineJap)
    private View mGreenlineJap;

    @ViewById(R.id.languageQTextIta)
    private AppTextView mLanguageQTextIta;
    @ViewById(R.id.languageHTextIta)
    private TextView mLanguageHTextIta;
    @ViewById(R.id.whitelineIta)
    private View mWhitelineIta;
    @ViewById(R.id.greenlineIta)
    private View mGreenlineIta;

    /**
     * Set by setDefaultLanguageImg from the chosen code and then handed to switchLanguage.
     */
    private Locale mLocale;
    /**
     * Last index read from preferences; initLanguageData switches on it, so only 0 to 10 change
     * the screen.
     */
    private int languagePosition;

    @Override
    protected void setContentView() {
        // ViewUtils.bind runs after the layout is set, so the ids in the @ViewById fields exist
        // when it looks them up.
        setContentView(R.layout.activity_language3);
        ViewUtils.bind(this);
        // Registration here is paired with unregister in onDestroy; between the two, onStringEvent
        // receives ClassEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        // Paints the stored selection once the views are bound; setDefaultLanguageImg calls the
        // same method again after a change.
        initLanguageData();
    }

    /**
     * A view whose id is missing from this list never reaches the switch.
     */
    @OnClick({R.id.toolBarCenterLeftImg, R.id.languageItemLinearChinese, R.id.languageEngItemLinear,
            R.id.languageNedItemLinear, R.id.languagePolItemLinear, R.id.languageDeuItemLinear,
            R.id.languageFraItemLinear, R.id.languagePycItemLinear, R.id.languageEspItemLinear,
            R.id.languageProItemLinear, R.id.languageJapItemLinear, R.id.languageItaItemLinear})
    private void toolBarCenterLeftImgClick(View view) {
        // The back image closes the screen. Each language row shows the same confirm dialog whose
        // message is the change prompt, a space and that language's name. Cancel does nothing, and
        // OK stores the row's index and passes its locale code on.
        switch (view.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            case R.id.languageItemLinearChinese:
                // OK writes index 0 here; setDefaultLanguageImg then writes 0 again for "zh", so
                // both writes agree.
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.simplechinese),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {
                        //                        do nothing
                    }

                    // Runs only after confirmation, so tapping a row alone never changes the
                    // stored language.
                    @Override public void okClick(View view) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 0);
                        setDefaultLanguageImg("zh");
                    }
                });

                break;
            case R.id.languageEngItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.english),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        // English is index 1, the same value the fallback branch of
                        // setDefaultLanguageImg stores.
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 1);
                        setDefaultLanguageImg("en");
                    }
                });

                break;
            case R.id.languageNedItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.nederlands),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        // "nl" passes the "zh" and "en" substring checks without matching and
                        // lands on index 2.
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 2);
                        setDefaultLanguageImg("nl");
                    }
                });

                break;
            case R.id.languagePolItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.polski),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 3);
                        // "pl" maps to index 3 and Constans.Locale_PL.
                        setDefaultLanguageImg("pl");
                    }
                });

                break;
            case R.id.languageDeuItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.deutsch),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        // "de" maps to index 4 and Locale.GERMANY.
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 4);
                        setDefaultLanguageImg("de");
                    }
                });

                break;
            case R.id.languageFraItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.français),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 5);
                        // "fr" maps to index 5 and Locale.FRANCE.
                        setDefaultLanguageImg("fr");
                    }
                });

                break;
            case R.id.languagePycItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.russian),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 6);
                        // "ru" maps to index 6 and Constans.Locale_Russia.
                        setDefaultLanguageImg("ru");
                    }
                });

                break;
            case R.id.languageEspItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.spanish),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 7);
                        // "es" fails the seven earlier substring checks and maps to index 7.
                        setDefaultLanguageImg("es");
                    }
                });

                break;
            // Portuguese is index 8; "pt" skips every earlier check and reaches the "pt" branch,
            // which stores 8 again.
            case R.id.languageProItemLinear:
                // 选择葡萄牙
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.portuguese),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 8);
                        setDefaultLanguageImg("pt");
                    }
                });

                break;
            case R.id.languageJapItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.japanese),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        // "ja" maps to index 9 and Locale.JAPAN.
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 9);
                        setDefaultLanguageImg("ja");
                    }
                });

                break;
            case R.id.languageItaItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing) + " " + getString(R.string.italian),
                        getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override public void canceleClick(View view) {

                    }

                    @Override public void okClick(View view) {
                        // Italian is the last index, 10, and "it" is the last code checked before
                        // the English fallback.
                        PreferenceUtils.setInt(LanguageActivity3.this, "LANGUAGEPOSITION", 10);
                        setDefaultLanguageImg("it");
                    }
                });

                break;
        }
    }

    /**
     * Reads the stored index and, for 0 to 10, sets the current-language text and calls
     * initStartSet with true in only the matching slot. Another value matches no case, so the text
     * and rows stay as they were. Called after switchLanguage, getString resolves against the new
     * locale, so the names appear in the chosen language.
     */
    private void initLanguageData() {
        // The key must be the same literal the click handler and setDefaultLanguageImg write.
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        switch (languagePosition) {
            case 0:
                mLanguageCurrentText.setText(getString(R.string.simplechinese));
                // Example: index 0 passes true first, so only the Chinese row is highlighted and
                // the other ten are reset.
                initStartSet(true, false, false, false, false, false, false, false, false, false, false);
                break;
            case 1:
                mLanguageCurrentText.setText(getString(R.string.english));
                initStartSet(false, true, false, false, false, false, false, false, false, false, false);
                break;
            case 2:
                mLanguageCurrentText.setText(getString(R.string.nederlands));
                initStartSet(false, false, true, false, false, false, false, false, false, false, false);
                break;
            case 3:
                mLanguageCurrentText.setText(getString(R.string.polski));
                initStartSet(false, false, false, true, false, false, false, false, false, false, false);
                break;
            case 4:
                mLanguageCurrentText.setText(getString(R.string.deutsch));
                initStartSet(false, false, false, false, true, false, false, false, false, false, false);
                break;
            case 5:
                mLanguageCurrentText.setText(getString(R.string.français));
                initStartSet(false, false, false, false, false, true, false, false, false, false, false);
                break;
            case 6:
                mLanguageCurrentText.setText(getString(R.string.russian));
                initStartSet(false, false, false, false, false, false, true, false, false, false, false);
                break;
            case 7:
                mLanguageCurrentText.setText(getString(R.string.spanish));
                initStartSet(false, false, false, false, false, false, false, true, false, false, false);
                break;
            case 8:
                mLanguageCurrentText.setText(getString(R.string.portuguese));
                initStartSet(false, false, false, false, false, false, false, false, true, false, false);
                break;
            case 9:
                mLanguageCurrentText.setText(getString(R.string.japanese));
                initStartSet(false, false, false, false, false, false, false, false, false, true, false);
                break;
            case 10:
                mLanguageCurrentText.setText(getString(R.string.italian));
                initStartSet(false, false, false, false, false, false, false, false, false, false, true);
                break;
        }

    }

    /**
     * Parameter order fixes which row each flag drives, from Chinese first to Italian last, and
     * must follow the index order used in initLanguageData. All eleven rows are set on each call,
     * so the row highlighted before is cleared without being tracked.
     */
    private void initStartSet(boolean isChineseSet, boolean isEnglishSet, boolean isNederlandsSet,
        boolean isPolskiSet, boolean isDeutctSet, boolean isFranceSet, boolean isRussianSet,
        boolean isSpanisheckSet, boolean isPortugueseSet, boolean isJapaneseSet,
        boolean isItalianSet) {
        setIsSelectItem(mLanguageQTextChinese, mLanguageHTextChinese, mGreenlineChinese,
                mWhitelineChinese, isChineseSet);
        setIsSelectItem(mLanguageQTextEnglish, mLanguageHTextEnglish, mGreenlineEnglish,
                mWhitelineEnglish, isEnglishSet);
        setIsSelectItem(mLanguageQTextNed, mLanguageHTextNed, mGreenlineNed, mWhitelineNed,
                isNederlandsSet);
        setIsSelectItem(mLanguageQTextPol, mLanguageHTextPol, mGreenlinePol, mWhitelinePol,
                isPolskiSet);
        setIsSelectItem(mLanguageQTextDeu, mLanguageHTextDeu, mGreenlineDeu, mWhitelineDeu,
                isDeutctSet);
        setIsSelectItem(mLanguageQTextFra, mLanguageHTextFra, mGreenlineFra, mWhitelineFra,
                isFranceSet);
        setIsSelectItem(mLanguageQTextPyc, mLanguageHTextPyc, mGreenlinePyc, mWhitelinePyc,
                isRussianSet);
        setIsSelectItem(mLanguageQTextEsp, mLanguageHTextEsp, mGreenlineEsp, mWhitelineEsp,
                isSpanisheckSet);
        setIsSelectItem(mLanguageQTextPro, mLanguageHTextPro, mGreenlinePro, mWhitelinePro,
                isPortugueseSet);
        setIsSelectItem(mLanguageQTextJap, mLanguageHTextJap, mGreenlineJap, mWhitelineJap,
                isJapaneseSet);
        setIsSelectItem(mLanguageQTextIta, mLanguageHTextIta, mGreenlineIta, mWhitelineIta,
                isItalianSet);
    }

    /**
     * Maps a locale code to a stored index and a Locale, applies it, repaints and closes the
     * screen. Matching uses contains in a fixed order, so a string holding two known codes takes
     * the earlier branch. A non-empty code that matches nothing falls back to index 1 and English.
     */
    private void setDefaultLanguageImg(String locale) {

        Log.e("locale", "locale=" + locale);
        // Null or empty input returns before any preference or configuration change and without
        // finishing the activity.
        if (locale == null || TextUtils.isEmpty(locale)) {
            return;
        }
        if (locale.toString().contains("zh")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 0);
            mLocale = Locale.CHINESE;
        } else if (locale.toString().contains("en")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            mLocale = Locale.ENGLISH;
        } else if (locale.toString().contains("nl")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 2);
            mLocale = Constans.Locale_NL;
        } else if (locale.toString().contains("pl")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 3);
            mLocale = Constans.Locale_PL;
        } else if (locale.toString().contains("de")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 4);
            mLocale = Locale.GERMANY;
        } else if (locale.toString().contains("fr")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 5);
            mLocale = Locale.FRANCE;
        } else if (locale.toString().contains("ru")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 6);
            mLocale = Constans.Locale_Russia;
        } else if (locale.toString().contains("es")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 7);
            mLocale = Constans.Locale_ES;
        } else if (locale.toString().contains("pt")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 8);
            mLocale = Constans.Locale_PT;
        } else if (locale.toString().contains("ja")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 9);
            mLocale = Locale.JAPAN;
        } else if (locale.toString().contains("it")) {
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 10);
            mLocale = Locale.ITALY;
        } else {
            // Fallback keeps the stored index and the applied locale in step, both English,
            // instead of leaving an index with no locale set.
            PreferenceUtils.setInt(this, "LANGUAGEPOSITION", 1);
            mLocale = Locale.ENGLISH;
        }

        // Order matters: the configuration must change before initLanguageData so its getString
        // calls return the new language, and finish comes last so the repaint runs on a live
        // activity.
        switchLanguage(mLocale);
        initLanguageData();
        finish();
    }

    /**
     * 选择语言更改选中状态
     * @param isSelectChecked isSelectChecked是不是当前状态
     */
    private void setIsSelectItem(TextView textViewQ, TextView textViewH, View greenView,
        View whiteView, boolean isSelectChecked) {
        // Selected: both texts take the opaque color with red 58, green 229, blue 255, the H text
        // grows from 12 to 15, and the green line replaces the white one. Unselected returns both
        // texts to white at 12 and shows the white line. setTextSize(float) is measured in scaled
        // pixels.
        if (isSelectChecked) {
            textViewQ.setTextSize(12);
            textViewQ.setTextColor(Color.argb(255, 58, 229, 255));

            textViewH.setTextSize(15);
            textViewH.setTextColor(Color.argb(255, 58, 229, 255));

            greenView.setVisibility(View.VISIBLE);

            whiteView.setVisibility(View.GONE);
        } else {
            textViewQ.setTextSize(12);
            textViewQ.setTextColor(Color.WHITE);

            textViewH.setTextSize(12);
            textViewH.setTextColor(Color.WHITE);

            greenView.setVisibility(View.GONE);

            whiteView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Calls setIsSelectItem with null views and a true flag.
     */
    private void clearSet() {
        setIsSelectItem(null, null, null, null, true);
    }

    /**
     * 监听返回键
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Unregistering stops EventBus, which keeps a reference to each registered subscriber, from
     * delivering events to this destroyed activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode keeps the view update on the UI thread. The parameter type decides
     * delivery, so only ClassEvent posts arrive here and the String posted in switchLanguage does
     * not. The content root is passed so ViewUtil.updateViewLanguage can reach the whole view
     * tree.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    /**
     * 切换语言
     * @param locale 语言 类型
     */
    public void switchLanguage(Locale locale) {
        // Changes the shared Resources configuration in place; later resource lookups through
        // these Resources use the new locale. The display metrics are passed back unchanged so
        // only the locale differs.
        Configuration config = getResources().getConfiguration();
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        config.locale = locale;
        res.updateConfiguration(config, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        // Two events go out: a String for any String subscribers and a ClassEvent for
        // onStringEvent. When the caller is on the main thread, as in the dialog's OK path,
        // EventBus delivers MAIN-mode subscribers before post returns. So the view refresh here
        // finishes before setDefaultLanguageImg repaints and finishes.
        EventBus.getDefault().post("LAGUAGETAG");
        EventBus.getDefault().post(event);
    }
}
