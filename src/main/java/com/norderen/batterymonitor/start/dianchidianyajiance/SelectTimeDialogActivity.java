/*
 * Lets the user pick a monitoring duration as hours and minutes on two number pickers and returns
 * it to the calling activity as a result. The picker change callbacks store the picked content in
 * two string fields. The OK handler checks those fields, turns them into a total minute count and
 * puts that count, plus labelled hour and minute texts, into the result Intent. While alive, the
 * activity is registered with EventBus so that a language-change event can relabel its views.
 */
package com.norderen.batterymonitor.start.dianchidianyajiance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.uitils.NumberPickerView;
import com.norderen.batterymonitor.uitils.NumberPickerView2;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog responsible for selecting the monitoring time in hours and minutes.
 * 负责选择监测时间的对话框。
 */

public class SelectTimeDialogActivity extends Activity implements NumberPickerView.OnValueChangeListener, NumberPickerView2.OnValueChangeListener {

    @ViewById(R.id.picker_hour)
    private NumberPickerView mPickerHour;
    @ViewById(R.id.picker_minute)
    private NumberPickerView2 mPickerMinute;
    @ViewById(R.id.selectTimeCancel)
    private LinearLayout mSelectTimeCancel;
    @ViewById(R.id.selectTimeOk)
    private LinearLayout mSelectTimeOk;
    /**
     * Both fields start as "0", matching the pickers' default of 0, so pressing OK without
     * touching either picker is rejected as a zero duration.
     */
    private String hourNum = "0";
    private String muniteNum = "0";

    /**
     * Cancel closes without setting a result. OK closes only after a nonzero duration has been
     * packed into the result.
     */
    @OnClick({R.id.selectTimeCancel, R.id.selectTimeOk})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.selectTimeCancel:
                finish();
                break;
            case R.id.selectTimeOk:
                Log.e("onValueChangeTime", "hourNum=" + hourNum + "," + "muniteNum=" + muniteNum);
                // A duration of zero hours and zero minutes is refused with a toast and the dialog
                // stays open. isValidate applies the same test.
                if (hourNum.trim().equals("0") && muniteNum.trim().equals("0")) {
                    Toast.makeText(this, getString(R.string.notsame0), Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(this, DCDYJCActivity.class);
                // Total duration in minutes as a string; for example, hourNum "2" and muniteNum
                // "30" give 2*60+30 = "150".
                intent.putExtra("timeRep", "" + (Integer.parseInt(hourNum) * 60 + Integer.parseInt(muniteNum)));
                // The display texts append the localised unit to the raw number, for example "2"
                // followed by the R.string.hour text.
                intent.putExtra("hourNum", "" + hourNum + getString(R.string.hour));
                intent.putExtra("muniteNum", "" + muniteNum + getString(R.string.minute));
                // The caller tells this result apart from other results by this result code.
                setResult(Constans.SELECTTIMETODCDYJCRESULTCODE, intent);
                finish();
                break;
        }

    }


    /**
     * Set the minimum and maximum values, where value is the default display value
     * 设置最小最大值、，value为默认显示值
     */
    private void initSetData() {
        // Hours range from 0 to 48 and minutes from 0 to 50, and both start at 0.
        setData(mPickerHour, 0, 48, 0);
        setData2(mPickerMinute, 0, 50, 0);
    }

    /**
     * Set the minimum and maximum values, where value is the default display value
     * 设置最小最大值、，value为默认显示值
     */
    private void setData(NumberPickerView mpick, int min, int max, int value) {
        mpick.setMinValue(min);
        mpick.setMaxValue(max);
        mpick.setValue(value);
    }

    private void setData2(NumberPickerView2 mpick, int min, int max, int value) {
        mpick.setMinValue(min);
        mpick.setMaxValue(max);
        mpick.setValue(value);
    }

    /**
     * Returns false only when both the minute and hour strings equal "0" after trimming.
     */
    public boolean isValidate() {
        if (muniteNum.trim().equals("0") && hourNum.trim().equals("0")) {
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time_dialog);


        // Fills the @ViewById fields, so it has to run after setContentView and before the pickers
        // are used below.
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        mPickerHour.setOnValueChangedListener(this);
        mPickerMinute.setOnValueChangedListener(this);
        initSetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops holding and calling this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, which touching views requires, and reapplies the current language
     * to every view under the content root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    public void onValueChange(NumberPickerView2 picker, int oldVal, int newVal) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hourNum = "" + picker.getContentByCurrValue();
        } else {
            muniteNum = "" + picker.getContentByCurrValue();
        }

        Log.e("onValueChangeTime",
                "oldVal=" + oldVal + "," + "newVal=" + newVal + "---getContentByCurrValue-->" + picker.getContentByCurrValue() + "\n" + "hourNum=" + hourNum + "\n" + "muniteNum=" + muniteNum);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            hourNum = "" + picker.getContentByCurrValue();
        } else {
            muniteNum = "" + picker.getContentByCurrValue();
        }
        Log.e("onValueChangeTime",
                "oldVal=" + oldVal + "," + "newVal=" + newVal + "---getContentByCurrValue-->" + picker.getContentByCurrValue() + "\n" + "hourNum=" + hourNum + "\n" + "muniteNum=" + muniteNum);

    }
}
