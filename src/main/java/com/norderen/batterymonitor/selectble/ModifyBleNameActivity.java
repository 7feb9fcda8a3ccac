/*
 * Lets the user type a new name for a device and returns it to the activity that started this one
 * as an activity result. onCreate binds the annotated views, registers for language-change events
 * and reads the device address from the launching intent. click either closes the screen or, for a
 * non-blank name, returns the trimmed name and that address under MODIFYBLENAMERESULTCODE. The
 * address is filled only when the intent carries the SELECTBLETOMODIFYBLENAMEACTION action, so any
 * other launch returns a null address.
 */
package com.norderen.batterymonitor.selectble;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyBleNameActivity extends Activity {

    @ViewById(R.id.modifyBleNameTitle)
    private AppTextView mModifyBleNameTitle;
    @ViewById(R.id.modifyBleName)
    private EditText mModifyBleName;
    @ViewById(R.id.modifyBleNameCancel)
    private LinearLayout mModifyBleNameCancel;
    @ViewById(R.id.modifyBleNameOk)
    private LinearLayout mModifyBleNameOk;

    private String deviceName;
    private String deviceAddress;
    @OnClick({R.id.modifyBleNameCancel,R.id.modifyBleNameOk})
    private void click(View view){
        switch (view.getId()){
            case R.id.modifyBleNameCancel:
                finish();
                break;
            case R.id.modifyBleNameOk:
                // Appending an empty string turns the Editable into a String, and trimming makes
                // input of only spaces, such as "   ", count as empty, so the toast is shown
                // instead of a result.
                String modifyName=mModifyBleName.getText()+"";
                modifyName=modifyName.trim();
                if(modifyName==null||modifyName.isEmpty()){
                    Toast.makeText(this, getString(R.string.modifyBleNameNullPoint), Toast.LENGTH_SHORT).show();
                }else{
                    // The component named here is not started; setResult only delivers these
                    // extras to whichever activity started this screen for a result.
                    Intent intent = new Intent(this, SelectBleActivity.class);
                    intent.putExtra("MODIFYBLENAME",modifyName);
                    // The address read in getIntentData is sent back unchanged, so the caller can
                    // check it against the row it remembered.
                    intent.putExtra("MODIFYBLEADDRESS",deviceAddress);
                    setResult(Constans.MODIFYBLENAMERESULTCODE,intent);
                    finish();
                }
                break;

        }
    }

    private void getIntentData(){
        Intent intent = getIntent();
        String action = intent.getAction();
        // Extras are read only when the action matches, so deviceName and deviceAddress stay null
        // for any other launch.
        if(action!=null&&!action.isEmpty()&&action.equals("SELECTBLETOMODIFYBLENAMEACTION")){
            deviceName=intent.getStringExtra("deviceName");
            deviceName=deviceName.trim();
            deviceAddress=intent.getStringExtra("deviceAddress");
            Log.e( "getIntentData","deviceName"  + deviceName );
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ble_name);
        ViewUtils.bind(this);
        // This registration is paired with the unregister call in onDestroy, so a destroyed screen
        // stops receiving events.
        EventBus.getDefault().register(this);
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Runs on the main thread for each ClassEvent and asks ViewUtil to refresh the texts under the
     * content root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent){
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }
}
