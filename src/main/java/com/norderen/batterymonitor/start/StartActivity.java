/*
 * Runs the main test screen: four buttons each open a test screen, but only while preferences hold
 * a saved BLE device address; otherwise a toast is shown. The DCJCISTEST flag sends the first
 * button to a dialog screen instead of its selection screen, and the same flag sets that button's
 * background on every resume. A broadcast receiver registered in initData closes the screen on BLE
 * reset success, disconnect or DCJC resetting broadcasts, and the success case also clears two
 * test flags. EventBus language events refresh the view text. Both registrations are released in
 * onDestroy.
 */
package com.norderen.batterymonitor.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.start.chongdianxitongceshi.CDXTCEPiontActivity;
import com.norderen.batterymonitor.start.dianchidianyajiance.DCDYJCActivity;
import com.norderen.batterymonitor.start.dianchijiance.DianChiJianCeSelectActivity;
import com.norderen.batterymonitor.start.qidongxitongceshi.QDXTCSActivity;
import com.norderen.batterymonitor.uitils.DCJCFWDialogActivity;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends BaseActivity {
    @ViewById(R.id.dianChiJianCeImgButton)
    private ImageView mDianChiJianCeImgButton;
    @ViewById(R.id.dianChiJianCeImg)
    private ImageView mDianChiJianCeImg;
    @ViewById(R.id.dianChiJianCehText)
    private AppTextView mDianChiJianCehText;
    @ViewById(R.id.qiDongXiTongButton)
    private ImageView mQiDongXiTongButton;
    @ViewById(R.id.qiDongXiTongImg)
    private ImageView mQiDongXiTongImg;
    @ViewById(R.id.qiDongXiTongText)
    private AppTextView mQiDongXiTongText;
    @ViewById(R.id.chongDianXiTongButton)
    private ImageView mChongDianXiTongButton;
    @ViewById(R.id.chongDianXiTongImg)
    private ImageView mChongDianXiTongImg;
    @ViewById(R.id.chongDianXiTongText)
    private AppTextView mChongDianXiTongText;
    @ViewById(R.id.dianChiDianYaButton)
    private ImageView mDianChiDianYaButton;
    @ViewById(R.id.dianChiDianYaImg)
    private ImageView mDianChiDianYaImg;
    @ViewById(R.id.dianChiDianYaText)
    private AppTextView mDianChiDianYaText;
    @ViewById(R.id.toolBarCenterLeftImg)
    private ImageView mToolBarCenterLeftImg;
    @ViewById(R.id.toolBarCenterRightImg0)
    private ImageView mToolBarCenterRightImg0;
    @ViewById(R.id.toolBarCenterTextView)
    private AppTextView mToolBarCenterTextView;
    @ViewById(R.id.toolBarCenterRightAppTextView)
    private AppTextView mToolBarCenterRightAppTextView;
    @ViewById(R.id.toolBarCenterRightImg1)
    private ImageView mToolBarCenterRightImg1;
    @ViewById(R.id.toolBarLinear)
    private LinearLayout mToolBarLinear;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_start);
        ViewUtils.bind(this);
        // Registering here pairs with the unregister in onDestroy; this class needs the @Subscribe
        // method for EventBus to accept the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        initRegisterBroadCast();
    }

    @Override
    protected void initTitle() {
        mToolBarCenterTextView.setText(getString(R.string.dianchiceshi));
    }

    @OnClick(value = {R.id.toolBarCenterLeftImg, R.id.dianChiJianCeImgButton,
            R.id.qiDongXiTongButton, R.id.chongDianXiTongButton, R.id.dianChiDianYaButton})
    private void click(View v) {
        // Read fresh on each click, so a connection saved while this screen is open takes effect
        // on the next tap.
        String bleAddress = PreferenceUtils.getString(this, "BLEDEVICECONECTEDADDRESS");
        switch (v.getId()) {
            case R.id.toolBarCenterLeftImg:
                finish();
                break;
            case R.id.dianChiJianCeImgButton:
                // The press animation runs before the address check, so the button animates even
                // when only the toast follows.
                scaleAnim(mDianChiJianCeImgButton, R.anim.indexbtnlinearsuoxiaoanim);
                if (bleAddress == null || TextUtils.isEmpty(bleAddress)) {
                    Toast.makeText(this, getString(R.string.bleconnectPoint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked only after an address is present. When true, the selection screen is
                // skipped and the dialog screen opens instead.
                boolean dcjcIsTest = PreferenceUtils.getBoolean(this, "DCJCISTEST");
                if (dcjcIsTest) {
                    goActivity(DCJCFWDialogActivity.class);
                    return;
                }
                Intent intent = new Intent(this, DianChiJianCeSelectActivity.class);
                // Each launched intent carries only its action string, which differs per button.
                intent.setAction("STARTTODCJCSELECT");
                startActivity(intent);
                break;
            case R.id.qiDongXiTongButton:
                scaleAnim(mQiDongXiTongButton, R.anim.indexbtnlinearsuoxiaoanim);
                if (bleAddress == null || TextUtils.isEmpty(bleAddress)) {
                    Toast.makeText(this, getString(R.string.bleconnectPoint), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent1 = new Intent(this, QDXTCSActivity.class);
                intent1.setAction("DCCSSELECTTOQDXTCSACTIVITY");
                // Started for a result so onActivityResult can match this request code and show
                // the error dialog.
                startActivityForResult(intent1, Constans.STARTTOQDXTREQUESTCODE);
                break;
            case R.id.chongDianXiTongButton:
                scaleAnim(mChongDianXiTongButton, R.anim.indexbtnlinearsuoxiaoanim);
                if (bleAddress == null || TextUtils.isEmpty(bleAddress)) {
                    Toast.makeText(this, getString(R.string.bleconnectPoint), Toast.LENGTH_SHORT).show();
                    return;
                }
                goActivity(CDXTCEPiontActivity.class);
                break;
            case R.id.dianChiDianYaButton:
                scaleAnim(mDianChiDianYaButton, R.anim.indexbtnlinearsuoxiaoanim);
                if (bleAddress == null || TextUtils.isEmpty(bleAddress)) {
                    Toast.makeText(this, getString(R.string.bleconnectPoint), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(this, DCDYJCActivity.class);
                intent2.setAction("DCCSSELECTTODCDYJCACTIVITY");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent entity) {
        // Runs on the main thread because the handler below changes views.
        Log.d("test", "LangeChangeActivity got message:" + entity);
        // Reapplies the current language to every view under the content root.
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    //缩放动画
    public void scaleAnim(final ImageView view, int anim) {
        // The animation resource is loaded even when view is null; only starting it is skipped.
        Animation scaleAnim = AnimationUtils.loadAnimation(this, anim);
        if (view != null) {
            view.startAnimation(scaleAnim);
        }
    }

    /**
     * Called from onResume, so when another screen changes the DCJCISTEST flag, the background is
     * updated as soon as this screen returns.
     */
    private void initGetDcjcIsTest() {
        boolean dcjcIsTest = PreferenceUtils.getBoolean(this, "DCJCISTEST");
        if (dcjcIsTest) {
            mDianChiJianCeImgButton.setBackgroundResource(R.mipmap.yuanjiao);
        } else {
            mDianChiJianCeImgButton.setBackgroundResource(R.mipmap.uptixing);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initGetDcjcIsTest();
    }

    private BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Clearing both test flags before finishing means the next visit opens the normal
            // selection screen instead of the dialog screen.
            if (action.equals("BLERESETSUCCESSACTION")) {
                PreferenceUtils.setBoolean(StartActivity.this, "DCJCISTEST", false);
                PreferenceUtils.setBoolean(StartActivity.this, "QDXTISTEST", false);
                finish();
            } else if (action.equals("BLERESETFAILACTION")) {
                // a failed reset keeps this screen open
            } else if (action.equals("BLEDISCONNECTACTION")) {
                finish();
            } else if (action.equals("DCJCBLERESETINGACTION")) {
                finish();
            }
        }
    };

    /**
     * All four actions that onReceive handles are registered here; an action missing from the
     * filter would never reach the receiver.
     */
    private void initRegisterBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLERESETSUCCESSACTION");
        intentFilter.addAction("BLERESETFAILACTION");
        intentFilter.addAction("BLEDISCONNECTACTION");
        intentFilter.addAction("DCJCBLERESETINGACTION");
        registerReceiver(reciver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a normal or cancelled return from the QDXTCS screen shows
        // nothing.
        if (requestCode == Constans.STARTTOQDXTREQUESTCODE && resultCode == Constans.QDXTERRORRESULTCODE) {
            showDialog(getString(R.string.qdxterror));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so initData must have run once before the screen is destroyed.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(reciver);
    }
}
