/*
 * Shows the saved test history as a list of groups, each headed by a time title, and opens the
 * matching result screen when a row is tapped. setContentView inflates the layout, binds the
 * annotated views and registers with EventBus. initData then loads every stored HistoryEntity
 * through SQLUtils, groups them with HistorySortUtils and hands them to HistoryAdapter, whose
 * inner rows send clicks back to onHistoryItemClick. The group list object is shared with the
 * adapter, so filling it and calling notifyDataSetChanged is what refreshes the screen. A
 * ClassEvent posted on EventBus re-applies the current language to the screen, and the
 * registration is undone in onDestroy.
 */
package com.norderen.batterymonitor.history;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.dao.HistoryEntity;
import com.norderen.batterymonitor.history.adapter.HistoryAdapter;
import com.norderen.batterymonitor.history.entity.HistoryShowEntity;
import com.norderen.batterymonitor.start.chongdianxitongceshi.ChongDianXTCSActivity;
import com.norderen.batterymonitor.start.dianchidianyajiance.DCDYJCActivity;
import com.norderen.batterymonitor.start.dianchijiance.DianChiJianCeResultActivity;
import com.norderen.batterymonitor.start.qidongxitongceshi.QDXTCSActivity;
import com.norderen.batterymonitor.uitils.SQLUtils;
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

public class HistoryActivity extends BaseActivity {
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
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;

    /**
     * Only the left toolbar image is wired here, and tapping it closes the screen.
     */
    @OnClick(value = {R.id.toolBarCenterLeftImg})
    private void click(View view){
        switch (view.getId()){
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }
    @Override
    protected void initTitle() {
       // Depends on mToolBarCenterTextView having been bound in setContentView, so this must not
       // run before that.
       mToolBarCenterTextView.setText(getString(R.string.history));
    }
    @ViewById(R.id.historySwipeRecyclerView)
    private SwipeRecyclerView mHistorySwipeRecyclerView;
    /**
     * The same list instance is passed to HistoryAdapter, which reads it directly, so replacing
     * this field with a new list would leave the adapter showing the old one.
     */
    List<HistoryShowEntity> mHistoryShowEntities;
    private HistoryAdapter mHistoryAdapter;

    private void initSetHistoryData(){
        List<HistoryEntity> list;
        mHistoryShowEntities= new ArrayList<>();
        mHistorySwipeRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
         mHistoryAdapter = new HistoryAdapter(this,mHistoryShowEntities);
        mHistorySwipeRecyclerView.setAdapter(mHistoryAdapter);
        // Pull-to-refresh and load-more are turned off because the whole history is read once
        // here.
        mHistorySwipeRecyclerView.setRefreshEnable(false);
        mHistorySwipeRecyclerView.setLoadMoreEnable(false);
        // With no stored rows the list stays empty and the adapter shows nothing. historySort
        // removes every entry from the list it is given, so list is empty once grouping is done.
        list = SQLUtils.listAllHistoryEntity();
        if(list.size()>0){
            List<HistoryShowEntity> listdata = HistorySortUtils.historySort(list);
            if (listdata.size()>0){
                mHistoryShowEntities.addAll(listdata);
                mHistoryAdapter.notifyDataSetChanged();
            }
        }

        // Inner rows read this listener when they are bound, which happens on a layout pass after
        // this method returns, so setting it last still reaches every row.
        mHistoryAdapter.setOnClickListener(view -> onHistoryItemClick(view));
    }
    @Override
    protected void initData() {
        initSetHistoryData();
    }
    private boolean isOpenContent = false;

    @Override
    protected void initView() {

    }
    /**
     * Each inner row carries its position within its group as the plain tag and its group's
     * position under key -1, both set in HistoryItemAdapter.onBindViewHolder. The two values are
     * stored in HistoryAdapter's static fields and then used to find the HistoryEntity; for
     * example, tags 2 and 0 select the third entry of the first group. The entity's test type
     * picks the screen to open, each started with action HISTORYTOACTION and the entity id as the
     * string extra historyId. A type matching none of the four strings opens nothing.
     */
    void onHistoryItemClick(View view){
        switch (view.getId()){
            case R.id.historyItemLinear:
                int neiPosition = (int)view.getTag();
                int waiPosition = (int)view.getTag(-1);
                mHistoryAdapter.neiItemPosition = neiPosition;
                mHistoryAdapter.waiItemPosition = waiPosition;
                HistoryShowEntity historyShowEntity = mHistoryShowEntities.get(waiPosition);
                if (historyShowEntity!=null){
                    List<HistoryEntity> historyEntityList = historyShowEntity.getHistoryEntities();
                    if(historyEntityList.size()>0){
                        HistoryEntity historyEntity = historyEntityList.get(neiPosition);
                        if(historyEntity!=null){
                            String testType = historyEntity.getTestType();
                            Long id = historyEntity.getId();
                            if (testType.equals("TYPE_DCJC")){
                                Intent itent0 = new Intent(this, DianChiJianCeResultActivity.class);
                                itent0.setAction("HISTORYTOACTION");
                                itent0.putExtra("historyId", id+"");
                                startActivity(itent0);
                                Log.e("historyId","id="+id);
                            }else if (testType.equals("TYPE_QDXTCS")){
                                Intent itent2 = new Intent(this, QDXTCSActivity.class);
                                itent2.setAction("HISTORYTOACTION");
                                itent2.putExtra("historyId", id+"");
                                startActivity(itent2);
                            }else  if (testType.equals("TYPE_CDXTCS")){
                                Intent itent3 = new Intent(this, ChongDianXTCSActivity.class);
                                itent3.setAction("HISTORYTOACTION");
                                itent3.putExtra("historyId", id+"");
                                startActivity(itent3);
                            }else  if (testType.equals("TYPE_DCDYJC")){
                                Intent itent4 = new Intent(this, DCDYJCActivity.class);
                                itent4.setAction("HISTORYTOACTION");
                                itent4.putExtra("historyId", id+"");
                                startActivity(itent4);
                            }
                        }
                    }
                }
                break;
        }
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_history);
        // Binding must follow setContentView because the annotated views only exist once the
        // layout is inflated.
        ViewUtils.bind(this);
        EventBus.getDefault().register(this); // 注册eventBus
    }
        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in setContentView, so EventBus stops delivering
            // ClassEvent to this activity once it is destroyed.
            EventBus.getDefault().unregister(this);
        }

// eventBus切换语言
    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        // Passes the root content view to ViewUtil.updateViewLanguage, so the update covers the
        // whole screen rather than a single widget.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

}
