/*
 * Base screen that the other screens extend: onCreate registers the instance with
 * ActivityStackManager, runs the four abstract hooks in a fixed order and listens for two reset
 * broadcasts that open and close a reset progress dialog. It creates two progress dialogs on first
 * use, one for general work and one for resets, plus a RespHandler that shows and hides result
 * animations. onDestroy undoes the registration and the receiver and closes both dialogs. Static
 * helpers finish every tracked screen, or all but one class, through ActivityStackManager.
 */
package com.norderen.batterymonitor.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.uitils.BroadSingleDialog;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.StatusBarUtil;
import com.norderen.batterymonitor.uitils.frameimgview.FrameAnimation;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends Activity {
    protected RespHandler mRespHandler; // 结果显示处理
    private ProgressDialog bar,bar2;
    /**
     * onCreate calls the hooks as setContentView, then initTitle, initView and initData, so the
     * layout exists before views are looked up and data loading runs last.
     */
    protected abstract void setContentView();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initData();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setActivityTranslucent(this);

        // The weak reference is read back at once while this is still strongly held, so the stack
        // receives an ordinary strong reference to the activity.
        WeakReference<BaseActivity> weakReference = new WeakReference<>(this);
        BaseActivity baseActivity = weakReference.get();
        ActivityStackManager.add(baseActivity); // 将实例的添加到缓存

        setContentView();
        registerBroadCast();
        // showResult and dismissResult check this for null, so calls made from within
        // setContentView are ignored rather than throwing.
        mRespHandler = new RespHandler(this);
        initTitle();
        initView();
        initData();
    }

    private void registerBroadCast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constans.RESETSTARTBASEACTION);
        filter.addAction(Constans.RESETFANISHACTION);
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The filter admits only these two actions: a start shows the reset dialog and a
            // finish hides it, delivered on the main thread because the receiver was registered
            // without a handler.
            if (action.equals(Constans.RESETSTARTBASEACTION)) {
                showProgressReset(getString(R.string.reseting));
            }else if (action.equals(Constans.RESETFANISHACTION)) {
                dismissResetProgress();
            }


        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate must be unregistered here, and both dialogs are
        // closed so they are not left attached to a destroyed window.
        ActivityStackManager.remove(this); // 将实例从缓存中移除
        unregisterReceiver(receiver);
        dismissProgress();
        dismissResetProgress();
    }

    public void clearAliveActivity() {
        ActivityStackManager.clear();
    }

   public int getAliveActivity() {
        return ActivityStackManager.getSize();
    }

    public void goActivity(Class clazz) {
        startActivity(new Intent(BaseActivity.this, clazz));
    }

    /**
     * 显示处理中....对话框
     */
    public void showProgress(String msg) {
        Log.e("BaseHelper", "showProgress");
        // 处理中...ProgressDialog
        if (bar == null) {
            // Built once and reused; later calls only swap the message before show, so repeated
            // calls show the one dialog again instead of stacking new ones.
            bar = new ProgressDialog(BaseActivity.this);
            bar.setMessage(msg);
            bar.setIndeterminate(true); // 设置不知道详细处理百分比
            bar.setCancelable(true); // 设置可以用BACK取消对话框
        }
        bar.setMessage(msg);
        bar.show();
    }


    /**
     *   设置返回键 取消对话框事件
     */
    public void showProgressReset(String msg) {
        Log.e("BaseHelper", "showProgress");
        // 处理中...ProgressDialog
        if (bar2 == null) {
            bar2 = new ProgressDialog(BaseActivity.this);
            bar2.setOnKeyListener(this::handleKey);
            bar2.setMessage(msg);
            bar2.setIndeterminate(true); // 设置不知道详细处理百分比
            bar2.setCancelable(true); // 设置可以用BACK取消对话框


        }
        bar2.setMessage(msg);
        bar2.show();

    }

    boolean handleKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.e("dismissResetProgress", "keyEvent.getAction()=" +event.getAction());
        // Both DOWN and UP match, so one BACK press clears the two saved addresses twice, which
        // ends in the same state as clearing once.
        if (keyCode==KeyEvent.KEYCODE_BACK && (event.getAction()== KeyEvent.ACTION_DOWN|| event.getAction()== KeyEvent.ACTION_UP)) {

            Log.e("dismissResetProgress", "keyEvent.getAction()=" +event.getAction());
                // Clears both saved device addresses when the reset dialog gets BACK.
                PreferenceUtils.setString(BaseActivity.this,Constans.BLESELFCONNECTADDRESS,null);
                PreferenceUtils.setString(BaseActivity.this, Constans.CONNECTINGDEVICEADDRESS,null);
        }
        // Returning false leaves the key unhandled, so the dialog's own BACK handling still runs
        // and cancels it, because setCancelable(true) was set.
        return false;
    }

    /**
     * 关闭处理中....对话框
     */
    public void dismissProgress() {
        // Does nothing when the dialog was never created or is already hidden.
        if (bar != null && bar.isShowing()) {
            bar.dismiss();

        }
        Log.e("BaseHelper", "dismissProgress");
    }

    public void dismissResetProgress() {
        if (bar2 != null && bar2.isShowing()) {
            bar2.dismiss();

        }
        Log.e("BaseHelper", "dismissProgress");
    }


    /***
     * 显示结果
     * @return null
     */
    public FrameAnimation showResult(int drawableId) {
        if (mRespHandler != null) {
            mRespHandler.showResult(drawableId);
        }
        return null;
    }

    public void dismissResult() {
        if (mRespHandler != null) {
            mRespHandler.dismissResult();
            Log.e("show", "show3");
        }
    }

    public static void finishActivity() {
        ActivityStackManager.exit();
    }

    /**
     * Only activities whose class is exactly clazz survive; all others are finished and removed.
     */
    public static void finishActivityExCept(Class clazz) {
        ActivityStackManager.exit2(clazz);
    }

    /**
     * 显示提示对话框
     */
    public void showDialog(String str) {
        Log.e("BaseHelper", "showProgress");
        BroadSingleDialog.getInstance();
        BroadSingleDialog.baseDialog(BaseActivity.this, getString(R.string.tishi), str, getString(R.string.cancel), getString(R.string.ok));
    }

    public void showResult2(ImageView imgTvScanIcon, int[] myImageList) {
        AnimationDrawable anim = new AnimationDrawable();

        imgTvScanIcon.setBackgroundDrawable(anim);
        String packageName = this.getApplicationContext().getPackageName();
        // Frames are looked up by the names hc0 to hc{length}, inclusive, each shown for 50 ms; a
        // 3-element array gives hc0 to hc3, four frames, looped because setOneShot(false). A name
        // with no drawable gives id 0, and getDrawable then throws.
        for(int i=0; i<=myImageList.length; i++) {
            int id =  this.getResources().getIdentifier("hc"+i, "drawable", packageName);
            anim.addFrame(getResources().getDrawable(id),50);
        }
        anim.setOneShot(false);

        anim.start();
    }

}
