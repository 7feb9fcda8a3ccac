/*
 * Shows a language picker with a Chinese row and an English row, and highlights the one whose
 * index is saved under the LANGUAGEPOSITION preference. Tapping a row opens a BroadDialog
 * confirmation. On OK the index is stored, a code string is mapped to a Locale, the activity's
 * resources are updated to that locale, and the activity closes. The change is announced over
 * EventBus as a String and a ClassEvent. This activity is registered from setContentView until
 * onDestroy, so it also receives the ClassEvent and refreshes the texts under its content view.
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
import com.norderen.batterymonitor.dao.LanguageEntity;
import com.norderen.batterymonitor.language.adapter.LanguageAdapter;
import com.norderen.batterymonitor.uitils.BroadDialog;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageActivity4 extends BaseActivity {


    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;
    /**
     * Shows the name of the current language; initLanguageData rewrites it from the saved index.
     */
    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;
    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;

    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;

    @ViewById(R.id.languageItemLinear)
    private LinearLayout mLanguageItemLinear;//english layout


    /**
     * Each language row has a white line and a green line, and initLanguageData makes exactly one
     * of each pair visible, green for the highlighted row.
     */
    @ViewById(R.id.whitelineChinese)
    private View mWhitelineChinese;
    @ViewById(R.id.greenlineChinese)
    private View mGreenlineChinese;
    @ViewById(R.id.languageHTextChinese)
    private TextView mLanguageHTextChinese;
    @ViewById(R.id.languageQTextChinese)
    private AppTextView mLanguageQTextChinese;

    @ViewById ( R.id.languageQTextEnglish )
    private AppTextView mLanguageQTextEnglish;

    @ViewById ( R.id.languageHTextEnglish )
    private TextView mLanguageHTextEnglish;


    @ViewById(R.id.whitelineEnglish)
    private View mWhitelineEnglish;
    @ViewById(R.id.greenlineEnglish)
    private View mGreenlineEnglish;

    @ViewById(R.id.languageItemLinearChinese)
    private LinearLayout mLanguageItemLinearChinese;//chinese layout

    private String languageq;
    private String languageh;

    private LanguageAdapter mLanguageAdapter;
    private int selectedId;
    private List<LanguageEntity> mLanguageEntities;
    private int languagePosition;
    /**
     * Locale last picked by setDefaultLanguageImg; a code that matches none of its branches leaves
     * this unchanged.
     */
    private Locale mLocale;

    @Override
    protected void setContentView() {
        setContentView ( R.layout.activity_language );
        ViewUtils.bind ( this );
        //注册事件
        EventBus.getDefault ().register ( this );
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText ( getString ( R.string.selectLanguage ) );
    }

    @Override
    protected void initData() {
        initLanguageData ();
    }

    /***
     * Highlights the saved language entry and fills in the labels.
     */
    private void initLanguageData() {
        // 0 selects the Chinese branch and any other value selects the English branch; 1 is the
        // value the English dialog stores.
        languagePosition = PreferenceUtils.getInt ( LanguageActivity4.this, "LANGUAGEPOSITION" );
        if ( languagePosition == 0 ) {
            //for chinese

            mWhitelineChinese.setVisibility ( View.GONE );
            mGreenlineChinese.setVisibility ( View.VISIBLE );

            mWhitelineEnglish.setVisibility ( View.VISIBLE );
            mGreenlineEnglish.setVisibility ( View.GONE );

            // The selected row gets size 15 text in argb(255, 58, 229, 255), and the other row
            // drops to size 12 white, so the two branches mirror each other.
            mLanguageHTextChinese.setTextSize ( 15f );
            mLanguageHTextChinese.setTextColor ( Color.argb ( 255, 58, 229, 255 ) );
            mLanguageQTextChinese.setTextSize ( 15f );
            mLanguageQTextChinese.setTextColor ( Color.argb ( 255, 58, 229, 255 ) );


            mLanguageHTextEnglish.setTextSize ( 12f );
            mLanguageHTextEnglish.setTextColor ( Color.WHITE );
            mLanguageQTextEnglish.setTextSize ( 12f );
            mLanguageQTextEnglish.setTextColor ( Color.WHITE );

            // The labels are reloaded with getString, so after switchLanguage has updated the
            // resources they resolve in the new locale.
            mLanguageCurrentText.setText ( getString ( R.string.simplechinese ) );
            mToolBarCenterTextView.setText ( getString ( R.string.selectLanguage ) );
            mLanguageQTextChinese.setText ( getString ( R.string.simplechinese ) );
            mLanguageQTextEnglish.setText ( getString ( R.string.english ) );

        } else {

            //for english
            mWhitelineChinese.setVisibility ( View.VISIBLE );
            mGreenlineChinese.setVisibility ( View.GONE );

            mWhitelineEnglish.setVisibility ( View.GONE );
            mGreenlineEnglish.setVisibility ( View.VISIBLE );

            mLanguageHTextEnglish.setTextSize ( 15f );
            mLanguageHTextEnglish.setTextColor ( Color.argb ( 255, 58, 229, 255 ) );
            mLanguageQTextEnglish.setTextSize ( 15f );
            mLanguageQTextEnglish.setTextColor ( Color.argb ( 255, 58, 229, 255 ) );


            mLanguageHTextChinese.setTextSize ( 12f );
            mLanguageHTextChinese.setTextColor ( Color.WHITE );
            mLanguageQTextChinese.setTextSize ( 12f );
            mLanguageQTextChinese.setTextColor ( Color.WHITE );

            mLanguageCurrentText.setText ( getString ( R.string.english ) );
            mToolBarCenterTextView.setText ( getString ( R.string.selectLanguage ) );
            mLanguageQTextChinese.setText ( getString ( R.string.simplechinese ) );
            mLanguageQTextEnglish.setText ( getString ( R.string.english ) );

        }
    }

    /**
     * Maps a code to a Locale by substring tests in the order zh, en, fr, ru, ar, es, so the first
     * match wins; for example "zh" gives Locale.CHINESE. The shown callers pass only "zh" or "en".
     * Null or empty input returns at once without switching. Otherwise the locale is applied, the
     * highlight is redrawn from the preference the caller just wrote, and the activity finishes.
     */
    private void setDefaultLanguageImg(String str) {
        Log.e ( "locale", "locale=" + str );
        if ( str == null || TextUtils.isEmpty ( str ) ) {
            return;
        } else if ( str.toString ().contains ( "zh" ) ) {
            mLocale = Locale.CHINESE;
        } else if ( str.toString ().contains ( "en" ) ) {
            mLocale = Locale.ENGLISH;
        } else if ( str.toString ().contains ( "fr" ) ) {
            mLocale = Locale.FRANCE;
        } else if ( str.toString ().contains ( "ru" ) ) {
            mLocale = Constans.Locale_Russia;
        } else if ( str.toString ().contains ( "ar" ) ) {
            mLocale = Constans.Locale_Arabic;
        } else if ( str.toString ().contains ( "es" ) ) {
            mLocale = Constans.Locale_Spanish;
        }
        switchLanguage ( mLocale );
        initLanguageData ();
        finish ();
    }

    /**
     * One handler serves three ids: the toolbar back image finishes the activity, and each
     * language row opens a confirmation whose message ends with that language's name.
     */
    @OnClick({R.id.toolBarCenterLeftImg, R.id.languageItemLinearChinese, R.id.languageItemLinear})
    private void toolBarCenterLeftImgClick(View view) {
        switch (view.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            case R.id.languageItemLinearChinese:
                BroadDialog.getInstance();
                BroadDialog.baseDialog ( LanguageActivity4.this, getString ( R.string.tishi ), getString ( R.string.changeLanguagepoing ) + " " + getString ( R.string.simplechinese ), getString ( R.string.cancel ), getString ( R.string.ok ) ).setOnClickListener ( new BroadDialog.OnClickListener () {
                    @Override
                    public void canceleClick(View view) {
                    }

                    @Override
                    public void okClick(View view) {
                        // The index is saved before setDefaultLanguageImg because that method
                        // calls initLanguageData, which reads it back to choose the highlighted
                        // row; Cancel changes nothing.
                        PreferenceUtils.setInt ( LanguageActivity4.this, "LANGUAGEPOSITION", 0 );
                        setDefaultLanguageImg ( "zh" );
                    }
                } );

                break;

            case R.id.languageItemLinear:

                BroadDialog.getInstance();
                BroadDialog.baseDialog ( LanguageActivity4.this, getString ( R.string.tishi ), getString ( R.string.changeLanguagepoing ) + " " + getString ( R.string.english ), getString ( R.string.cancel ), getString ( R.string.ok ) ).setOnClickListener ( new BroadDialog.OnClickListener () {
                    @Override
                    public void canceleClick(View view) {
                    }

                    @Override
                    public void okClick(View view) {
                        // Stores 1, which initLanguageData treats as English through its non-zero
                        // branch, then switches with the "en" code.
                        PreferenceUtils.setInt ( LanguageActivity4.this, "LANGUAGEPOSITION", 1 );
                        setDefaultLanguageImg ( "en" );
                    }
                } );

                break;
        }
    }


    /**
     * Sets the locale on the Configuration from getResources and applies it with
     * updateConfiguration, so later getString calls resolve in it. It then posts two events in
     * order: the String "LAGUAGETAG" for String subscribers, and a ClassEvent with msg "do it",
     * which this activity handles in onStringEvent.
     */
    public void switchLanguage(Locale locale) {
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        EventBus.getDefault().post("LAGUAGETAG");
        EventBus.getDefault().post(event);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view updates need; the
     * content root is passed to ViewUtil.updateViewLanguage so the views under it are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


    /**
     * Undoes the registration done in setContentView; otherwise EventBus would keep this destroyed
     * activity as a subscriber and keep posting to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册事件
        EventBus.getDefault().unregister(this);
    }
}
