/*
 * Runs the starter-system test screen: it asks a service by broadcast to start the test, waits for
 * broadcast replies, and then turns the millivolt samples in CmdUtils.getInstance().qdV into a
 * chart, a start voltage, a start time and a good or not-good verdict. setContentView binds the
 * views, registers for EventBus and sets up the chart axes. initData wires the continue text,
 * registers the receiver and reads the launch intent. A QDXTCSFINISHACTION broadcast runs
 * initCountQD on the main thread. onDestroy undoes both registrations and broadcasts a stop.
 */
package com.norderen.batterymonitor.start.qidongxitongceshi;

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
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.start.StartActivity;
import com.norderen.batterymonitor.uitils.LogUtil;
import com.norderen.batterymonitor.uitils.MyMarkerView;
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

/**
 * 启动系统测试
 */
public class QDXTCSActivity extends BaseActivity {

    @ViewById(R.id.cdxtSugestureImg)
    private ImageView mCdxtSugestureImg;
    @ViewById(R.id.qdxtcsCoordinateXTitle)
    private AppTextView mQdxtcsCoordinateXTitle;
    @ViewById(R.id.qdxtcsCoordinateYTitle)
    private AppTextView mQdxtcsCoordinateYTitle;
    @ViewById(R.id.chart1)
    private LineChart mChart;
    @ViewById(R.id.qidongTitleContentLinear)
    private LinearLayout mQidongTitleContentLinear;
    /**
     * Custom layout whose start-button callback reports a drag offset, which fades mCdxtStartImg
     * in initStartButtonListener.
     */
    @ViewById(R.id.QDXTLayout)
    private QDXTLayout mQDXTLayout;
    @ViewById(R.id.cdxtStartImg)
    private ImageView mCdxtStartImg;

