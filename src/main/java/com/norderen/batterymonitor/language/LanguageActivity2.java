/*
 * Lists eleven languages in a RecyclerView and applies the one the user confirms. initData first
 * builds the list and adapter, then marks the row stored under the LANGUAGEPOSITION preference;
 * this order matters because the marking step notifies the adapter. A row tap reaches onClick with
 * its position tag, and initPopLan shows a confirm dialog. OK then runs initSetItemLan, which maps
 * the position to a Locale, updates Resources, posts EventBus events, stores the position and
 * finishes the screen. The list index, entity id, preference value and switch cases all share the
 * same 0 to 10 numbering.
 */
package com.norderen.batterymonitor.language;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.dialog.BaseDialog;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageActivity2 extends BaseActivity implements View.OnClickListener{

    /**
     * Set by initSetItemLan from the chosen position; a position outside 0 to 10 keeps whatever
     * value it held before.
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
    @ViewById(R.id.languageRecyclerView)
    private RecyclerView mLanguageRecyclerView;

    /**
     * The confirm dialog currently shown, kept in a field so that both the OK lambda and the
     * cancel branch of onClick can dismiss it.
     */
    private BaseDialog dialog;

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
        languagePosition = PreferenceUtils.getInt(this, "LANGUAGEPOSITION");
        // circleType starts at 1, so a stored value outside 0 to 10 marks the second row and
        // leaves the current-language text unchanged.
        int circleType=1;
        switch (languagePosition){
            case 0:
                circleType=0;
                mLanguageCurrentText.setText(getString(R.string.simplechinese));
                break;
            case 1:
                circleType=1;
                mLanguageCurrentText.setText(getString(R.string.english));
                break;
            case 2:
                circleType=2;
                mLanguageCurrentText.setText(getString(R.string.nederlands));
                break;
            case 3:
                circleType=3;
                mLanguageCurrentText.setText(getString(R.string.polski));
                break;
            case 4:
                circleType=4;
                mLanguageCurrentText.setText(getString(R.string.deutsch));
                break;
            case 5:
                circleType=5;
                mLanguageCurrentText.setText(getString(R.string.français));
                break;
            case 6:
                circleType=6;
                mLanguageCurrentText.setText(getString(R.string.russian));
                break;
            case 7:
                circleType=7;
                mLanguageCurrentText.setText(getString(R.string.spanish));
                break;
            case 8:
                circleType=8;
                mLanguageCurrentText.setText(getString(R.string.portuguese));
                break;
            case 9:
                circleType=9;
                mLanguageCurrentText.setText(getString(R.string.japanese));
                break;
            case 10:
                circleType=10;
                mLanguageCurrentText.setText(getString(R.string.italian));
                break;
        }
        // selectedPosition is set through the class name, so it is static and shared by every
        // LanguageAdapter. notifyDataSetChanged redraws the list with the new mark, which needs
        // mLanguageAdapter to exist, so initSetData must have run first.
        LanguageAdapter.selectedPosition=circleType;
        mLanguageAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出切换语言的确认框
     *
     * @param position 语言在列表中的位置
     */
    private void initPopLan(final int position) {
        // position indexes mLanguageEntities directly, so a value outside the list size throws
        // from get.
        LanguageEntity languageEntity = mLanguageEntities.get(position);
        if (languageEntity!=null){
            String languageq = languageEntity.getLanguageq();
            dialog = new BaseDialog.Builder(this).setContentView(R.layout.basedialog_layout)
                    .setText(R.id.tishiBSTextView, getString(R.string.tishi))
                    .setText(R.id.baseBSContentText, getString(R.string.changeLanguagepoing) + " " + languageq)
                    .setText(R.id.btnBSCacelbase, getString(R.string.cancel))
                    .setText(R.id.btnBSOKbase, getString(R.string.ok))
                    .setCancelable(true)
                    .addDefaultAnimation()
                    .show();
            TextView canelText = (TextView) dialog.getView(R.id.btnBSCacelbase);
            TextView okText = (TextView) dialog.getView(R.id.btnBSOKbase);
            // Cancel is routed to this activity's onClick, whose btnBSCacelbase branch dismisses
            // the dialog; OK is handled inline below.
            canelText.setOnClickListener(this);
            okText.setOnClickListener(v -> {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is dismissed first so it is not left showing when initSetItemLan
                // finishes the activity.
                initSetItemLan(position);
            });
        }
    }

    private void initSetData(){
        // Entries are added in id order, so each list index equals its id and matches the position
        // numbering used by initLanguageData and initSetItemLan.
        mLanguageEntities = new ArrayList<>();
        mLanguageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLanguageEntities.add(new LanguageEntity(0L, getString(R.string.simplechinese),"中文(简体)","zh"));
        mLanguageEntities.add(new LanguageEntity(1L, getString(R.string.english),"English","en"));
        mLanguageEntities.add(new LanguageEntity(2L, getString(R.string.nederlands),"Nederlands","nl"));
        mLanguageEntities.add(new LanguageEntity(3L, getString(R.string.polski),"Polski","pl"));
        mLanguageEntities.add(new LanguageEntity(4L, getString(R.string.deutsch),"Deutsch","de"));
        mLanguageEntities.add(new LanguageEntity(5L, getString(R.string.français),"Français","fr"));
        mLanguageEntities.add(new LanguageEntity(6L, getString(R.string.russian),"Русский","ru"));
        mLanguageEntities.add(new LanguageEntity(7L, getString(R.string.spanish),"Español","es"));
        mLanguageEntities.add(new LanguageEntity(8L, getString(R.string.portuguese),"Protuguês","pt"));
        mLanguageEntities.add(new LanguageEntity(9L, getString(R.string.japanese),"日本語の言語","ja"));
        mLanguageEntities.add(new LanguageEntity(10L, getString(R.string.italian),"Italiano","it"));
        mLanguageAdapter = new LanguageAdapter(this, mLanguageEntities);
        mLanguageRecyclerView.setAdapter(mLanguageAdapter);
        // Row clicks come back to this activity's onClick, which reads the row's position tag.
        mLanguageAdapter.setOnClickListener(this);
    }

    private void initSetItemLan(int position) {
        // Positions map to locales in list order; for example, 6 gives Constans.Locale_Russia and
        // 4 gives Locale.GERMANY.
        switch (position){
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
        }
        // switchLanguage stores the position as its last step, so the initLanguageData call that
        // follows already sees the new value before finish closes the screen.
        switchLanguage(mLocale,position);
        initLanguageData();
        this.finish();
    }

    @Override
    protected void setContentView() {
        // Binding runs after the layout is inflated so the annotated fields can be found; the
        // register call here pairs with the unregister in onDestroy.
        setContentView(R.layout.activity_language2);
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
        // Order matters: initSetData creates the adapter that initLanguageData notifies.
        initSetData();
        initLanguageData();
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @OnClick({R.id.toolBarCenterLeftImg, R.id.languageItemLinearChinese, R.id.languageItemLinear})
    private void toolBarCenterLeftImgClick(View v) {
        // Only the toolbar back image has a branch; clicks on the other two annotated ids do
        // nothing here.
        switch (v.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

    /**
     * Applies the locale to this activity's Resources and posts a String and a ClassEvent on
     * EventBus; the ClassEvent also reaches onStringEvent here. It then stores position under
     * LANGUAGEPOSITION, using the same 0 to 10 numbering that initLanguageData reads.
     */
    public void switchLanguage(Locale locale,int position) {
        Configuration config = getResources().getConfiguration();//获取设置对象
        Resources resources = getResources();//获取res资源
        DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕参数：获取分辨率
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        ClassEvent event = new ClassEvent();
        event.msg = "do it";
        EventBus.getDefault().post("LAGUAGETAG");
        EventBus.getDefault().post(event);
        PreferenceUtils.setInt(this, "LANGUAGEPOSITION", position);//设置当前语言
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in setContentView, so no further events are delivered to the
        // destroyed activity.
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

    @Override
    public void onClick(View v) {
        // Handles both adapter row clicks and the dialog cancel button, since this activity is the
        // listener for both.
        switch (v.getId()){
            case R.id.languageItemLinear:
                // The clicked row must carry its list position as an Integer tag; the unboxing
                // cast fails on a null or any other tag.
                int position = (int) v.getTag();
                initPopLan(position);
                break;
            case R.id.btnBSCacelbase:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
        }
    }
}
