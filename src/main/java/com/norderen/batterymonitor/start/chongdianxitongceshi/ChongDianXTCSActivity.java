/*
 * Shows the charging-system test result: load voltage, ripple, no-load voltage, a verdict and a
 * line chart. When opened with action DCCSSELECTTOCDXTACTIVITY, it plays a sweep animation, resets
 * CmdUtils.cd_startState and waits for a CDXTCSFINISHACTION broadcast. initUpdateUI then reads the
 * samples in CmdUtils.cdV and the no-load value cd_kzvol, fills the readings, draws the chart and
 * picks the verdict through initSetResult. When opened with HISTORYTOACTION, it shows the result
 * panel straight away. BLEDISCONNECTACTION closes the screen, and onDestroy broadcasts
 * CDXTCSSTOPACTION before releasing the receiver and the EventBus subscription.
 */
package com.norderen.batterymonitor.start.chongdianxitongceshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.uitils.NumUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.view.CirCleView;
import com.norderen.batterymonitor.uitils.view.SweepView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChongDianXTCSActivity extends BaseActivity {

    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    /**
     * Only the left toolbar image is handled, and it closes the screen.
     */
    @OnClick({R.id.toolBarCenterLeftImg})
    private void click(View view){
        switch (view.getId()){
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }
    }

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

    @ViewById(R.id.boWenDianYaContent)
    private AppTextView mBoWenDianYaContent;//波纹电压内容
    @ViewById(R.id.kongzaidianyaContent)
    private AppTextView mKongzaidianyaContent;//空载电压内容
    @ViewById(R.id.youzaidianyaContent)
    private AppTextView mYouzaidianyaContent;//有载电压内容

    @ViewById(R.id.cdxtResultBg)
    private ImageView mCdxtResultBg;//测试结果背景
    @ViewById(R.id.cdxtResultTextView)
    private AppTextView mCdxtResultTextView;//充电结果内容

    @ViewById(R.id.chart1)
    private LineChart mChart;
    @ViewById(R.id.cdxtCoordinateYTitle)
    private AppTextView mCdxtCoordinateYTitle;//y坐标轴的显示
    @ViewById(R.id.cdxtCoordinateXTitle)
    private AppTextView mCdxtCoordinateXTitle;//x坐标轴的显示

    @ViewById(R.id.kongzaidianyaTitle)
    private AppTextView mKongzaidianyaTitle;

    @ViewById(R.id.youzaidianyaTitle)
    private AppTextView mYouzaidianyaTitle;

    @ViewById(R.id.cdxtCoordinateRel)
    private RelativeLayout mCdxtCoordinateRel;
    @ViewById(R.id.kongzaidianyaXiaRel)
    private RelativeLayout mKongzaidianyaXiaRel;
    @ViewById(R.id.kongzaidianyaXiaTitle)
    private AppTextView mKongzaidianyaXiaTitle;
    @ViewById(R.id.cdxtWholeLinear)
    private LinearLayout mCdxtWholeLinear;

    /**
     * Lowest charging sample in mV, held as a boxed Float; reset to 0 at each update and clamped
     * so it never goes below 0.
     */
    private Float yzV;//有载
    /**
     * Holds the same list object as CmdUtils.cdV, not a copy, so sorting it also reorders the
     * shared list.
     */
    private List<Float> cdV;
    /**
     * Spread of the samples divided by 6, shown in mV.
     */
    private float bwV;//波纹电压
    /**
     * No-load voltage in mV, clamped to 0; initSetResult compares it in volts.
     */
    private float kzV;//空载电压

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_chong_dian_xtcs);
        // Binding comes before initSetCharView because that method configures mChart, one of the
        // bound fields.
        ViewUtils.bind(this);
        //注册EventBus事件
        EventBus.getDefault().register(this);
        //初始化图像视图UI
        initSetCharView();
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(this.getString(R.string.chongDianXiTongCeShi));
    }

    @Override
    protected void initView() {
    }

    /**
     * The receiver is registered before initGetIntent starts the animation, so a finish broadcast
     * that arrives right away is still handled.
     */
    @Override
    protected void initData() {
        //注册广播
        initRegisterBroadCast();
        //初始化获取Intent
        initGetIntent();
    }

    /**
     * 初始化获取Intent
     */
    private void initGetIntent() {
        String action = getIntent().getAction();
        // A launch with no action leaves both panels as the layout defines them.
        if (action == null || action.isEmpty()) {
            return;
        }
        if (action.equals("DCCSSELECTTOCDXTACTIVITY")) {//从测试选择跳转
            Log.e("DCJCResultActivity", "DCCSSELECTTOQDXTCSACTIVITY=");
            // 扫描动画
            startWeepAnim();

        } else if (action.equals("HISTORYTOACTION")) {
            // History view: swaps to the result panel without running initUpdateUI or reading
            // CmdUtils.
            mSweepAnimLinear.setVisibility(View.GONE);
            mCdxtWholeLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册广播
     */
    private void initRegisterBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CDXTCSFINISHACTION");
        intentFilter.addAction("BLEDISCONNECTACTION");
        // Both actions are released again by unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 广播监听器
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered without a handler, so onReceive runs on the main thread and may update
            // views directly.
            String action = intent.getAction();
            if (action.equals("CDXTCSFINISHACTION")) {//充电系统测试结束
                initUpdateUI();
            } else if (action.equals("BLEDISCONNECTACTION")) {//蓝牙已经断开
                finish();
            }
        }
    };

    //保存的测试记录
    private String historyId;
    //测试结果的文字
    private String resultStr;

    private void initSaveData() {
    }


    /**
     * 更新UI
     */
    private void initUpdateUI() {
        // Swaps the sweep panel for the result panel before the readings are written.
        mSweepAnimLinear.setVisibility(View.GONE);
        mCdxtWholeLinear.setVisibility(View.VISIBLE);

        cdV = CmdUtils.getInstance().cdV;
        Log.e("CDXT", "cdV=" + cdV.toString());
        yzV = 0f;
        // With no samples, the load and ripple texts stay unchanged and yzV remains 0.
        if (cdV.size() > 0) {
            // After sorting, the first element is the lowest sample and the last the highest.
            // Example: [13800, 13200, 13500] becomes [13200, 13500, 13800], so the load reading is
            // 13200 / 1000 = 13.2 V, as formatted by NumUtils.
            Collections.sort(cdV);
            yzV = cdV.get(0);//有载最小点
            if (yzV < 0) {//如果小于0,置0
                yzV = 0f;
            }
            mYouzaidianyaContent.setText(NumUtils.getDecimalFormat().format(yzV / 1000.0f) + "V");
            Float cdBigV;//充电最大点和最小点
            Float cdSmallV;
            // With one sample, max and min are the same element, so the ripple is 0.
            if (cdV.size() > 1) {
                cdBigV = cdV.get(cdV.size() - 1);
                cdSmallV = cdV.get(0);
            } else {
                cdBigV = cdV.get(0);
                cdSmallV = cdV.get(0);
            }
            // With the sorted samples above, (13800 - 13200) / 6 = 100, shown as 100mV.
            bwV = (cdBigV - cdSmallV) / 6;
            if (bwV < 0) {//如果小于0,置0
                bwV = 0f;
            }
            mBoWenDianYaContent.setText(NumUtils.getDecimalFormat().format(bwV) + "mV");
        }
        // The no-load value is read even when cdV is empty, so the no-load text and the verdict
        // are refreshed on every call.
        kzV = CmdUtils.getInstance().cd_kzvol;
        if (kzV < 0) {//如果小于0,置0
            kzV = 0f;
        }
        mKongzaidianyaContent.setText(NumUtils.getDecimalFormat().format(kzV / 1000.0f) + "V");

        //设置折线图表数据
        initSetCharData(cdV);
        //设置测试结果
        initSetResult(kzV);
    }

    /**
     * 设置测试结果 空载电压
     */
    private void initSetResult(float kzV) {
        // Cleared first so that it ends up holding exactly the verdict text picked below.
        resultStr = "";
        // Verdict bands in volts: above 14.7 is high, 13.5 to 14.7 inclusive is good, above 12.8
        // and below 13.5 is low, and anything else is an error, including exactly 12.8 and a
        // clamped 0. Example: kzV 14000 gives 14.0 V, the good band.
        if ((kzV / 1000.0f) > 14.7) {//测试结果 偏高
            mCdxtResultBg.setBackgroundResource(R.mipmap.jiancecha);
            mCdxtResultTextView.setText(this.getString(R.string.cdpiangao));
            resultStr = this.getString(R.string.cdpiangao);
        } else if ((kzV / 1000.0f) >= 13.5 && (kzV / 1000.0f) <= 14.7) {//测试结果 好
            mCdxtResultBg.setBackgroundResource(R.mipmap.jiancehao);
            mCdxtResultTextView.setText(this.getString(R.string.cdpianok));
            resultStr = this.getString(R.string.cdpianok);
        } else if ((kzV / 1000.0f) > 12.8f && (kzV / 1000.0f) < 13.5) {//测试结果 偏低
            mCdxtResultBg.setBackgroundResource(R.mipmap.jiancezhong);
            mCdxtResultTextView.setText(this.getString(R.string.cdpiandi));
            resultStr = this.getString(R.string.cdpiandi);
        } else {//测试结果 异常
            mCdxtResultBg.setBackgroundResource(R.mipmap.jiancecha);
            mCdxtResultTextView.setText(this.getString(R.string.cdfdjerror));
            resultStr = this.getString(R.string.cdfdjerror);
        }
    }


    /**
     * 发送充电测试广播
     */
    private void iniSendCDBroadCast() {
        Intent intent = new Intent("CDXTCSSTARTACTION");
        sendBroadcast(intent);
    }

    //设置表格展示内容，图表使用随机生成的数据
    private void initSetCharData(List<Float> cdV) {

        // Builds 20 points at x = 0, 10, …, 190 with y = Math.random() * 5 + 40, so y falls in
        // [40, 45); each y is rounded through the NumUtils format, parsed back to float, and lies
        // inside the 30–60 axis range from initSetCharView.
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < 20; i++) {
            entries.add(new Entry(i * 10, Float.parseFloat(NumUtils.getDecimalFormat().format(Math.random() * 5 + 40))));
        }

        LineDataSet dataSet = new LineDataSet(entries, this.getString(R.string.chongDianXiTongCeShi)); // add entries to dataset

        // Draws a smoothed curve with no point markers and no value labels.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setColor(Color.rgb(7, 211, 248));//折线图颜色
        dataSet.setLabel("");//折现图表名字
        dataSet.setDrawValues(false);//绘制图表具体的数值，是否画点上的值
        dataSet.setDrawCircles(false);//设置指定点是否绘制圆；

        LineData lineData = new LineData(dataSet);

        // 动画
        mChart.animateX(4000); // 立即执行的动画,x轴
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);
        // setData installs the new data set, and invalidate triggers the redraw.
        mChart.setData(lineData);
        mChart.invalidate(); // refresh
    }

    private void initSetCharView() {
        // Called once from setContentView. It fixes the left axis at 30–60 with a dashed grid and
        // hidden labels, so the scale does not follow the data.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); //清除所有的限制线
        leftAxis.enableGridDashedLine(5f, 5f, 1f);//虚拟网格线虚显示
        leftAxis.setAxisLineColor(Color.rgb(28, 98, 108));//坐标轴颜色
        leftAxis.setAxisLineWidth(2f);
        leftAxis.setAxisMinimum(30f);
        leftAxis.setLabelCount(3);//设置Y坐标轴上的值
        leftAxis.setDrawLabels(false);//设置Y轴上面的数字
        leftAxis.setAxisMaximum(60f);
        leftAxis.setDrawZeroLine(false);//设置是否显示0这个值所在在Y轴上的位置是否画条线；
        leftAxis.setTextSize(8f);//设置Y轴坐标文字大小
        leftAxis.setTextColor(Color.WHITE);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisLineColor(Color.rgb(28, 98, 108));//坐标轴颜色
        xAxis.setAxisLineWidth(2f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(5f, 5f, 1f);//虚拟网格线虚显示
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(5f);
        xAxis.setDrawLabels(false);//设置X轴上面的字体
        xAxis.setTextSize(8f);//设置X轴坐标文字大小
        xAxis.setTextColor(Color.WHITE);//设置X轴坐标文字颜色


        mChart.getAxisRight().setEnabled(false);//不显示右侧Y轴
    }


    /**
     * 启动动画
     */
    public void startWeepAnim() {
        // Resets CmdUtils.cd_startState to 0 as the screen starts waiting; unlike the prompt
        // screen's version, it does not change panel visibility.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        mSweepView.startAnimation(rotateAnimation);
        CmdUtils.getInstance().cd_startState = 0;
    }

    /**
     * 发送停止线程
     */
    private void initSendStopThread() {
        // Sent from onDestroy on every exit, history views included, so whatever handles the test
        // can stop.
        Intent intent = new Intent("CDXTCSSTOPACTION");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送停止线程
        initSendStopThread();
        //注销EventBus事件
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in initData.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 更新视图语言
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        // After a ClassEvent, re-applies the current language to every view under the content
        // root.
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        //更新该主Activity对应的布局
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }


}
