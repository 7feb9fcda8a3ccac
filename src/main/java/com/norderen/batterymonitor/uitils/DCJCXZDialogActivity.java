/*
 * A notice screen whose OK view is wired to okClick by ViewUtils reflection and simply closes it.
 * While alive, it stays registered on the default EventBus, and each language-change event
 * relabels its content views on the main thread.
 */
package com.norderen.batterymonitor.uitils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notice that DianChiJianCeSelectActivity opens each time it is created: how to prepare the
 * battery test and what to choose. OK closes it.
 */
public class DCJCXZDialogActivity extends Activity {

    @OnClick({R.id.dcjcxzOkText})
    private void okClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcjcxz_dialog);
        // Must follow setContentView, since bind looks ids up in the window; called earlier, the
        // OK view is not found and gets no click handler.
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent event) {
        Log.d("test", "LangeChangeActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
