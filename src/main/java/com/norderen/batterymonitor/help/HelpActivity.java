/*
 * Shows the help screen: a fixed list of common questions in a SwipeRecyclerView with refresh and
 * load-more turned off. Tapping a question row opens QuestionDetailActivity with that row's
 * HelpEntity, and the other row opens UserManualActivity. The activity registers with the default
 * EventBus when its layout is set and unregisters in onDestroy; between those it relabels its
 * views when a ClassEvent arrives, as posted by SplashActivity4.initSetLanguage.
 */
package com.norderen.batterymonitor.help;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.help.adapter.HelpAdapter;
import com.norderen.batterymonitor.help.entity.HelpEntity;
import com.norderen.batterymonitor.help.questiondetail.QuestionDetailActivity;
import com.norderen.batterymonitor.help.usermanual.UserManualActivity;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.swiperecyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelpActivity extends BaseActivity implements SwipeRecyclerView.OnLoadListener {
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    /*normal questions*/
    @ViewById(R.id.normalQuestionsText)
    private AppTextView mNormalQuestionsText;
    @ViewById(R.id.normalQuestionsRelat)
    private RelativeLayout mNormalQuestionsRelat;
    /*refresh*/
    @ViewById(R.id.normalQuestionsSwipeRecyclerView)
    private SwipeRecyclerView mNormalQuestionsSwipeRecyclerView;

    /**
     * Nine slots: null at index 0, six entities at 1 to 6, and nulls at 7 and 8.
     */
    private List<HelpEntity> helpEntities;
    private HelpAdapter mHelpAdapter;

    private void initSetHelpData() {
        // The entity built in loop step i sits at list index i + 1, so the row at index 3 holds
        // HelpEntity(2, false).
        helpEntities = new ArrayList<>();
        helpEntities.add(null);
        for (int i = 0; i < 6; i++) {
            helpEntities.add(new HelpEntity(i, false));
        }
        helpEntities.add(null);
        helpEntities.add(null);
        mNormalQuestionsSwipeRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        // Calls complete() and disables both gestures, so the list stays static and onRefresh and
        // onLoadMore are not expected to do work.
        mNormalQuestionsSwipeRecyclerView.complete();
        mNormalQuestionsSwipeRecyclerView.setLoadMoreEnable(false);
        mNormalQuestionsSwipeRecyclerView.setRefreshEnable(false);
        mHelpAdapter = new HelpAdapter(this, helpEntities);
        mNormalQuestionsSwipeRecyclerView.setAdapter(mHelpAdapter);
        mHelpAdapter.setOnClickListener(view -> {
            switch (view.getId()) {
                case R.id.helpItemLinear:
                    // The tag is read as the row's list index; positions 1 to 6 fall through to
                    // the same branch, so null slots are never put into the Intent.
                    int pos = (int) view.getTag();
                    HelpEntity helpEntity = helpEntities.get(pos);
                    Intent intent;
                    switch (pos) {
                        case 1:

                        case 2:

                        case 3:

                        case 4:

                        case 5:

                        case 6:
                            intent = new Intent(this, QuestionDetailActivity.class);
                            // The action string and the "helpEntity" extra key are what
                            // QuestionDetailActivity receives; both must stay in step with that
                            // activity.
                            intent.setAction("HelpToQuestionDetail");
                            intent.putExtra("helpEntity", helpEntity);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.helpOtherItemLinear:
                    goActivity(UserManualActivity.class);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_help);
        ViewUtils.bind(this);
        // Registering requires at least one @Subscribe method, here onStringEvent; it is paired
        // with unregister in onDestroy so the bus holds no reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.toolBarCenterRightImg0)
    private void click(View view) {
        finish();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.historyhelp));
    }

    @Override
    protected void initData() {
        initSetHelpData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRefresh() {
        // Ends any refresh indicator and keeps load-more off, matching the state set up in
        // initSetHelpData.
        mNormalQuestionsSwipeRecyclerView.complete();
        mNormalQuestionsSwipeRecyclerView.setLoadMoreEnable(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Reapplies the current language to every view under the content root, so the list and
        // toolbar text follow a language change.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
