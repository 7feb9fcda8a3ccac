/*
 * Shows the charging-system test prompt screen, where a sweep animation plays while the test
 * starts and a prompt panel then replaces it. initData registers the receiver before broadcasting
 * CDXTCSSTARTACTION. A QDXTCSSTARTKZACTION reply swaps the animation for the prompt, and
 * BLEDISCONNECTACTION closes the screen. Tapping cdnextText opens ChongDianXTCSActivity with
 * action DCCSSELECTTOCDXTACTIVITY and finishes this screen. The receiver and the EventBus
 * subscription registered here are both released in onDestroy, and language-change events
 * re-translate the content view.
 */
package com.norderen.batterymonitor.start.chongdianxitongceshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.view.CirCleView;
import com.norderen.batterymonitor.uitils.view.SweepView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CDXTCEPiontActivity extends BaseActivity {

    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;

    @ViewById(R.id.cdnextText)
    private AppTextView mCdnextText;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @ViewById(R.id.sweepView)
    private SweepView mSweepView;
    @ViewById(R.id.cirCleView)
    private CirCleView mCirCleView;
    @ViewById(R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;
    @ViewById(R.id.cdxtcsPointLinear)
    private LinearLayout mCdxtcsPointLinear;

    /**
     * Both bound views share one handler that branches on the view id: the next text moves on to
     * the result screen, and the left toolbar image closes this screen.
     */
    @OnClick({R.id.cdnextText, R.id.toolBarCenterLeftImg})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.cdnextText:
                initCdxtNext();
                break;
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_cdxtcepiont);
        // Runs after the layout is set, so the @ViewById and @OnClick annotations above have
        // inflated views to bind to; initTitle, initView and the receiver all read those fields.
        ViewUtils.bind(this);
        //注册EventBus事件
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(this.getString(R.string.chongDianXiTongCeShi));
    }

    @Override
    protected void initView() {
        // 扫描动画
        startWeepAnim();

    }

    /**
     * The receiver is registered before the start broadcast goes out, so a fast
     * QDXTCSSTARTKZACTION reply is not missed.
     */
    @Override
    protected void initData() {
        //注册广播
        initRegisterBroadCast();
        //发送充电测试广播
        iniSendCDBroadCast();
    }

    /**
     * 发送充电测试广播
     */
    private void iniSendCDBroadCast() {
        // Fire-and-forget: nothing waits for a reply here, and the outcome arrives only through
        // the receiver.
        Intent intent = new Intent("CDXTCSSTARTACTION");
        sendBroadcast(intent);
    }

    /**
     * 跳转到充电系统测试
     */
    private void initCdxtNext() {
        // This action makes ChongDianXTCSActivity.initGetIntent start its sweep animation and
        // reset CmdUtils.cd_startState, and finishing here keeps this prompt off the back stack.
        Intent intent = new Intent(this, ChongDianXTCSActivity.class);
        intent.setAction("DCCSSELECTTOCDXTACTIVITY");
        startActivity(intent);
        finish();
    }

    /**
     * 注册广播
     */
    private void initRegisterBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("QDXTCSSTARTKZACTION");
        intentFilter.addAction("BLEDISCONNECTACTION");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 广播监听器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Registered without a handler, so onReceive runs on the main thread and can change
            // view visibility directly.
            if (action.equals("QDXTCSSTARTKZACTION")) {//刷新UI，展示提示布局
                initShowTARTKZDialog();
            } else if (action.equals("BLEDISCONNECTACTION")) {//蓝牙已经断开
                finish();
            }
        }
    };

    /**
     * 隐藏扫描动画，显示提示布局
     */
    private void initShowTARTKZDialog() {
        // Only container visibility changes here, which is the reverse of startWeepAnim; the sweep
        // view's animation is left attached.
        mSweepAnimLinear.setVisibility(View.GONE);
        mCdxtcsPointLinear.setVisibility(View.VISIBLE);
    }


    /**
     * 启动动画
     */
    public void startWeepAnim() {
        // Starts the sweep rotation and forces the animation panel visible and the prompt hidden,
        // so the screen opens in the waiting state.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        mSweepView.startAnimation(rotateAnimation);
        mSweepAnimLinear.setVisibility(View.VISIBLE);
        mCdxtcsPointLinear.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus事件
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in initData; if initData had not run, this call would throw
        // IllegalArgumentException.
        unregisterReceiver(receiver);

    }

    /**
     * 更新视图语言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        // ThreadMode.MAIN delivers this event on the main thread, so the view tree can be updated
        // here without posting.
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        //更新该主Activity对应的布局
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


}
