/*
 * Drives a battery-voltage test screen: depending on the launch intent's action it starts a test
 * by broadcasting a start action, shows a saved history record, or restores the saved recording
 * interval. Test results arrive as broadcasts. One shows the voltage, a 12.0–12.6 V percentage, a
 * water-tank fill and a rotating needle; another plots the sample list from the CmdUtils singleton
 * on a line chart. A disconnect broadcast closes the screen. The recording interval can be picked
 * in a popup or a separate activity, and both paths save it, push it into CmdUtils and broadcast a
 * start action.
 */
package com.norderen.batterymonitor.start.dianchidianyajiance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.norderen.batterymonitor.uitils.DisplayUtils;
import com.norderen.batterymonitor.uitils.MyMarkerView;
import com.norderen.batterymonitor.uitils.NumUtils;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.SelectTimePopupWindow;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.view.CirCleView;
import com.norderen.batterymonitor.uitils.view.SweepView;
import com.norderen.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DCDYJCActivity extends BaseActivity {

    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.dcdyjcDCRLPercentWaterTank)
    private WaterTank mDcdyjcDCRLPercentWaterTank;
    @ViewById(R.id.dcdyjcDCRLPercentText)
    private AppTextView mDcdyjcDCRLPercentText;
    @ViewById(R.id.dcdyjcJLPLText)
    private AppTextView mDcdyjcJLPLText;
    @ViewById(R.id.dcdyjcJLPLButton)
    private RelativeLayout mDcdyjcJLPLButton;
    @ViewById(R.id.dcdyjcDCDYQuanText)
    private AppTextView mDcdyjcDCDYQuanText;
    @ViewById(R.id.cirCleView)
    private CirCleView mCirCleView;
    @ViewById(R.id.dcjczhizhenRel)
    private RelativeLayout mDcjczhizhenRel;
    @ViewById(R.id.dcdyjcDCDYText)
    private AppTextView mDcdyjcDCDYText;
    @ViewById(R.id.dcdyjcJLPLTextRep)
    private AppTextView mDcdyjcJLPLTextRep;
    @ViewById(R.id.dcdyjcCoordinateRel)
    private RelativeLayout mDcdyjcCoordinateRel;
    @ViewById(R.id.dcdyjcCoordinateYTitle)
    private AppTextView mDcdyjcCoordinateYTitle;
    @ViewById(R.id.dcdyjcCoordinateXTitle)
    private AppTextView mDcdyjcCoordinateXTitle;
    @ViewById(R.id.dcdyjcJLPLArrow)
    private ImageView mDcdyjcJLPLArrow;
    @ViewById(R.id.dcdyjcCoordinateProgressBar)
    private ProgressBar mDcdyjcCoordinateProgressBar;
    @ViewById(R.id.dcdyjcWholeContentLinear)
    private LinearLayout mDcdyjcWholeContentLinear;
    @ViewById(R.id.sweepAnimLinear)
    private LinearLayout mSweepAnimLinear;
    @ViewById(R.id.sweepView)
    private SweepView mSweepView;
    @ViewById(R.id.dcdyjcDCDYImg)
    private ImageView mDcdyjcDCDYImg;
    @ViewById(R.id.dcdyjcCoordinateLineChart)
    private LineChart mChart;
    @ViewById(R.id.dcdyjcCoordinateLineChartRel)
    private RelativeLayout mDcdyjcCoordinateLineChartRel;
    @ViewById(R.id.dcdyjcWholeLinear)
    private RelativeLayout mDcdyjcWholeLinear;

    /**
     * Runs on the main thread for the actions registered in initRegisterBroadCast; it is
     * registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver only gets the three actions registered in initRegisterBroadCast.
            if (action.equals("DCDYCSCSFINISHACTION")) {
                initUpdateUI();
            } else if (action.equals("DCDYCS255CSFINISHACTION")) {
                initUpdate255UI();
            }else if(action.equals("BLEDISCONNECTACTION")){
                finish();
            }
        }
    };
    /**
     * Non-zero samples from the last chart update, in arrival order.
     */
    List<Float> dcdyVCur;
    private List<Float> dcdyV250Yuanshi;
    private String dcdy_valCur;
    /**
     * Drops every zero sample and numbers the rest from 0, so gaps close up: a list such as
     * [12500, 0, 12400] becomes the points (0, 12.5) and (1, 12.4). An empty or all-zero list
     * gives a data set with no entries, so the chart draws no line.
     */
    private void initSetCharData(List<Float> dcdyV) {
        dcdyVCur = new ArrayList<Float>();
        for(Float item:dcdyV){
            if(item !=0){
                dcdyVCur.add(item);
            }
        }

        Log.e("DCDYJC", "initSetCharDatadcdyV=," + "dcdyV.size=" + dcdyV.size());

        List<Entry> values = new ArrayList<>();
        if (dcdyVCur.size() > 0) {
            for (int i = 0; i < dcdyVCur.size(); i++) {
                Float oneSample = dcdyVCur.get(i);
                // Each sample is divided by 1000 to volts, then formatted and parsed back to round
                // it to the format's precision. Values have to stay within the 0..30 left axis set
                // in initSetCharView.
                String dcdy = NumUtils.getDecimalFormat().format((oneSample / 1000));
                values.add(new Entry(i, Float.parseFloat(dcdy)));
            }
        }
        LineDataSet set1;

        // The legend label given here is blanked again by setLabel("") two lines down.
        set1 = new LineDataSet(values, getString(R.string.dianChiDianYaJianCe));

        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setColor(Color.rgb(7, 211, 248));
        set1.setLabel("");
        set1.setValueTextColor(Color.WHITE);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        LineData data = new LineData(set1);

        mChart.animateX(4000);
        mChart.animateY(3000);
        // The chart animates with the last animate call made before setData.
        mChart.animateXY(3000, 3000);
        // set data
        mChart.setData(data);
        mChart.invalidate();

    }
    /**
     * One-time chart styling, called from setContentView after the views are bound. The left axis
     * is fixed at 0–30 and the right axis is hidden, so only volt values from initSetCharData fit
     * the scale.
     */
    private void initSetCharView() {
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // A negative offset of half the marker's measured width centres the marker horizontally
        // over the touched point.
        mv.setOffset(-mv.getMeasuredWidth() / 2, 0);
        mChart.setMarker(mv);
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(5f, 5f, 1f);
        leftAxis.setAxisLineColor(Color.rgb(28, 98, 108));
        leftAxis.setAxisLineWidth(2f);
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(30);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextSize(8f);
        leftAxis.setTextColor(Color.WHITE);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setAxisLineColor(Color.rgb(28, 98, 108));
        xAxis.setAxisLineWidth(2f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(5f, 5f, 1f);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(5f);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.WHITE);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
    }


    /**
     * The record-interval button only works when the screen was started with
     * DCCSSELECTTODCDYJCACTIVITY. The chosen time comes back through onActivityResult under the
     * same request code.
     */
    @OnClick({R.id.toolBarCenterLeftImg,R.id.dcdyjcJLPLButton})
    private void click(View view){
        switch (view.getId()){
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            case R.id.dcdyjcJLPLButton:
                if(action!=null&&action.equals("DCCSSELECTTODCDYJCACTIVITY")){
                    startActivityForResult(new Intent(this, SelectTimeDialogActivity.class),Constans.DCDYJCTOSELECTTIMEREQUESTCODE);
                }
                break;
        }
    }
    /**
     * Set only for HISTORYTOACTION launches, from the "historyId" extra.
     */
    private String historyId;

    /**
     * The receiver is registered before initGetIntent, because initGetIntent may broadcast the
     * test start, and the finish broadcasts must have a listener by then.
     */
    @Override
    protected void initData() {
        initSetTimeData();
        initRegisterBroadCast();
        initGetIntent();

    }
    /**
     * Launch action of the intent, read in initGetIntent and checked again in click.
     */
    private String action;
    private SelectTimePopupWindow mSelectTimePopupWindow;
    private ArrayList<WheelData> strListsHour;
    private ArrayList<WheelData> strListsMunite;

    /**
     * Recording interval in minutes, kept as the string shown in the hidden rep text view and
     * stored under the "TEMPTIME" preference.
     */
    private String timeRep;
    /**
     * Builds the wheel contents: hours 0 to 48 (49 entries) and minutes 0 to 59 (60 entries), each
     * WheelData pairing the number with its text.
     */
    private void initSetTimeData() {
        strListsHour = new ArrayList<WheelData>();
        strListsMunite = new ArrayList<WheelData>();
        for (int i = 0; i <= 48; i++) {
            strListsHour.add(new WheelData(i, i + ""));
        }
        for (int i = 0; i <= 59; i++) {
            strListsMunite.add(new WheelData(i, i + ""));
        }
    }
    private void initTimePup() {
        mSelectTimePopupWindow = new SelectTimePopupWindow(DCDYJCActivity.this, itemsOnClick, mDcdyjcJLPLText, mDcdyjcJLPLTextRep);
        Log.e("", "");
        mSelectTimePopupWindow.showAtLocation((View) findViewById(R.id.dcdyjcWholeLinear), Gravity.CENTER, getResources().getDisplayMetrics().widthPixels / 2, getResources().getDisplayMetrics().heightPixels / 2);
        // The wheels are filled one second later through timePopHadler rather than right away.
        timePopHadler.sendEmptyMessageDelayed(0, 1000);
    }
    /**
     * Fills the time popup's wheels once it is shown.
     */
    private Handler timePopHadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mSelectTimePopupWindow.setData(strListsHour, strListsMunite);
            }
        }
    };

    /**
     * Handles the confirm button of the time popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectTimePopupWindow != null && mSelectTimePopupWindow.isShowing()) {
                mSelectTimePopupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.selectTimeOk:
                    // The confirm view carries the interval in minutes as its default tag and the
                    // display text under key -1.
                    timeRep = (String) v.getTag();
                    String houmunite=(String) v.getTag(-1);
                    Log.e("DCDYJC","timeRep="+timeRep+",houmunitenum="+houmunite);
                    mDcdyjcJLPLText.setText(houmunite);
                    mDcdyjcJLPLTextRep.setText(timeRep);
                    // The preference is written before the null default below, so a null tag is
                    // saved as null while the command gets 1.
                    PreferenceUtils.setString(DCDYJCActivity.this,"TEMPTIME",timeRep);
                    if(timeRep==null){  timeRep=1+"";}
                    // Integer.parseInt throws on a non-numeric tag.
                    CmdUtils.getInstance().dcdyselectTime=Integer.parseInt(timeRep);
                    initStartDCDYJCPL();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Tells the component listening for STARTSETDCJCPLACTION to apply CmdUtils.dcdyselectTime; no
     * reply is handled here.
     */
    private void initStartDCDYJCPL() {
        Intent intent=new Intent("STARTSETDCJCPLACTION");
        sendBroadcast(intent);
    }
    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.dianChiDianYaJianCe));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setContentView() {
        // ViewUtils.bind must run right after the layout is set, because it fills the @ViewById
        // fields and wires @OnClick, and initSetCharView right below already uses mChart.
        setContentView(R.layout.activity_dcdyjc);
        ViewUtils.bind(this);
        // Registered here and unregistered in onDestroy, so language-change events reach
        // onStringEvent while the screen exists.
        EventBus.getDefault().register(this);
        initSetCharView();
    }
    /**
     * Volts of the last result; the starting value is replaced on the first result broadcast.
     */
    private float dcdy_val = 0.5f;
    private String ccaPercent;
    /**
     * Handles the voltage-result broadcast. It swaps the sweep animation for the content area and
     * shows the progress bar in place of the chart until the sample broadcast arrives. It then
     * reads the value from CmdUtils, divides it by 1000 and clamps negatives to 0.
     */
    private void initUpdateUI() {
        mDcdyjcWholeContentLinear.setVisibility(View.VISIBLE);
        mSweepAnimLinear.setVisibility(View.GONE);
        mDcdyjcCoordinateProgressBar.setVisibility(View.VISIBLE);
        mChart.setVisibility(View.GONE);
        dcdy_val=CmdUtils.getInstance().dcdy_val/1000;

        if(dcdy_val<0){
            dcdy_val=0;
        }

        // The remaining time comes from CmdUtils.config.rest and replaces any interval the user
        // chose.
        timeRep=CmdUtils.getInstance().config.rest+"";
        mDcdyjcJLPLTextRep.setText(timeRep);
        setTimeRep(timeRep);
        dcdy_valCur = NumUtils.getDecimalFormat().format(dcdy_val);
        mDcdyjcDCDYQuanText.setText(dcdy_valCur);
        mDcdyjcDCDYText.setText(dcdy_valCur + "V");

        // 12.0V maps to 0% and 12.6V to 100%
        ccaPercent = NumUtils.getIntNumPoint((float) ((dcdy_val - 12.00) / (0.6)* 100));
        Log.e("DCDYJC", "timeRep="+timeRep+"v=" + dcdy_val + ",ccaPercent=" + ccaPercent + ",(float) ((dcdy_val - 12.00)  / 0.6* 100)=" + (float) ((dcdy_val - 12.00) / 0.6* 100));
        if (ccaPercent == null || ccaPercent.equals("NaN")) {
            ccaPercent = "0";
        }
        // A zero reading, including a negative reading clamped above, always shows 0%.
        if(dcdy_val==0){
            ccaPercent="0";
        }
        // Integer.parseInt needs getIntNumPoint to return a plain integer string; "NaN" and null
        // are replaced with "0" just above.
        int ccaPerInt = Integer.parseInt(ccaPercent);
        if (ccaPerInt > 100) {
            ccaPerInt = 100;
        }
        if (ccaPerInt < 0) {
            ccaPerInt = 0;
        }
        mDcdyjcDCRLPercentText.setText(ccaPerInt+"%");
        // The tank level takes a 0–1 fraction, so 50% becomes 0.5.
        mDcdyjcDCRLPercentWaterTank.setWaterHeightAnim(((float) ccaPerInt) / 100);

        // pointer rotation in degrees for each voltage range
        if (dcdy_val <= 12&&dcdy_val>0) {
            // For example, a 12.3 V reading falls in the 12.30–12.50 band and turns the needle 120
            // degrees past its 150-degree start.
            sweepPercent = 15;
        }else if (dcdy_val>12&&dcdy_val<12.30) {
            sweepPercent = 55;
        }else if (dcdy_val>=12.30&&dcdy_val<12.50){
            sweepPercent = 120;
        }else if(dcdy_val>=12.50){
            sweepPercent = 210;
        }else{
            sweepPercent = 0;
        }

        initDCJCZhiZhen(sweepPercent);

    }
    /**
     * Needle sweep in degrees added to the 150-degree start angle, not a percentage.
     */
    private int sweepPercent;
    private void initDCJCZhiZhen(int sweepParcent) {
        // Rotates from 150 degrees to 150 plus the sweep, around a pivot 50 dp in from the view's
        // top-left corner given in absolute pixels. setFillAfter keeps the needle at its end angle
        // once the 2-second accelerating animation stops.
        RotateAnimation rotateAnimation = new RotateAnimation(150f, 150 + sweepParcent, DisplayUtils.dip2px(this, 50), DisplayUtils.dip2px(this, 50));
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setFillAfter(true);
        mDcjczhizhenRel.setAnimation(rotateAnimation);
        rotateAnimation.startNow();

    }
    /**
     * Picks one of three launch modes. DCCSSELECTTODCDYJCACTIVITY restores the saved interval and
     * starts a test. HISTORYTOACTION shows the content area and chart and only stores historyId.
     * Any other non-empty action just restores the saved interval. A null or empty action changes
     * nothing.
     */
    private void initGetIntent() {
        Intent intent = getIntent();
        action = intent.getAction();
        if(action!=null&&!action.isEmpty()){
        if (action.equals("DCCSSELECTTODCDYJCACTIVITY")) {
            Log.e("DCJCResultActivity", "DCCSSELECTTOQDXTCSACTIVITY=");
            timeRep= PreferenceUtils.getString(DCDYJCActivity.this,"TEMPTIME");
            mDcdyjcJLPLTextRep.setText(timeRep);
            initStartDCDYJC();
        }else if(action.equals("HISTORYTOACTION")){
            mDcdyjcWholeContentLinear.setVisibility(View.VISIBLE);
            mSweepAnimLinear.setVisibility(View.GONE);
            mDcdyjcCoordinateProgressBar.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);
            historyId = intent.getStringExtra("historyId");
            Log.e("historyId","id1="+historyId);
        }else{  timeRep= PreferenceUtils.getString(DCDYJCActivity.this,"TEMPTIME");
            mDcdyjcJLPLTextRep.setText(timeRep);}
        }
    }
    private void iniSaveData(String order_sn,String paysn,String id,String url) {
    }
    /**
     * Shows the sweep animation first, then broadcasts DCDYJCSTARTACTION. The results come back
     * through the receiver as DCDYCSCSFINISHACTION and DCDYCS255CSFINISHACTION.
     */
    private void initStartDCDYJC() {
        startWeepAnim();
        Intent intent1=new Intent("DCDYJCSTARTACTION");
        sendBroadcast(intent1);
    }
    private void initRegisterBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DCDYCSCSFINISHACTION");
        filter.addAction("DCDYCS255CSFINISHACTION");
        filter.addAction("BLEDISCONNECTACTION");
        registerReceiver(receiver, filter);
    }
    /**
     * Hides the result content, progress bar and chart and shows only the sweep animation. It
     * stays that way until initUpdateUI or initUpdate255UI makes the content visible again.
     */
    public void startWeepAnim() {
        Animation animation = AnimationUtils.loadAnimation(DCDYJCActivity.this, R.anim.sweepviewanim);
        mSweepView.startAnimation(animation);
        mDcdyjcWholeContentLinear.setVisibility(View.GONE);
        mSweepAnimLinear.setVisibility(View.VISIBLE);
        mDcdyjcCoordinateProgressBar.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
    }
    /**
     * Formats minutes for display: 45 shows as "45" plus the minute string, and 135 shows as 2
     * hours 15 minutes. A null value shows 0 minutes, and a non-numeric string throws from
     * parseInt.
     */
    private void setTimeRep(String timeRep) {
        if(timeRep==null){timeRep="0";}
        int timeRepInt = Integer.parseInt(timeRep);
        String  timeRestCur = "";
        if (timeRepInt < 60) {
            timeRestCur = timeRepInt + getString(R.string.minute);
        } else {
            int timeRestCurH = timeRepInt / 60;
            int timeRestCurM = timeRepInt % 60;
            if (timeRepInt >= 60) {
                timeRestCur = timeRestCurH + getString(R.string.hour) + timeRestCurM + getString(R.string.minute);
            }
        }
        mDcdyjcJLPLText.setText(timeRestCur);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
    }

    /**
     * Runs on the main thread for each ClassEvent and re-applies the current language to every
     * view under the content root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent message) {
        Log.d("test", "LangeChangeActivity got message:" + message);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
    /**
     * Handles the sample-list broadcast. It hides the progress bar, shows the chart and plots
     * CmdUtils.dcdyV. An empty list shows a no-data toast and still goes through initSetCharData,
     * leaving an empty chart.
     */
    private void initUpdate255UI() {
        mDcdyjcWholeContentLinear.setVisibility(View.VISIBLE);
        mSweepAnimLinear.setVisibility(View.GONE);
        mDcdyjcCoordinateProgressBar.setVisibility(View.GONE);
        mChart.setVisibility(View.VISIBLE);
        List<Float> dcdyV = CmdUtils.getInstance().dcdyV;
        Log.e("DCDYJC", "initSetCharDatadcdyV0=" + dcdyV.toString());
        if (dcdyV.size() == 0) {
            Toast.makeText(this, getString(R.string.dcdynodata), Toast.LENGTH_SHORT).show();
        }

        // Keeps a reference to the same list object held by CmdUtils, not a copy.
        dcdyV250Yuanshi = dcdyV;
        initSetCharData(dcdyV250Yuanshi);
        Log.e("DCDYJC", "dcdyV=" + dcdyV.toString()+",v="+dcdy_valCur+",timeRep="+timeRep+",percent="+sweepPercent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code for a confirmed selection is handled; any other result, such as a
        // cancel, leaves the interval unchanged.
        if (requestCode == Constans.DCDYJCTOSELECTTIMEREQUESTCODE && resultCode == Constans.SELECTTIMETODCDYJCRESULTCODE) {
            // The extras are read from data, so a matching result must carry an intent.
            timeRep = data.getStringExtra("timeRep");
            String houNumStr = data.getStringExtra("hourNum");
            String muniteNumStr = data.getStringExtra("muniteNum");
            // The label is the hour and minute strings joined directly, while the rep view gets
            // the interval in minutes.
            mDcdyjcJLPLText.setText(houNumStr+muniteNumStr);
            mDcdyjcJLPLTextRep.setText(timeRep);
            PreferenceUtils.setString(DCDYJCActivity.this,"TEMPTIME",timeRep);
            // Same tail as the popup confirm: the preference keeps the raw value, while the
            // command falls back to 1 minute when the value is null before the start broadcast.
            if(timeRep==null){  timeRep=1+"";}
            CmdUtils.getInstance().dcdyselectTime=Integer.parseInt(timeRep);
            initStartDCDYJCPL();
        }
    }
}
