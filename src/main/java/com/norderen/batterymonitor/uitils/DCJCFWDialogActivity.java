package com.norderen.batterymonitor.uitils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.start.dianchijiance.DianChiJianCeSelectActivity;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shown by StartActivity instead of the battery-test selection while DCJCISTEST is set, i.e. a
 * battery test already ran on this connection. "Reset" asks IndexActivity to reset the tester
 * (BLERESETACTION; the tester reboots and reconnects); "Test again" opens the selection with
 * action DCJCFWTO, so the result screen first asks for a fresh measurement (DCJCSNOFWACTION).
 */
public class DCJCFWDialogActivity extends Activity {

    @OnClick({R.id.dcjcfwResetText, R.id.dcjcfwAgainText})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.dcjcfwResetText:
                Intent reset = new Intent("BLERESETACTION");
                // IndexActivity's receiver is not exported; keep the broadcast inside the app.
                reset.setPackage(getPackageName());
                sendBroadcast(reset);
                finish();
                break;
            case R.id.dcjcfwAgainText:
                Intent again = new Intent(this, DianChiJianCeSelectActivity.class);
                again.setAction("DCJCFWTO");
                startActivity(again);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcjcfw_dialog);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it changes views. It reapplies the current language to the
     * whole content view.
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