    @ViewById(R.id.dianChiResultBg)
    private ImageView mDianChiResultBg;
    @ViewById(R.id.dianChiResultTextView)
    private AppTextView mDianChiResultTextView;
    @ViewById(R.id.qdxtcsCoordinateRel)
    private RelativeLayout mQdxtcsCoordinateRel;
    @ViewById(R.id.qdTimeText)
    private AppTextView mQdTimeText;
    @ViewById(R.id.qdVText)
    private AppTextView mQdVText;
    @ViewById(R.id.cirCleView)
    private CirCleView mCirCleView;
    @ViewById(R.id.qdxtAnimLinear)
    private LinearLayout mQdxtAnimLinear;
    /**
     * Gets the sweep animation in startWeepAnim while the progress layout mSweepAnimLinear is
     * visible.
     */
    @ViewById(R.id.sweepView)
    private SweepView mSweepView;
    @ViewById(R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;
    @ViewById(R.id.qidongWholeLinear)
    private LinearLayout mQidongWholeLinear;
    @ViewById(R.id.qdnextText)
    private AppTextView mQdnextText;
    @ViewById(R.id.qdfuzaitishi)
    private AppTextView mQdfuzaitishi;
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
    private int positon2;
    /**
     * Set in initCountQD to the same list object that CmdUtils holds as qdV, not a copy, so
     * sorting it reorders CmdUtils' samples too.
     */
    private List<Float> list;
    private int position;
    private Float vCur;
    private String qdV;
    private int qdTime;
    private String qdVCur;
    private String bleAddress;//蓝牙地址
    private String historyId;
    private String qd250VJson;
    /**
     * First value of the final chart list in initCountQD, in mV; the start time is measured until
     * the curve climbs back to 1 V below it.
     */
    private Float firstInt;
    /**
     * Smallest sample of the run in mV, which is the voltage dip while the starter cranks.
     */
    private Float minInt;
    /**
     * Start voltage result in mV: the first sample at least 1.8 V above minInt, or 0 when none is
     * found.
     */
    private Float qdV2 = 0F;
    private boolean isFirstCheck0 = true;
    private boolean isFirstCheckresultLastTime = true;
    private int isFirstCheckresultLastTimePosition = 0;
    /**
     * 监测结果 好or非好
     */
    private String resultStr;
    private int qdPositon;
    /**
     * Index in the chart list where the voltage has recovered; initCountQD turns it into
     * milliseconds at 20 ms per step.
     */
    private int positionH;


    /**
     * Only the toolbar's left image is bound here, and it closes the screen.
     */
    @OnClick({R.id.toolBarCenterLeftImg})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
        }

    }

    private void initSaveData() {
    }

    /**
     * 发送启动系统测试广播
     */
    private void initSendTest() {
        // Broadcast picked up outside this activity to begin a test; results come back through the
        // actions registered in registerBroadCast.
        sendBroadcast(new Intent("BLESERVICEQDXTCSACTION"));
    }

    private void initSendStopThread() {
        sendBroadcast(new Intent("QDXTCSSTOPACTION"));
    }

    /**
     * Teardown mirrors setup: the receiver from registerBroadCast and the EventBus registration
     * from setContentView are both released, and QDXTCSSTOPACTION is broadcast to end the running
     * test.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        initSendStopThread();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    /**
     * Work lists rebuilt on each initCountQD call: the samples in arrival order, those before the
     * minimum, and the minimum plus those after it, which becomes the chart data.
     */
    private List<Float> listSum;
    private List<Float> listDelet;
    private List<Float> listRemiDelet;


    /**
     * 监测是否更改语言
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        // EventBus calls this on the main thread for each ClassEvent once setContentView has
        // registered; it reapplies the current language to every view under the content root.
        Log.d("test", "LangeChangeActivity got message:" + event);
        //语言更改重新更新UI
        View contentView = findViewById(android.R.id.content);
        ViewUtil.updateViewLanguage(contentView);
    }


    @Override
    protected void initTitle() {
        // Needs the toolbar views that setContentView binds through ViewUtils.bind.
        mToolBarCenterTextView.setText(getString(R.string.qiDongXiTongCeShi));
    }

    private boolean isFirstCheck = true;
    private boolean isFirstVCheck = true;

    /**
     * 蓝牙模式，二次计算，先算取移动后的最小值，再在移动后最小值及之后查找第一个大于等于最小值+1V的值
     */
    private void initCountQD2() {

        isFirstCheck = true;
        isFirstVCheck = true;
        listSum = new ArrayList<>();
        listDelet = new ArrayList<>();
        listRemiDelet = new ArrayList<>();
        mSweepAnimLinear.setVisibility(View.GONE); //扫描进度条
        mQidongWholeLinear.setVisibility(View.VISIBLE);//显示最终结果
        mQdxtAnimLinear.setVisibility(View.GONE); //开始按钮

        list = CmdUtils.getInstance().qdV;
        LogUtil.e("listSum", "qdVlistSum=" + list.toString() + ",qdVlistSumsize=" + list.size());
        if (list.size() > 0) {
            listSum.clear();
            listSum.addAll(list);
            Collections.sort(list);
            minInt = list.get(0);//取最小值
            int minIndex = listSum.indexOf(minInt);
            for (int i = 0; i < listSum.size(); i++) {

                if (i < minIndex)
                {
                    //将取值值添加至最小值前的集合内

                    listDelet.add(listSum.get(i));
                } else {
                    //将取值值添加至最小值后的集合内
                    listRemiDelet.add(listSum.get(i));
                }
            }
            //查找移动后集合内第一个大于等于移动后集合最小值+1V的值
            for (int i = 0; i < listRemiDelet.size(); i++) {
                if ((listRemiDelet.get(i) / 1000 - minInt / 1000) >= 1) {
                    if (isFirstCheck) {
                        positionH = i;
                        qdV2 = listRemiDelet.get(i);
                        isFirstCheck = false;

                    }
                }
            }


        } else {
            Log.e("cmd", "启动无效");
        }
        for (int i = 0; i < listDelet.size(); i++) {
            listRemiDelet.add(listDelet.get(0));
        }


        if (qdV2 == 0) {

            for (int i = 0; i < listRemiDelet.size(); i++) {
                if ((listRemiDelet.get(i) / 1000 - minInt / 1000) >= 1) {
                    if (isFirstCheck) {
                        positionH = i;
                        qdV2 = listRemiDelet.get(i);
                        isFirstCheck = false;

                    }
                }
            }
        }


        position = positionH + 2;
        qdTime = position * 20;

        LogUtil.e("listSum", "listDelet=" + listDelet.toString() + ",listDelet.size=" + listDelet.size() + "\nlistSumsize=" + listRemiDelet.size() + ",listRemiDelet=" + listRemiDelet.toString());

        if (listDelet.size() > 0) {
            listRemiDelet.add(0, listDelet.get(0));
            listRemiDelet.add(1, listDelet.get(0));
        } else {
            if (listRemiDelet.size() > 1) {
                listDelet.add(listRemiDelet.get(listRemiDelet.size() - 1));
                listRemiDelet.add(0, listDelet.get(0));
                listRemiDelet.add(1, listDelet.get(0));
            }
        }
        listRemiDelet.remove(listRemiDelet.size() - 1);
        listRemiDelet.remove(listRemiDelet.size() - 2);
        //曲线
        initSetChar(listRemiDelet);
        if (qdV2 == null) {
            qdV2 = 0F;
        }
        //显示启动时间
        mQdTimeText.setText(qdTime + "ms");
        qdVCur = NumUtils.getDecimalFormat().format(((float) qdV2 / 1000f));
        mQdVText.setText(qdVCur + "V");
        resultStr = "";
        if (qdV2 / 1000 != 0) {
            //≥9.6为好，否则非好
            if (qdV2 / 1000 >= 9.6) {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancehao);
                mDianChiResultTextView.setText(getString(R.string.qdhao));
                resultStr = getString(R.string.qdhao);
            } else {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
                mDianChiResultTextView.setText(getString(R.string.qdnothao));
                resultStr = getString(R.string.qdnothao);
            }
            Log.e("cmdutils", "qd finish");


        } else {
            mDianChiResultTextView.setText(getString(R.string.qdnothao));
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
            resultStr = getString(R.string.qdnothao);
        }


    }

    /**
     * 蓝牙模式先计算取移动后的最小值，再在该值上+1.8，找到对应的时间和电压
     */
    private void initCountQD() {

        // The search flags, result index and voltage are reset so a second finish broadcast on
        // this screen does not reuse the previous run's values.
        isFirstCheck = true;
        // A test run again on this screen searches its own samples, not the last run's result.
        isFirstVCheck = true;
        positionH = 0;
        qdV2 = 0F;
        listSum = new ArrayList<>();
        listDelet = new ArrayList<>();
        listRemiDelet = new ArrayList<>();
        mSweepAnimLinear.setVisibility(View.GONE); //扫描进度条
        mQidongWholeLinear.setVisibility(View.VISIBLE);//显示最终结果
        mQdxtAnimLinear.setVisibility(View.GONE); //开始按钮

        // If CmdUtils has no samples, only the log in the else branch runs; the time then ends as
        // 0 ms, the voltage as 0 and the verdict as not good, and the chart is left unchanged.
        list = CmdUtils.getInstance().qdV;
        LogUtil.e("listSum", "qdVlistSum=" + list.toString() + ",qdVlistSumsize=" + list.size());
        if (list.size() > 0) {
            // The arrival-order copy must be taken before the sort below, because the sort
            // reorders the shared list in place.
            listSum.clear();
            listSum.addAll(list);
            //从小到大排序
            Collections.sort(list);
            minInt = list.get(0);//取最小值
            // indexOf returns the first occurrence, so when the minimum repeats, the split happens
            // at its earliest arrival.
            int minIndex = listSum.indexOf(minInt);
            // Example with samples 12000, 11800, 9000, 9500, 11000, 12000 mV: minIndex is 2, so
            // listDelet gets 12000 and 11800 and listRemiDelet gets 9000, 9500, 11000 and 12000.
            for (int i = 0; i < listSum.size(); i++) {

                if (i < minIndex)
                {
                    //将取值值添加至最小值前的集合内

                    listDelet.add(listSum.get(i));
                } else {
                    //将取值值添加至最小值后的集合内
                    listRemiDelet.add(listSum.get(i));
                }
            }


            // Pads the tail with one copy of its last value for each sample cut from the front, so
            // the list keeps the run's length; in the example two more 12000s are added, giving
            // six values.
            for (int i = 0; i < listDelet.size(); i++) {
                listRemiDelet.add(listRemiDelet.get(listRemiDelet.size() - 1));
            }


            // qdV2 is cleared above, so this search runs for each finished run. Samples are in mV;
            // the first sample at least 1.8 V above the minimum is kept, e.g. 10800 for a minimum
            // of 9000.
            if (qdV2 == 0) {

                for (int i = 0; i < listRemiDelet.size(); i++) {
                    // Float division gives volts, so in the example 9500 is only 0.5 V above 9000
                    // and 11000 is the first match at 2.0 V.
                    if ((listRemiDelet.get(i) / 1000 - minInt / 1000) >= 1.8) {
                        if (isFirstCheck) {
                            qdV2 = listRemiDelet.get(i);
                            isFirstCheck = false;

                        }
                    }
                }
            }


            LogUtil.e("listSum", "listDelet=" + listDelet.toString() + ",listDelet.size=" + listDelet.size() + "\nlistSumsize=" + listRemiDelet.size() + ",listRemiDelet=" + listRemiDelet.toString());

            // Two copies of the first pre-minimum sample go in front, so the chart starts at the
            // resting voltage before the dip; in the example the list becomes eight values,
            // starting 12000, 12000, 9000.
            if (listDelet.size() > 0) {
                listRemiDelet.add(0, listDelet.get(0));
                listRemiDelet.add(1, listDelet.get(0));
            } else {
                if (listRemiDelet.size() > 1) {
                    // When the minimum is the first sample there is no resting value before it, so
                    // one is made from the last sample: a last value of 12000 puts 11000 in
                    // listDelet and 10999 twice at the front.
                    listDelet.add(listRemiDelet.get(listRemiDelet.size() - 1) - 1000);
                    listRemiDelet.add(0, listDelet.get(0) - 1);
                    listRemiDelet.add(1, listDelet.get(0) - 1);
                }
            }

            // The two removals undo the two insertions: eight values drop to seven by removing the
            // last, then the value now second from the end goes, leaving 12000, 12000, 9000, 9500,
            // 11000, 12000 in the example.
            listRemiDelet.remove(listRemiDelet.size() - 1);
            listRemiDelet.remove(listRemiDelet.size() - 2);


            //曲线
            initSetChar(listRemiDelet);


            //时间：最小值之后第一个回到不低于首值-1V的位置
            firstInt = listRemiDelet.get(0);
            // In the example firstInt is 12000, so the threshold is 11 V and i must be above 4;
            // index 5 holds 12000 and becomes positionH.
            for (int i = 0; i < listRemiDelet.size(); i++) {
                // Takes the first index after minIndex+2 whose value is back to no less than
                // firstInt minus 1 V. isFirstVCheck keeps later matches from overwriting it.
                if (((listRemiDelet.get(i) / 1000 - (firstInt / 1000 - 1)) >= 0) && i > minIndex + 2) {
                    if (isFirstVCheck) {
                        isFirstVCheck = false;
                        positionH = i;
                    }
                }
            }
        } else {
            Log.e("cmd", "启动无效");
        }
        // Each chart step counts as 20 ms and two steps are added, so positionH 5 gives 7 steps
        // and 140 ms, which the floor below raises to 810 ms; positionH 40 would give 840 ms.
        position = positionH + 2;
        qdTime = position * 20;
        // Any computed time under 810 ms is shown as 810 ms.
        if (qdTime < 810) {
            qdTime = 810;
        }
        // With no sample 1.8 V above the minimum there is no valid start, so the time shows 0 ms,
        // overriding the 810 ms floor.
        if (qdV2 == 0) {
            qdTime = 0;
        }
        LogUtil.e("listSum", "qdV2=" + qdV2 + ",position=" + position + ",qdTime=" + qdTime);

        //显示启动时间

        mQdTimeText.setText(qdTime + "ms");
        // Shown in volts through NumUtils' decimal format, so 11000 mV is displayed as 11 V in
        // that format.
        qdVCur = NumUtils.getDecimalFormat().format(((float) qdV2 / 1000f));
        mQdVText.setText(qdVCur + "V");
        resultStr = "";
        // A start voltage of 9.6 V or more gets the good image and text; any lower value,
        // including 0, gets the not-good ones, and the text is also kept in resultStr.
        if (qdV2 / 1000 != 0) {
            //≥9.6为好，否则非好
            if (qdV2 / 1000 >= 9.6) {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancehao);
                mDianChiResultTextView.setText(getString(R.string.qdhao));
                resultStr = getString(R.string.qdhao);
            } else {
                mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
                mDianChiResultTextView.setText(getString(R.string.qdnothao));
                resultStr = getString(R.string.qdnothao);
            }
            Log.e("cmdutils", "qd finish");


        } else {
            mDianChiResultTextView.setText(getString(R.string.qdnothao));
            mDianChiResultBg.setBackgroundResource(R.mipmap.jiancezhong);
            resultStr = getString(R.string.qdnothao);
        }


    }

    /**
     * 设置表格
     */
    private void initSetCharView() {

        // Limits how many x steps are visible at once before the user scrolls.
        mChart.setVisibleXRangeMaximum(8);
        // 创建一个自定义的标记以替代图例
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // A negative offset of half the marker's measured width centres the marker horizontally
        // over the touched point.
        mv.setOffset(-mv.getMeasuredWidth() / 2, 0);
        mChart.setMarker(mv);

        // 重置现有限制线
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // 轴坐标
        leftAxis.enableGridDashedLine(5, 5, 1);
        leftAxis.setAxisLineColor(Color.rgb(28, 98, 108));
        leftAxis.setAxisLineWidth(2);
        leftAxis.setDrawZeroLine(false);
        // 自定义Y轴最大最小值范围
        leftAxis.setAxisMinimum(8f);
        // The y axis is fixed at 8 V to 15 V, the range initSetChar plots; values outside it fall
        // off the visible area.
        leftAxis.setAxisMaximum(15f);
        leftAxis.setTextSize(8);
        leftAxis.setTextColor(Color.WHITE);
        XAxis xAxis = mChart.getXAxis();

        xAxis.setAxisLineColor(Color.rgb(28, 98, 108));
        xAxis.setAxisLineWidth(2);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(5, 5, 1);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(5);
        xAxis.setTextSize(8);
        xAxis.setTextColor(Color.WHITE);

        // Only the left axis is shown, so values are read against one scale.
        mChart.getAxisRight().setEnabled(false);
    }


    /**
     * 创建启动测试动画
     */
    private void initStartButtonListener() {

        //这里是动画代码--控制alpha值作为透明度的渐变
        mQDXTLayout.setOnStartButtonClickListener(new QDXTLayout.OnStartButtonClickListener() {
            @Override
            public void startButtonClick(float x) {
                // Alpha falls from 1.0 at offset 0 to 0.4 at an offset of 10 in either direction;
                // an offset of 5 gives 0.7.
                mCdxtStartImg.setAlpha(1.0f - Math.abs(x) / 10f * 0.6f);

            }
        });

        mQDXTLayout.setOnFinishListener(new QDXTLayout.OnFinishListener() {
            @Override
            public void onFinish(boolean isOk) {

            }
        });

    }

    /**
     * Registered in registerBroadCast from initData and unregistered in onDestroy; onReceive runs
     * on the main thread, so initCountQD can update views directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The service reports that the samples in CmdUtils are complete, so the results are
            // computed and shown.
            if (action.equals("QDXTCSFINISHACTION")) {
                initCountQD();

            } else if (action.equals("QDXTERRORACTION")) {
                //启动系统错误
                Intent intentError = new Intent(QDXTCSActivity.this, StartActivity.class);
                // Returns the error result code to the activity that started this one for a
                // result, then closes.
                QDXTCSActivity.this.setResult(Constans.QDXTERRORRESULTCODE, intentError);
                finish();
            } else if (action.equals("QDXTSHOWOKACTION")) {
                //启动系统完成按钮显示
                showOkButton();


            } else if (action.equals("BLEDISCONNECTACTION")) {
                //断开蓝牙
                finish();
            }
        }
    };


    private void showOkButton() {


        // Makes the continue text visible; its click listener from initData starts the sweep view.
        mQdnextText.setVisibility(View.VISIBLE);

    }


    @Override
    protected void setContentView() {
        // Views are bound right after the layout is inflated, so later setup, including the chart
        // setup below, can use the annotated fields; EventBus registration here is released in
        // onDestroy.
        setContentView(R.layout.activity_qdxtcs);
        ViewUtils.bind(this);

        EventBus.getDefault().register(this);

        initSetCharView();

    }


    @Override
    protected void initView() {

        // Only attaches the QDXTLayout callbacks; the test itself is started from initGetIntent.
        initStartButtonListener();


    }


    /***
     * 获取上一个activity的intent
     */
    private void initGetIntent() {

        // With a missing or empty action nothing runs, and the views keep their layout defaults.
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null && !action.isEmpty()) {

            if (action.equals("DCCSSELECTTOQDXTCSACTIVITY")) {
                //发送启动系统测试
                Log.e("DCJCResultActivity", "DCCSSELECTTOQDXTCSACTIVITY=");
                // The test starts as soon as the screen opens from the selection flow; results
                // arrive later through the receiver.
                initSendTest();
            } else if (action.equals("HISTORYTOACTION")) {
                //从历史记录进入，直接显示结果界面
                mSweepAnimLinear.setVisibility(View.GONE); //扫描进度条
                mQidongWholeLinear.setVisibility(View.VISIBLE);//显示最终结果
                // Coming from history, the result layout is shown straight away without starting a
                // test, and no values are computed on this path.
                mQdxtAnimLinear.setVisibility(View.GONE); //开始按钮

            }
        }
    }


    /**
     * 构建曲线
     *
     * @param mVoltageList
     */
    private void initSetChar(List<Float> mVoltageList) {
        // Each x is the sample's index; each y is the sample converted from mV to volts, rounded
        // through NumUtils' format and parsed back to a float.
        List<Entry> yVals1 = new ArrayList<Entry>();
        if (mVoltageList.size() > 0) {
            //遍历，把数据添加进list集合当中
            for (int i = 0; i < mVoltageList.size(); i++) {
                yVals1.add(new Entry(i, Float.parseFloat(NumUtils.getDecimalFormat().format(mVoltageList.get(i) / 1000))));
            }
        } else {
            // An empty list is drawn as 250 zero points, which sit below the 8 V floor of the y
            // axis.
            for (int i = 0; i < 250; i++) {
                yVals1.add(new Entry(i, 0f));
            }

        }

        //创建LineDataSet曲线

        LineDataSet set1 = new LineDataSet(yVals1, getString(R.string.qiDongXiTongCeShi));

        // Straight segments without dots or value labels keep a dense sample curve readable; the
        // label is cleared so no legend text shows.
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setColor(Color.rgb(7, 211, 248));//线条颜色
        set1.setLabel("");
        set1.setValueTextColor(Color.WHITE);//值的字体颜色
        set1.setDrawValues(false);//是否设置点上的折现值
        set1.setDrawCircles(false);//是否设置数据点

        //包含该图表当前显示的所有数据系列
        LineData data = new LineData(set1);

        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);
        //然后将之前的定义的变量，传递到图标当中，  显示
        mChart.setData(data);
        //刷新
        mChart.invalidate();

    }

    @Override
    protected void initData() {
        // The continue text only appears after a QDXTSHOWOKACTION broadcast, so this click path
        // needs that broadcast first.
        mQdnextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWeepAnim();
            }
        });

        registerBroadCast();
        // The receiver is registered before the test is requested, so the finish broadcast cannot
        // arrive before the receiver is in place.
        initGetIntent();
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // Four actions: the test finished, a start error, the continue text becoming ready, and
        // Bluetooth being disconnected.
        IntentFilter filter = new IntentFilter();
        filter.addAction("QDXTCSFINISHACTION");
        filter.addAction("QDXTERRORACTION");
        filter.addAction("QDXTSHOWOKACTION");
        filter.addAction("BLEDISCONNECTACTION");
        registerReceiver(receiver, filter);
    }


    public void startWeepAnim() {
        // Plays the sweep animation and shows the progress layout in place of both the result and
        // the start layouts.
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.sweepviewanim);
        mSweepView.startAnimation(mAnimation);

        // Resets the start flag shared with the CmdUtils singleton, which the Bluetooth command
        // code reads.
        CmdUtils.getInstance().QDStart_TAG = 0;

        mSweepAnimLinear.setVisibility(View.VISIBLE); //显示扫描进度条
        mQidongWholeLinear.setVisibility(View.GONE);//最终结果
        mQdxtAnimLinear.setVisibility(View.GONE); //开始按钮


    }

}
