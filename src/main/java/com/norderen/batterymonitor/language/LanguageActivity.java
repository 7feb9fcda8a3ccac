/*
 * Shows a two-option language screen, Chinese and English, and applies the option the user
 * confirms. initData highlights the row that matches the stored LANGUAGEPOSITION preference.
 * Tapping a row opens a confirm dialog, and its OK writes the preference, switches the locale on
 * this activity's Resources, posts EventBus events and finishes the screen. The activity registers
 * with EventBus once its layout is bound and unregisters in onDestroy. While registered, it
 * refreshes its own view texts on each ClassEvent, including the one it posts itself.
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

public class LanguageActivity extends BaseActivity {

    /**
     * Locale picked by setDefaultLanguageImg; a language string that matches none of its checks
     * leaves the previous value in place.
     */
    private Locale mLocale;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.languageCurrentTitle)
    private AppTextView mLanguageCurrentTitle;
    @ViewById(R.id.languageCurrentText)
    private AppTextView mLanguageCurrentText;
    @ViewById(R.id.languageCurrentRelat)
    private RelativeLayout mLanguageCurrentRelat;
    @ViewById(R.id.languageCurrentLinear)
    private LinearLayout mLanguageCurrentLinear;
    @ViewById(R.id.languageItemLinearChinese)
    private LinearLayout mLanguageItemLinearChinese;
    @ViewById(R.id.whitelineChinese)
    private View mWhitelineChinese;
    @ViewById(R.id.greenlineChinese)
    private View mGreenlineChinese;
    @ViewById(R.id.languageQTextChinese)
    private AppTextView mLanguageQTextChinese;
    @ViewById(R.id.languageHTextChinese)
    private TextView mLanguageHTextChinese;
    @ViewById(R.id.languageItemLinear)
    private LinearLayout mLanguageItemLinear;
    @ViewById(R.id.whitelineEnglish)
    private View mWhitelineEnglish;
    @ViewById(R.id.greenlineEnglish)
    private View mGreenlineEnglish;
    @ViewById(R.id.languageQTextEnglish)
    private AppTextView mLanguageQTextEnglish;
    @ViewById(R.id.languageHTextEnglish)
    private TextView mLanguageHTextEnglish;

    private String languageh;
    private String languageq;
    private int languagePosition;
    private LanguageAdapter mLanguageAdapter;
    private List<LanguageEntity> mLanguageEntities;
    private int selectedId;

    /**
     * 初始化语言
     */
    private void initLanguageData() {
        // Stored values 0 and 1 both select the Chinese layout, and every other value selects
        // English. For example, the 2 written by the English confirm fails both tests, so the
        // English row gets 15-size accent-coloured text and the green line, while the Chinese row
        // drops to 12-size white text.
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        if (languagePosition != 1 && languagePosition != 0) {
            mWhitelineChinese.setVisibility(View.VISIBLE);
            mGreenlineChinese.setVisibility(View.GONE);
            mWhitelineEnglish.setVisibility(View.GONE);
            mGreenlineEnglish.setVisibility(View.VISIBLE);
            mLanguageHTextEnglish.setTextSize(15);
            mLanguageHTextEnglish.setTextColor(Color.argb(0xff, 0x3a, 0xe5, 0xff));
            mLanguageQTextEnglish.setTextSize(15);
            mLanguageQTextEnglish.setTextColor(Color.argb(0xff, 0x3a, 0xe5, 0xff));
            mLanguageHTextChinese.setTextSize(12);
            mLanguageHTextChinese.setTextColor(Color.WHITE);
            mLanguageQTextChinese.setTextSize(12);
            mLanguageQTextChinese.setTextColor(Color.WHITE);
            mLanguageCurrentText.setText(getString(R.string.english));
            // The title and both row labels are reloaded from resources in either branch, so they
            // follow the locale applied just before.
            mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
            mLanguageQTextChinese.setText(getString(R.string.simplechinese));
            mLanguageQTextEnglish.setText(getString(R.string.english));
        } else {
            mWhitelineChinese.setVisibility(View.GONE);
            mGreenlineChinese.setVisibility(View.VISIBLE);
            mWhitelineEnglish.setVisibility(View.VISIBLE);
            mGreenlineEnglish.setVisibility(View.GONE);
            mLanguageHTextChinese.setTextSize(15);
            mLanguageHTextChinese.setTextColor(Color.argb(0xff, 0x3a, 0xe5, 0xff));
            mLanguageQTextChinese.setTextSize(15);
            mLanguageQTextChinese.setTextColor(Color.argb(0xff, 0x3a, 0xe5, 0xff));
            mLanguageHTextEnglish.setTextSize(12);
            mLanguageHTextEnglish.setTextColor(Color.WHITE);
            mLanguageQTextEnglish.setTextSize(12);
            mLanguageQTextEnglish.setTextColor(Color.WHITE);
            mLanguageCurrentText.setText(getString(R.string.simplechinese));
            mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
            mLanguageQTextChinese.setText(getString(R.string.simplechinese));
            mLanguageQTextEnglish.setText(getString(R.string.english));
        }
    }

    /**
     * 切换到指定语言并关闭页面
     *
     * @param languagetype 当前语言类型
     */
    private void setDefaultLanguageImg(String languagetype) {
        Log.e("locale", "locale=" + languagetype);
        // Null or empty input returns before any locale change, so the screen stays open.
        if (languagetype == null || TextUtils.isEmpty(languagetype)) {
            return;
        }
        // These are substring tests made in this order, so the first code found wins; for example,
        // "zh" matches the first branch and yields Locale.CHINESE.
        if (languagetype.toString().contains("zh")) {
            mLocale = Locale.CHINESE;
        } else if (languagetype.toString().contains("en")) {
            mLocale = Locale.ENGLISH;
        } else if (languagetype.toString().contains("fr")) {
            mLocale = Locale.FRANCE;
        } else if (languagetype.toString().contains("ru")) {
            mLocale = Constans.Locale_Russia;
        } else if (languagetype.toString().contains("ar")) {
            mLocale = Constans.Locale_Arabic;
        } else if (languagetype.toString().contains("es")) {
            mLocale = Constans.Locale_Spanish;
        }
        // The locale is applied first. The rows are then redrawn from the preference the caller
        // has already written, and only after that does the screen close.
        switchLanguage(mLocale);
        initLanguageData();
        this.finish();
    }

    @Override
    protected void setContentView() {
        // Binding runs after the layout is inflated so the annotated view fields can be found; the
        // register call here pairs with the unregister in onDestroy.
        setContentView(R.layout.activity_language);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTitle() {
        // Relies on the toolbar text view having been bound in setContentView.
        mToolBarCenterTextView.setText(getString(R.string.selectLanguage));
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        initLanguageData();
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @OnClick({R.id.toolBarCenterLeftImg, R.id.languageItemLinearChinese,R.id.languageItemLinear})
    private void toolBarCenterLeftImgClick(View v) {
        // Each language row asks for confirmation first, and only OK changes anything; the cancel
        // callback does nothing here.
        switch (v.getId()) {
            case R.id.languageItemLinearChinese:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing)+" "+getString(R.string.simplechinese), getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void canceleClick(View v) {

                    }
                    @Override
                    public void okClick(View v) {
                        // The preference must be written before setDefaultLanguageImg, because
                        // that call re-reads it through initLanguageData; 1 marks Chinese.
                        PreferenceUtils.setInt(LanguageActivity.this, "LANGUAGEPOSITION", 1);//设置当前语言
                        setDefaultLanguageImg("zh");
                    }
                });
                break;
            case R.id.languageItemLinear:
                BroadDialog.getInstance().baseDialog(this, getString(R.string.tishi),
                        getString(R.string.changeLanguagepoing)+" "+getString(R.string.english), getString(R.string.cancel), getString(R.string.ok)).setOnClickListener(new BroadDialog.OnClickListener() {
                    @Override
                    public void canceleClick(View v) {

                    }
                    @Override
                    public void okClick(View v) {
                        // 2 marks English here; initLanguageData treats any value other than 0 or
                        // 1 as English.
                        PreferenceUtils.setInt(LanguageActivity.this, "LANGUAGEPOSITION", 2);//设置当前语言
                        setDefaultLanguageImg("en");
                    }
                });
                break;
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

    /**
     * Sets the locale on this activity's Resources configuration, then posts two events. The plain
     * String goes to any String subscriber, and the ClassEvent is also received by this activity's
     * own onStringEvent.
     */
    public void switchLanguage(Locale locale) {
        Configuration config = getResources().getConfiguration();//获取设置对象
        Resources resources = getResources();//获取res资源
        DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕参数：获取分辨率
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
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in setContentView, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views; after a locale change it hands the root
     * content view to ViewUtil.updateViewLanguage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(this.findViewById(android.R.id.content));
    }
}
