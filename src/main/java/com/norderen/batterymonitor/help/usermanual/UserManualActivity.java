/*
 * Shows a user manual as a zoomable PhotoView image, picking one of two drawables from a stored
 * language position. setContentView inflates and binds the annotated views, then initData reads
 * the preference and sets the title and image. The toolbar's left image closes the screen.
 */
package com.norderen.batterymonitor.help.usermanual;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

import uk.co.senab.photoview.PhotoView;

/**
 * 使用帮助界面
 */
public class UserManualActivity extends BaseActivity {
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.usermaNualImg)
    private ImageView mUsermaNualImg;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.photoView)
    private PhotoView mPhotoView;
    /**
     * 语言的标识
     */
    private int languagePosition;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_manual);
        // Binding must come before initData, which writes to mToolBarCenterTextView and
        // mPhotoView.
        ViewUtils.bind(this);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getLanguageData();
    }

    /**
     * 根据语言的标识显示对应的使用手册图片
     */
    private void getLanguageData() {
        languagePosition = PreferenceUtils.getInt(UserManualActivity.this, "LANGUAGEPOSITION");
        // Example: a stored 1 shows userc, while 2 or any other value shows usere. The title
        // string is the same in both branches.
        if (languagePosition == 1 || languagePosition == 0) {
            mToolBarCenterTextView.setText(getString(R.string.helpOtherUserManual));
            mPhotoView.setImageResource(R.drawable.userc);
        } else {
            mToolBarCenterTextView.setText(getString(R.string.helpOtherUserManual));
            mPhotoView.setImageResource(R.drawable.usere);
        }
    }

    /**
     * 控制titlebar左边图片的点击
     *
     * @param view
     */
    @OnClick({R.id.toolBarCenterLeftImg})
    private void toolBarCenterLeftImgClick(ImageView view) {
        // Reached through @OnClick on toolBarCenterLeftImg, and closes the manual.
        finish();
    }
}
