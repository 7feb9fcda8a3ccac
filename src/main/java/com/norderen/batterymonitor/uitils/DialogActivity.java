/*
 * Shows a dialog-styled activity whose message, title and confirm label come from the launching
 * intent; its confirm button closes it and calls restartApp on the application. It registers with
 * the default EventBus in onCreate and unregisters in onDestroy, so while it is alive each
 * ClassEvent re-runs the language update over its content view.
 */
package com.norderen.batterymonitor.uitils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.base.BatteryApplication;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogActivity extends Activity {


    private String dialogContent, dialogTtitle, dialogOk;

    private String deviceAddress;
    /**
     * getIntentData writes to these annotated views, so onCreate calls it only after
     * setContentView and ViewUtils.bind.
     */
    @ViewById(R.id.baseContentText)
    private AppTextView mBaseContentText;
    @ViewById(R.id.btnCacelbase)
    private AppTextView mBtnCacelbase;
    @ViewById(R.id.btnOKbase)
    private AppTextView mBtnOKbase;
    @ViewById(R.id.tishiTextView)
    private AppTextView mTishiTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ViewUtils.bind(this);
        // Paired with the unregister in onDestroy; without that pair the bus would keep a
        // reference to a finished activity.
        EventBus.getDefault().register(this);
        Log.e("bleconnect","connectDisconect");
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // A missing or empty action leaves the layout's own texts in place.
        if (action==null||action.isEmpty()) {
            return;
        }
        // Only the DIALOGACTION action copies the three string extras into the content, title and
        // OK views.
        if (action.equals("DIALOGACTION")) {
            dialogContent = intent.getStringExtra("dialogContent");
            dialogTtitle = intent.getStringExtra("dialogTtitle");
            dialogOk = intent.getStringExtra("dialogOk");
            mBaseContentText.setText(dialogContent);
            mTishiTextView.setText(dialogTtitle);
            mBtnOKbase.setText(dialogOk);
        }
    }

    /**
     * Closes this dialog, calls BaseActivity.finishActivity, then restarts the app through the
     * application object.
     */
    @OnClick(R.id.btnOKbase)
    private void btnOKbaseClick(AppTextView view) {
          finish();
          BaseActivity.finishActivity();
          BatteryApplication.getBatteryApplication().restartApp();
    }

    /**
     * Delivered on the main thread, so the view tree can be changed directly; it re-applies the
     * language to every view under the content root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {

        Log.d("test", "LangeChangeActivity got message:" + event);

        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
