/*
 * Shows one help question on its own screen, with the title in the toolbar and the answer in the
 * body, both chosen from a HelpEntity passed in the launching Intent. The work is split across
 * BaseActivity's hooks: setContentView inflates the layout and binds the annotated views, and
 * initData reads the Intent and fills them. initTitle and initView do nothing here. The toolbar's
 * left image closes the screen.
 */
package com.norderen.batterymonitor.help.questiondetail;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.help.entity.HelpEntity;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;

/**
 * 问题详情界面
 */
public class QuestionDetailActivity extends BaseActivity {
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.questionDetailContentTextView)
    private AppTextView mQuestionDetailContentTextView;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    /*帮助的实体
	 */
    private HelpEntity helpEntity;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_question_detail);
        // Fills the @ViewById fields. getIntentData writes to them, so this binding has to happen
        // first.
        ViewUtils.bind(this);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {


    }

    /**
     * 获得上个界面传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Any other action, including none, leaves the title and body as the layout defines them.
        if (action != null && !TextUtils.isEmpty(action) && action.equals("HelpToQuestionDetail")) {
            // Sent under the key helpEntity and rebuilt through HelpEntity.CREATOR.
            helpEntity = intent.getParcelableExtra("helpEntity");
            // Same mapping as the help list. For example, helpType 2 shows helpTitle3 and
            // helpContent3, and values outside 0 to 5 change nothing.
            switch (helpEntity.getHelpType()) {
                case 0:
                    mToolBarCenterTextView.setText(getString(R.string.helpTitle1));
                    mQuestionDetailContentTextView.setText(getString(R.string.helpContent1));
                    break;
                case 1:
                    mToolBarCenterTextView.setText(getString(R.string.helpTitle2));
                    mQuestionDetailContentTextView.setText(getString(R.string.helpContent2));
                    break;
                case 2:
                    mToolBarCenterTextView.setText(getString(R.string.helpTitle3));
                    mQuestionDetailContentTextView.setText(getString(R.string.helpContent3));
                    break;
                case 3:
                    mToolBarCenterTextView.setText(getString(R.string.helpTitle4));
                    mQuestionDetailContentTextView.setText(getString(R.string.helpContent4));
                    break;
                case 4:
                    mToolBarCenterTextView.setText(getString(R.string.helpTitle5));
                    mQuestionDetailContentTextView.setText(getString(R.string.helpContent5));
                    break;
                case 5:
                    mToolBarCenterTextView.setText(getString(R.string.helpTitle6));
                    mQuestionDetailContentTextView.setText(getString(R.string.helpContent6));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void initData() {
        getIntentData();
    }
    
    /**
     * 控制titlebar左边图片的点击
     *
     * @param view
     */
    @OnClick({R.id.toolBarCenterLeftImg})
    private void toolBarCenterLeftImgClick(ImageView view) {
        // @OnClick routes taps on toolBarCenterLeftImg here, and finishing closes this screen.
        finish();
    }
}
