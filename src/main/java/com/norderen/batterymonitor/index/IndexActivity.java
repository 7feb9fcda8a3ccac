/*
 * Main screen of the app. It holds the bound BleService, turns its scan and connection callbacks
 * into shared-preference keys and broadcasts, and passes command broadcasts on to the service.
 * setContentView binds the views, registers with EventBus and checks location permission and
 * adapter support. initData applies the stored language, binds the service, registers the receiver
 * and builds the wheel lists. Three flags limit auto-connect attempts and failure dialogs to one
 * per round, and showDialogHandler sets them back after 3 seconds. onDestroy clears the connection
 * keys, destroys the service and unbinds it.
 */
package com.norderen.batterymonitor.index;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.BaseActivity;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.BleService;
import com.norderen.batterymonitor.ble.CmdUtils;
import com.norderen.batterymonitor.ble.OnBleOpenListener;
import com.norderen.batterymonitor.ble.OnBleStatusListener;
import com.norderen.batterymonitor.ble.OnDeviceConnectListener;
import com.norderen.batterymonitor.ble.OnDeviceScanListener;
import com.norderen.batterymonitor.ble.model.AdRecord;
import com.norderen.batterymonitor.ble.model.AdRecordStore;
import com.norderen.batterymonitor.ble.model.BluetoothLeDevice;
import com.norderen.batterymonitor.help.HelpActivity;
import com.norderen.batterymonitor.history.HistoryActivity;
import com.norderen.batterymonitor.language.LanguageActivity3;
import com.norderen.batterymonitor.selectble.SelectBleActivity;
import com.norderen.batterymonitor.start.StartActivity;
import com.norderen.batterymonitor.uitils.DialogActivity;
import com.norderen.batterymonitor.uitils.PreferenceUtils;
import com.norderen.batterymonitor.uitils.ioc.OnClick;
import com.norderen.batterymonitor.uitils.ioc.ViewById;
import com.norderen.batterymonitor.uitils.ioc.ViewUtils;
import com.norderen.batterymonitor.uitils.morelanguage.AppTextView;
import com.norderen.batterymonitor.uitils.morelanguage.ClassEvent;
import com.norderen.batterymonitor.uitils.morelanguage.ViewUtil;
import com.norderen.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends BaseActivity implements OnBleStatusListener, OnDeviceConnectListener, OnDeviceScanListener, OnBleOpenListener {
    @ViewById(R.id.indexBleSelectRelat)
    private RelativeLayout mIndexBleSelectRelat;
    @ViewById(R.id.indexHisSelectRelat)
    private RelativeLayout mIndexHisSelectRelat;
    @ViewById(R.id.indexHelpSelectRelat)
    private RelativeLayout mIndexHelpSelectRelat;
    @ViewById(R.id.indexStartSelectRelat)
    private RelativeLayout mIndexStartSelectRelat;
    @ViewById(R.id.indexLanguageSelectLinear)
    private LinearLayout mIndexLanguageSelectLinear;

    /**
     * mIndexBleText shows the connected device name or the select prompt, mIndexStartText changes
     * colour in setStartButtonColor, and mIndexLanguageText is set by initGetLanguage.
     */
    @ViewById(R.id.indexBleText)
    private AppTextView mIndexBleText;
    @ViewById(R.id.indexHisText)
    private AppTextView mIndexHisText;
    @ViewById(R.id.indexHelpText)
    private AppTextView mIndexHelpText;
    @ViewById(R.id.indexStartText)
    private AppTextView mIndexStartText;
    @ViewById(R.id.indexLanguageText)
    private AppTextView mIndexLanguageText;

    /**
     * Inner layouts that play the press animation in click() before navigation.
     */
    @ViewById(R.id.indexBleLinear)
    private LinearLayout mIndexBleLinear;
    @ViewById(R.id.indexHisLinear)
    private LinearLayout mIndexHisLinear;
    @ViewById(R.id.indexHelpLinear)
    private LinearLayout mIndexHelpLinear;
    @ViewById(R.id.indexStartLinear)
    private LinearLayout mIndexStartLinear;
    @ViewById(R.id.toolBar)
    private Toolbar mToolBar;

    @ViewById(R.id.indexCarImg)
    private ImageView mIndexCarImg;
    /**
     * Shows the per-language image chosen in initGetLanguage alongside the language label.
     */
    @ViewById(R.id.guoqiImg)
    private ImageView mGuoqiImg;
    /**
     * Visible only after setStartButtonColor(true) and hidden again by setStartButtonColor(false).
     */
    @ViewById(R.id.indexStartGreenLinear)
    private LinearLayout mIndexStartGreenLinear;
    /**
     * Set only inside checkIsSupport; checkIsOpenBle() uses it to ask the adapter to turn on.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothManager mBluetoothManager;

    /**
     * Stored index from LANGUAGEPOSITION; the cases 0 to 10 in initGetLanguage each pick a label,
     * an image and a locale.
     */
    private int languagePosition;
    private Locale mLocale;
    private BluetoothManager bleManage;
    /**
     * Holds at most one entry per address (addresses compared after trim); a newer result for a
     * known address replaces the older entry. senDeviceConnected reads it to find the advertised
     * name of the device that connected.
     */
    private List<BluetoothLeDevice> scanDevices;
    /**
     * Static, set when the binding completes and reset to null by unRegister; every method that
     * forwards to the service checks it for null first.
     */
    public static BleService bleService;
    /**
     * Set inside the UI runnable of setStartButtonColor; the start entry opens StartActivity only
     * while it is true.
     */
    private boolean isConnecting = false;

    /**
     * Address of the last successful connection, written in senDeviceConnected and used by
     * initDeviceReConnect. The failure handlers work on a local variable of the same name and
     * leave this field unchanged.
     */
    public static String connectAddress = null;
    public static String DCJCAddress = null;


    private String deviceModifyName;
    /**
     * isFirstShowAliveActivity allows one dialog from onConnectFailed per round,
     * isFirstSelfConnect allows one auto-connect attempt in onScanSuccess, and
     * isFirstShowAliveActivity2 allows one dialog from onSelfConnectFailed; showDialogHandler sets
     * all three back to true.
     */
    private boolean isFirstShowAliveActivity = true;
    private boolean isFirstSelfConnect = true;
    private boolean isFirstShowAliveActivity2 = true;

    private  boolean isFirstSelfConnect2 = true;

    /**
     * onScanSuccess tries the auto-connect only when this equals 1; initData and timeHandler set
     * it to 1.
     */
    private int selfConnectTime = 1;

    /**
     * Views are bound here, before the permission check and before any later step that writes to
     * them. The EventBus registration is paired with the unregister in onDestroy.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_index);
        ViewUtils.bind(this);
        EventBus.getDefault().register(this);
        initGetBlePermission();
    }

    /**
     * Keeps the service instance in the static field as soon as the binding completes.
     * onServiceDisconnected leaves the field unchanged.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BleService.BleBinder) service).getBleService(IndexActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if needed. Binding completes asynchronously, so
     * bleService is still null when this returns and callers must tolerate that.
     */
    private void initBindBleService() {
        Intent intent = new Intent(this, BleService.class);
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {

        initSetNotFirstToApp();//setting is not first and shou to app
    }

    @Override
    protected void initData() {
        // Diagnostics only: the database path and the CmdUtils.ByteToInt result over the fixed
        // array go to the log, and nothing reads them afterwards.
        String dbPath = this.getDatabasePath("battery.db").getPath();
        Log.e("dbpath", "dbpath=" + dbPath);
        int byteToInt = CmdUtils.ByteToInt(new byte[]{(byte) 0x52, 0x02,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0, 0, 0,0,0});
        Log.e("qdzhi", "in=" + byteToInt);

        // Reopens the auto-connect gate and the onConnectFailed dialog gate for this new setup.
        selfConnectTime = 1;
        initGetLanguage();
        isFirstShowAliveActivity = true;
        // The receiver is registered after binding starts, but the connection may not be complete
        // yet; its handlers check bleService, so commands that arrive too early are dropped.
        initBindBleService();
        initSetFounctionTest();
        // The list must exist before any scan result reaches initAddScanIndexDevice or
        // isContainScandevice.
        scanDevices = new ArrayList<BluetoothLeDevice>();
        initRegisterReceiver();
        initSetDCDYPLPre();
    }

    /**
     * Clears both test flags. It runs here, again on every connection failure, and in onDestroy.
     */
    private void initSetFounctionTest() {
        PreferenceUtils.setBoolean(IndexActivity.this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(IndexActivity.this, "QDXTISTEST", false);
    }

    /**
     * Maps the stored position to a label, an image and a locale, then applies the locale. For
     * example, position 4 gives the deutsch label, the de image and Locale.GERMANY. For a value
     * outside 0 to 10 no case matches: label and image stay as they are, and mLocale keeps its
     * previous value, which is null on the first call.
     */
    private void initGetLanguage() {
        languagePosition = PreferenceUtils.getInt(IndexActivity.this, "LANGUAGEPOSITION");
        switch (languagePosition) {
            case 0:
                mIndexLanguageText.setText(getString(R.string.simplechinese));
                mGuoqiImg.setImageResource(R.mipmap.zh);
                mLocale = Locale.CHINESE;
                break;
            case 1:
                mIndexLanguageText.setText(getString(R.string.english));
                mGuoqiImg.setImageResource(R.mipmap.en);
                mLocale = Locale.ENGLISH;
                break;
            case 2:
                mIndexLanguageText.setText(getString(R.string.nederlands));
                mGuoqiImg.setImageResource(R.mipmap.nl);
                mLocale = Constans.Locale_NL;
                break;
            case 3:
                mIndexLanguageText.setText(getString(R.string.polski));
                mGuoqiImg.setImageResource(R.mipmap.pl);
                mLocale = Constans.Locale_PL;
                break;
            case 4:
                mIndexLanguageText.setText(getString(R.string.deutsch));
                mGuoqiImg.setImageResource(R.mipmap.de);
                mLocale = Locale.GERMANY;
                break;
            case 5:
                mIndexLanguageText.setText(getString(R.string.français));
                mGuoqiImg.setImageResource(R.mipmap.fr);
                mLocale = Locale.FRANCE;
                break;
            case 6:
                mIndexLanguageText.setText(getString(R.string.russian));
                mGuoqiImg.setImageResource(R.mipmap.ru);
                mLocale = Constans.Locale_Russia;
                break;
            case 7:
                mIndexLanguageText.setText(getString(R.string.spanish));
                mGuoqiImg.setImageResource(R.mipmap.es);
                mLocale = Constans.Locale_ES;
                break;
            case 8:
                mIndexLanguageText.setText(getString(R.string.portuguese));
                mGuoqiImg.setImageResource(R.mipmap.pt);
                mLocale = Constans.Locale_PT;
                break;
            case 9:
                mIndexLanguageText.setText(getString(R.string.japanese));
                mGuoqiImg.setImageResource(R.mipmap.ja);
                mLocale = Locale.JAPAN;
                break;
            case 10:
                mIndexLanguageText.setText(getString(R.string.italian));
                mGuoqiImg.setImageResource(R.mipmap.it);
                mLocale = Locale.ITALY;
                break;
        }
        // switchLanguage posts a ClassEvent, and this activity also receives it in onStringEvent,
        // which relabels the views.
        switchLanguage(mLocale);
    }

    /**
     * Writes is_launched = true into the private PREFERENCES file each time the screen is set up.
     * commit() writes synchronously and returns only after the write finishes.
     */
    private void initSetNotFirstToApp() {
        SharedPreferences sp = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_launched", true);
        editor.commit();
    }



    /**
     * Returns true only when coarse location is already granted, or on pre-Lollipop devices.
     * startLeScan runs in every branch, so the adapter check does not wait for the permission
     * answer. When a rationale is due, only a toast is shown and no request is made.
     */
    private boolean initGetBlePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(IndexActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(IndexActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                } else {
                    ActivityCompat.requestPermissions(IndexActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            0);
                }
                startLeScan();
                return false;
            } else {
                startLeScan();
                return true;
            }
        } else {
            startLeScan();
            return true;
        }

    }

    /**
     * Gate for the BLE menu entry. Without the permission it requests it, shows a toast and
     * returns false, so SelectBleActivity opens only when permission was already granted before
     * the click.
     */
    private boolean initGetGpsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(IndexActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(IndexActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        0);
                Toast.makeText(this, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * The language entry opens LanguageActivity3 for a result with
     * Constans.INDEXTOLANGUAGEREQUESTCODE; the other four entries first play the same press
     * animation. The BLE entry also needs Bluetooth enabled and location permission granted, and
     * the start entry needs an active connection (isConnecting).
     */
    @OnClick({R.id.indexBleSelectRelat, R.id.indexHisSelectRelat, R.id.indexHelpSelectRelat, R.id.indexStartSelectRelat, R.id.indexLanguageSelectLinear})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.indexLanguageSelectLinear:
                startActivityForResult(new Intent(this, LanguageActivity3.class), Constans.INDEXTOLANGUAGEREQUESTCODE);
                break;
            case R.id.indexBleSelectRelat:
                scaleAnim(mIndexBleLinear, R.anim.indexbtnlinearsuoxiaoanim);
                if (checkIsOpenBle(this)) {
                    if (initGetGpsPermission()) {
                        goActivity(SelectBleActivity.class);
                    }
                }
                break;
            case R.id.indexHisSelectRelat:
                scaleAnim(mIndexHisLinear, R.anim.indexbtnlinearsuoxiaoanim);
                goActivity(HistoryActivity.class);
                break;
            case R.id.indexHelpSelectRelat:
                scaleAnim(mIndexHelpLinear, R.anim.indexbtnlinearsuoxiaoanim);
                goActivity(HelpActivity.class);
                break;
            case R.id.indexStartSelectRelat:
                scaleAnim(mIndexStartLinear, R.anim.indexbtnlinearsuoxiaoanim);
                if (isConnecting) {
                    goActivity(StartActivity.class);
                }
                break;

        }
    }

    /**
     * Loads the animation resource on every call and skips a null view group.
     */
    public void scaleAnim(ViewGroup view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(this, anim);//加载动画资源文件
        if (view != null) {
            view.startAnimation(animation);
        }
    }

    /**
     * Behaves exactly like scaleAnim: loads the resource and starts it on a non-null view.
     */
    public void fuYAnim(ViewGroup view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(this, anim);//加载动画资源文件
        if (view != null) {
            view.startAnimation(animation);
        }

    }

    /**
     * A null context or a missing BluetoothManager counts as disabled. In every disabled case the
     * user gets the bleopenpoint toast and false is returned.
     */
    public boolean checkIsOpenBle(Context context) {
        BluetoothManager manager = null;
        if (context != null) {
            manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        boolean isEnabled = manager != null && manager.getAdapter().isEnabled();
        if (isEnabled) {
            return true;
        } else {
            Toast.makeText(this, getString(R.string.bleopenpoint), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Unlike the overload above, this shows no toast. When Bluetooth is off it asks
     * mBluetoothAdapter to enable, if checkIsSupport already set it, and still returns false
     * because enabling finishes later.
     */
    public boolean checkIsOpenBle() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (isEnabled) {
            return true;
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.enable();
        }
        return false;
    }


    /**
     * As a side effect stores the manager and adapter in fields. Returns false when the package
     * manager reports no BLE feature or there is no adapter.
     */
    public boolean checkIsSupport() {
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) ||
                mBluetoothAdapter == null) {
            return false;
        }
        return true;
    }


    /**
     * Only checks BLE support and asks for Bluetooth to be switched on. Scanning itself starts in
     * setBleManager through bleService.startScan().
     */
    private void startLeScan() {
        if (checkIsSupport()) {
            checkIsOpenBle();
        } else {
            Toast.makeText(this, getString(R.string.deviceblenotsupport), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Runs for every advertisement. It may start the one-time auto-connect, forwards the device by
     * broadcast, updates scanDevices and logs the advertised name.
     */
    @Override
    public void onScanSuccess(BluetoothLeDevice device) {
        // This local shadows the static connectAddress and holds the stored auto-connect target.
        String connectAddress = PreferenceUtils.getString(this, "BLESELFCONNECTADDRESS");

        if (connectAddress != null) {
            if (bleService != null) {
                if (isFirstSelfConnect) {
                    // Example: results at 0 s, 0.5 s and 1 s trigger connect only for the first,
                    // because isFirstSelfConnect is cleared right after. It opens again only
                    // through senDeviceConnected or showDialogHandler. timeHandler sets
                    // selfConnectTime to 1 three seconds later.
                    if (selfConnectTime == 1) {
                        timeHandler.sendEmptyMessageDelayed(0, 3000);
                        bleService.connect(this, connectAddress);
                        Log.e("modifyDeviceName", "index bleService.connect");
                        isFirstSelfConnect = false;
                    }
                }
            }
        }
        // Sends a BLESCANTAGRESULTSHOW broadcast carrying the device under the
        // Constans.bleScanDevice key for any registered receiver.
        initAddhScanDevice(device);
        initAddScanIndexDevice(device);
        String deviceName = "";

        // Looks for the record whose readable type, with spaces removed, equals
        // "Completelocaldevicename."; its bytes become a String in the platform default charset.
        // If several records match, the last one wins. Here the name is only logged.
        AdRecordStore adRecordStore = device.getAdRecordStore();
        if (adRecordStore != null) {
            Collection<AdRecord> adRecordsAsCollection = adRecordStore.getRecordsAsCollection();
            if (adRecordsAsCollection != null && adRecordsAsCollection.size() > 0) {
                Iterator<AdRecord> iterator = adRecordsAsCollection.iterator();
                while (iterator.hasNext()) {
                    AdRecord adRecord = iterator.next();
                    if (adRecord != null) {
                        // Removing every space lets a type text that differs only in spacing still
                        // match the comparison below.
                        String recordType = adRecord.getHumanReadableType().trim().replace(" ", "");
                        if (recordType != null) {
                            if (recordType.equals("Completelocaldevicename.")) {
                                byte[] data = adRecord.getData();
                                String adRecordName = new String(data);
                                deviceName = adRecordName;
                            }
                        }
                    }
                }
            }
        }
        Log.e("onScanSuccess", "name=" + device.getName() + ",bluetoothLeDevice=" + Arrays.toString(device.getScanRecord()) + ",bluetoothLeDeviceName=" + deviceName);
    }

    /**
     * Sent for every result, including repeats of the same address; it does not remove duplicates.
     */
    private void initAddhScanDevice(BluetoothLeDevice device) {
        Intent intent = new Intent();
        intent.setAction("BLESCANTAGRESULTSHOW");
        intent.putExtra(Constans.bleScanDevice, device);
        sendBroadcast(intent);
    }

    /**
     * Inserts or replaces by address. Example: with [A, B] in the list, a new result for B finds
     * index 1 and swaps in the fresh object, so later reads see its newer RSSI and records.
     */
    private void initAddScanIndexDevice(BluetoothLeDevice device) {
        if (!isContainScandevice(device)) {
            scanDevices.add(device);
        } else {
            String deviceAddress = device.getAddress();
            int indexPosition = -1;
            for (int i = 0; i < scanDevices.size(); i++) {
                if (scanDevices.get(i).getAddress().trim().equals(deviceAddress.trim())) {
                    indexPosition = i;
                }
            }
            if (indexPosition != -1) {
                scanDevices.set(indexPosition, device);
            }
        }
    }

    /**
     * Linear search over scanDevices that compares trimmed addresses.
     */
    public boolean isContainScandevice(BluetoothLeDevice device) {
        for (BluetoothLeDevice dev : scanDevices) {
            if (dev.getAddress().trim().equals(device.getAddress().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scan failures and timeouts change no state and no UI here.
     */
    @Override
    public void onScanFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onScanTimeOut(long scanTime) {
    }

    /**
     * Resets the start button, shows at most one dialog per round while getAliveActivity() is
     * positive, then clears the connection keys and broadcasts the change.
     */
    @Override
    public void onConnectFailed(BluetoothGatt device, int errorCode) {

        setStartButtonColor(false);

        Log.e("", "onConnectFailed");

        if (getAliveActivity() > 0) {
            Log.e("bleconnect", "isLink == true0");

            if (isFirstShowAliveActivity) {
                isFirstShowAliveActivity = false;
                Log.e("bleconnect", "isLink == true1");

                // ISLINK selects the message. When it is set, the auto-connect address is cleared
                // (with a RESETFANISHACTION broadcast) only if it is non-empty. Otherwise the
                // address is cleared without checking.
                boolean isLink = PreferenceUtils.getBoolean(this, "ISLINK");
                if (isLink) {
                    Log.e("bleconnect", "isLink == true2");
                    showDialogActivity(getString(R.string.connectFail));
                    String connectAddress = PreferenceUtils.getString(IndexActivity.this, "BLESELFCONNECTADDRESS");
                    if (connectAddress != null && !connectAddress.isEmpty()) {
                        Log.e("bleconnect", "isLink == true3");
                        Intent connectintent = new Intent("RESETFANISHACTION");
                        sendBroadcast(connectintent);
                        PreferenceUtils.setString(IndexActivity.this, "BLESELFCONNECTADDRESS", null);

                    }
                } else {
                    Log.e("bleconnect", "isLink == true4");
                    showDialogActivity(getString(R.string.connectDisconect));
                    PreferenceUtils.setString(IndexActivity.this, "BLESELFCONNECTADDRESS", null);
                }
                // Three seconds later showDialogHandler reopens all three gates, allowing the next
                // dialog and the next auto-connect.
                showDialogHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                Log.e("bleconnect", "isFirstShowAliveActivity = false");
            }
        } else {
            Log.e("bleconnect", "aliveActivity <= 0");
        }

        // Runs whether or not a dialog was shown.
        initSetFounctionTest();


        // Moves the current address into BLEDEVICECONECTEDLASTADDRESS before clearing it, so the
        // lost device's address stays readable. The two broadcasts then tell listeners to re-read
        // the keys.
        String connectAddress = PreferenceUtils.getString(IndexActivity.this, "BLEDEVICECONECTEDADDRESS");
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDLASTADDRESS", connectAddress);
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        sendBroadcast(new Intent("BLEDEVICECONECTEDTAG"));
        sendBroadcast(new Intent("BLEDISCONNECTACTION"));


        PreferenceUtils.setString(IndexActivity.this, "CONNECTINGDEVICENAME", null);
    }


    /**
     * Handler() binds to the looper of the creating thread, which is the main thread because field
     * initialisers run when the activity is constructed.
     */
    private Handler showDialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                isFirstSelfConnect = true;
                isFirstShowAliveActivity = true;
                isFirstShowAliveActivity2 = true;
            }
        }
    };


    /**
     * Reopens the selfConnectTime check used by onScanSuccess.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                selfConnectTime = 1;
            }
        }
    };


    /**
     * Clears the pending auto-connect address and records the connection. Three seconds later
     * dcjcHandler starts a new BleService.dcjcThread.
     */
    @Override
    public void onConnectSuccess(BluetoothGatt device, int status) {

        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);

        String address = device.getDevice().getAddress();
        senDeviceConnected(address);

        dcjcHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Stores the address in the static field, reopens auto-connect and swaps the preference keys
     * from "pending" to "connected". It then looks up the device's advertised name in scanDevices.
     * If that device was not seen in this session's scans, no name, address or RSSI is stored.
     */
    private void senDeviceConnected(String address) {

        connectAddress = address;

        isFirstSelfConnect = true;
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);

        PreferenceUtils.setString(this, "BLEDEVICECONECTEDLASTADDRESS", null);


        PreferenceUtils.setString(IndexActivity.this, "BLEDEVICECONECTEDADDRESS", address);
        sendBroadcast(new Intent("BLEDEVICECONECTEDTAG"));
        sendBroadcast(new Intent("RESETFANISHACTION"));
        for (BluetoothLeDevice dev : scanDevices) {
            if (dev.getAddress().trim().equals(address.trim())) {
                int devRssi = dev.getRssi();
                AdRecordStore adRecordStore = dev.getAdRecordStore();
                if (adRecordStore != null) {
                    Collection<AdRecord> adRecordsAsCollection = adRecordStore.getRecordsAsCollection();
                    if (adRecordsAsCollection != null && adRecordsAsCollection.size() > 0) {
                        Iterator<AdRecord> iterator = adRecordsAsCollection.iterator();
                        while (iterator.hasNext()) {
                            AdRecord adRecord = iterator.next();
                            if (adRecord != null) {
                                String recordType = adRecord.getHumanReadableType().trim().replace(" ", "");
                                if (recordType != null) {
                                    if (recordType.equals("Completelocaldevicename.")) {
                                        byte[] data = adRecord.getData();
                                        String adRecordName = new String(data);
                                        String bluetoothLeDeviceName = null;
                                        bluetoothLeDeviceName = adRecordName;
                                        if (bluetoothLeDeviceName != null) {
                                            // Only names beginning with "i" are recorded: "i1" is
                                            // stored, "A1" is not. In that case the name, address
                                            // and RSSI all come from the same scan entry.
                                            if (bluetoothLeDeviceName.startsWith("i")) {
                                                PreferenceUtils.setString(IndexActivity.this, "CONNECTINGDEVICENAME", bluetoothLeDeviceName);
                                                setStartButtonColor(true);
                                                PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", address);
                                                PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", devRssi);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs in every case, so the button turns active even when no name was stored; the label
        // then shows the stored name or the select prompt.
        setStartButtonColor(true);
    }


    /**
     * Resets two CmdUtils singleton fields and clears the connecting keys, with RSSI set to -201.
     * The service is destroyed before the unbind, and the receiver is unregistered to match
     * initRegisterReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().isFirst = true;
        EventBus.getDefault().unregister(this);
        PreferenceUtils.setString(this, "BLESELFCONNECTADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        PreferenceUtils.setInt(this, "CONNECTINGDEVICERSSI", -201);
        // bleService stays null when the screen closes before the binding completes.
        if (bleService != null) {
            bleService.destroy();
        }
        unregisterReceiver(receiver);
        unbindService(conn);
        PreferenceUtils.setBoolean(IndexActivity.this, "DCJCISTEST", false);
        PreferenceUtils.setBoolean(IndexActivity.this, "QDXTISTEST", false);

        clearAliveActivity();//清除设备连接的activity
    }

    /**
     * Public helper that releases the receiver and the binding and nulls the static service, so
     * later forwarding calls do nothing.
     */
    public void unRegister() {
        unregisterReceiver(receiver);
        unbindService(conn);
        bleService = null;
    }

    @Override
    public void bleStatus(int status) {

    }

    /**
     * When the service reports that Bluetooth came on, this reattaches the listeners and starts
     * scanning again.
     */
    @Override
    public void onBleOpen(boolean isOpen) {
        if (isOpen) {
            initStartBleScan();
        }
    }

    /**
     * Mirrors onConnectFailed but uses the second dialog flag and always shows connectFail without
     * checking ISLINK. It sends no BLEDISCONNECTACTION and resets the button at the end instead of
     * the start.
     */
    @Override
    public void onSelfConnectFailed() {//自动连接

        Log.e("onSelfConnectFailed", "onConnectFailed");

        if (getAliveActivity() > 0) {
            if (isFirstShowAliveActivity2) {
                isFirstShowAliveActivity2 = false;
                showDialogActivity(getString(R.string.connectFail));
                String connectAddress = PreferenceUtils.getString(IndexActivity.this, "BLESELFCONNECTADDRESS");

                if (connectAddress != null && !connectAddress.isEmpty()) {
                    Intent connectintent = new Intent("RESETFANISHACTION");
                    sendBroadcast(connectintent);
                    PreferenceUtils.setString(IndexActivity.this, "BLESELFCONNECTADDRESS", null);

                }

                showDialogHandler.sendEmptyMessageDelayed(0, 3000);

            }
        }


        initSetFounctionTest();

        String connectAddress = PreferenceUtils.getString(IndexActivity.this, "BLEDEVICECONECTEDADDRESS");

        PreferenceUtils.setString(this, "BLEDEVICECONECTEDLASTADDRESS", connectAddress);
        PreferenceUtils.setString(this, "BLEDEVICECONECTEDADDRESS", null);
        PreferenceUtils.setString(this, "CONNECTINGDEVICEADDRESS", null);
        sendBroadcast(new Intent("BLEDEVICECONECTEDTAG"));

        PreferenceUtils.setString(IndexActivity.this, "CONNECTINGDEVICENAME", null);

        setStartButtonColor(false);
    }

    /**
     * The title and OK text are resolved at call time, so they follow the language that is current
     * then.
     */
    private void showDialogActivity(String content) {
        Intent intent = new Intent(this, DialogActivity.class);
        intent.setAction("DIALOGACTION");
        intent.putExtra("dialogContent", content);
        intent.putExtra("dialogTtitle", getString(R.string.tishi));
        intent.putExtra("dialogOk", getString(R.string.ok));
        startActivity(intent);
    }

    /**
     * Must only be called with bleService non-null; both callers check it. It attaches this
     * activity as all four listeners before starting the scan, so the first results already reach
     * onScanSuccess.
     */
    public void setBleManager() {
        bleManage = bleService.getBleManage(this);
        bleService.setOnDeviceScanListener(this);
        bleService.setOnBleStatusListener(this);
        bleService.setOnDeviceConnectListener(this);
        bleService.setOnBleOpenListener(this);
        bleService.startScan();
    }

    /**
     * On API 33 and newer the receiver is registered as not exported, so broadcasts from other
     * apps do not reach it. Older versions use the plain overload.
     */
    private void initRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLESTARTSCANTAG");
        intentFilter.addAction("BLESTOPSCANTAG");
        intentFilter.addAction("BLESTARTCONNECTTAG");
        intentFilter.addAction("BLEDEVICEMODIFYTAG");
        intentFilter.addAction("BLESERVICEDCJCTESTTACTION");
        intentFilter.addAction("BLESERVICEQDXTCSACTION");
        intentFilter.addAction("CDXTCSSTARTACTION");
        intentFilter.addAction("DCDYJCSTARTACTION");
        intentFilter.addAction("QDXTCSSTOPACTION");
        intentFilter.addAction("CDXTCSSTOPACTION");
        intentFilter.addAction("QDXTERRORACTION");
        intentFilter.addAction("STARTSETDCJCPLACTION");
        intentFilter.addAction("BLERESETACTION");
        intentFilter.addAction("DCJCSTOPACTION");
        intentFilter.addAction("RESETSTARTACTION");
        intentFilter.addAction("BLESTARTRECONECTTAG");
        intentFilter.addAction("DCJCSNOFWACTION");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Dispatches command broadcasts to the service wrappers below. DCJCSTOPACTION is accepted but
     * does nothing. DCJCSNOFWACTION starts dcjcThread at once, without the 3-second delay used
     * after a connection.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intentMessage) {
            String action = intentMessage.getAction();
            if (action.equals("BLESTARTSCANTAG")) {
                initStartBleScan();
            } else if (action.equals("BLESTOPSCANTAG")) {
                initStoptBleScan();
            } else if (action.equals("BLESTARTCONNECTTAG")) {
                initDeviceConnect();
            } else if (action.equals("BLEDEVICEMODIFYTAG")) {
                initDeviceNameModify();
            } else if (action.equals("BLESERVICEDCJCTESTTACTION")) {
                startDCJCDTest();
            } else if (action.equals("BLESERVICEQDXTCSACTION")) {
                startQDXTCSTest();
            } else if (action.equals("CDXTCSSTARTACTION")) {
                startCDXTCSTest();
            } else if (action.equals("DCDYJCSTARTACTION")) {
                startDCDYJCTest();
            } else if (action.equals("QDXTCSSTOPACTION")) {
                stopQDXTCSTest();
            } else if (action.equals("CDXTCSSTOPACTION")) {
                stopCDXTCSTest();
            } else if (action.equals("STARTSETDCJCPLACTION")) {
                startStartDCDYJCPLTest();
            } else if (action.equals("BLERESETACTION")) {
                startBleReset();
            } else if (action.equals("DCJCSTOPACTION")) {
                // nothing to do for this action
            } else if (action.equals("DCJCSNOFWACTION")) {
                dcjcHandler.sendEmptyMessage(0);
            }else if(action.equals("BLESTARTRECONECTTAG"))
            {
                initDeviceReConnect();
            }
        }
    };

    /**
     * Each message 0 starts a separate BleService.dcjcThread, so a connection followed by
     * DCJCSNOFWACTION starts two threads.
     */
    private Handler dcjcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                new BleService.dcjcThread().start();
            }
        }
    };

    /**
     * This wrapper and those after it forward to the matching BleService method only when the
     * service is bound; otherwise the request is dropped without notice.
     */
    private void startDCJCDTest() {
        if (bleService != null) {
            bleService.startDCJCDTest();
        }
    }

    private void stopDCJCDTest() {
        if (bleService != null) {
            bleService.stopDCJCDTest();
        }
    }

    private void initStartBleScan() {
        if (bleService != null) {
            setBleManager();
        }
    }

    /**
     * cancelScan is static on BleService, but the call is still gated on the bound instance.
     */
    private void initStoptBleScan() {
        if (bleService != null) {
            BleService.cancelScan();
        }
    }

    /**
     * Uses BLESTARTCONNECTADDRESS, a key separate from the auto-connect key BLESELFCONNECTADDRESS;
     * a null value skips the connect.
     */
    private void initDeviceConnect() {
        if (bleService != null) {
            String connectAddress = PreferenceUtils.getString(IndexActivity.this, "BLESTARTCONNECTADDRESS");
            if (connectAddress != null) {
                bleService.connect(this, connectAddress);
            }
        }
    }


    /**
     * Keeps the requested name in deviceModifyName and passes it with Constans.MODIFYNAME_UUID; a
     * null stored name sends nothing.
     */
    private void initDeviceNameModify() {
        if (bleService != null) {
            deviceModifyName = PreferenceUtils.getString(IndexActivity.this, "BLEDEVICEMODIFYNAME");
            if (deviceModifyName != null) {
                bleService.modifyDeviceName(IndexActivity.this, Constans.MODIFYNAME_UUID, deviceModifyName);
            }
        }
    }

    private void startQDXTCSTest() {
        if (bleService != null) {
            bleService.startQDXTCSTest();
        }
    }

    private void startCDXTCSTest() {
        if (bleService != null) {
            bleService.startCDXTCSTest();
        }
    }

    private void stopCDXTCSTest() {
        if (bleService != null) {
            bleService.stopCDXTCSTest();
        }
    }

    private void stopQDXTCSTest() {
        if (bleService != null) {
            bleService.stopQDXTCSTest();
        }
    }

    private void startDCDYJCTest() {
        if (bleService != null) {
            bleService.startDCDYJCTest();
        }
    }

    private void startDestroyBleReset() {
        if (bleService != null) {
            bleService.startDestroyBleReset();
        }
    }

    private void startBleReset() {
        if (bleService != null) {
            bleService.startBleReset();
        }
    }

    /**
     * Public and static so they can be read without a reference to this activity; initSetDCDYPLPre
     * rebuilds them.
     */
    public static ArrayList<WheelData> strListsHor;
    public static ArrayList<WheelData> strListsMunite;

    /**
     * Builds 49 hour entries (0 to 48) and 60 minute entries (0 to 59), each pairing a value with
     * its decimal text, for example (12, "12").
     */
    private void initSetDCDYPLPre() {
        strListsHor = new ArrayList<WheelData>();
        strListsMunite = new ArrayList<WheelData>();
        int i = 0;
        int f = 0;
        for (i = 0; i <= 48; i++) {
            strListsHor.add(new WheelData(i, i + ""));
        }

        for (f = 0; f <= 59; f++) {
            strListsMunite.add(new WheelData(f, f + ""));
        }
    }

    private void startStartDCDYJCPLTest() {
        if (bleService != null) {
            bleService.startDCDYJCPLTest();
        }
    }

    /**
     * Reads the stored name on the calling thread and posts the UI change to the main thread, so
     * isConnecting updates only when that runnable runs. true shows the green layout, white text
     * and the name with one leading "L" removed ("LX1" becomes "X1"). false hides the layout, uses
     * grey 102/102/102 and shows the select prompt.
     */
    private void setStartButtonColor(final boolean isColor) {
        final String name = PreferenceUtils.getString(this, "CONNECTINGDEVICENAME").trim();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isColor) {
                    isConnecting = true;
                    mIndexStartGreenLinear.setVisibility(View.VISIBLE);
                    mIndexStartText.setTextColor(Color.WHITE);

                    String nameTrim = name;
                    if (name != null && !name.isEmpty()) {
                        Log.e("nameTrim", "nameTrim=" + name);


                        if (name.length() > 0) {
                            if (name.startsWith("L")) {
                                nameTrim = name.substring(1, name.length());
                            }
                        }

                        mIndexBleText.setText(nameTrim);
                    } else {
                        mIndexBleText.setText(getString(R.string.selectTestBle));
                    }


                } else {
                    isConnecting = false;
                    mIndexStartGreenLinear.setVisibility(View.GONE);
                    mIndexStartText.setTextColor(Color.argb(255, 102, 102, 102));
                    mIndexBleText.setText(getString(R.string.selectTestBle));
                }
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * EventBus delivers each posted String to both this method and onLaguageEvent; each acts only
     * on its own tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestEvent(String msg) {
        Log.e("restTag", "restTag=" + msg);
        String restTag = "BLERESETTAG";
        if (msg.equals(restTag)) {
            PreferenceUtils.setString(this, "CONNECTINGDEVICENAME", null);
            setStartButtonColor(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaguageEvent(String msg) {
        Log.e("laguageTag", "laguageTag=" + msg);
        String languageTag = "LAGUAGETAG";
        // Re-reading the language applies the locale and posts the ClassEvent that refreshes the
        // view texts.
        if (msg.equals(languageTag)) {
            initGetLanguage();
        }
    }

    /**
     * Triggered by the ClassEvent from switchLanguage. It updates the texts under the content
     * view, then sets the stored device name again, or resets the button to the disconnected look
     * when no name is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ClassEvent classEvent) {
        Log.d("test", "LangeChangeActivity got message:" + classEvent);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));//update xml
        String name = PreferenceUtils.getString(this, "CONNECTINGDEVICENAME").trim();
        if (name != null && !name.isEmpty()) {
            Log.e("nameTrim", "nameTrim=" + name);
            String nameTrim = name;
            if (name.length() > 0) {
                if (name.startsWith("L")) {
                    nameTrim = name.substring(1, name.length());
                }
            }
            mIndexBleText.setText(nameTrim);
        } else {
            setStartButtonColor(false);
        }
    }

    /**
     * Changes the locale on the shared resource configuration in place, so later getString calls
     * resolve in the new language. The activity is not recreated, so views are refreshed through
     * the posted ClassEvent.
     */
    public void switchLanguage(Locale locale) {
        Configuration config = getResources().getConfiguration();
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);

        ClassEvent classEvent = new ClassEvent();
        classEvent.msg = "do it";
        EventBus.getDefault().post(classEvent);
    }


    /**
     * Clears the auto-connect address after the default back handling, so a later launch does not
     * reconnect by itself.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceUtils.setString(IndexActivity.this, "BLESELFCONNECTADDRESS", null);
    }

    /**
     * Reconnects to the last successful address kept in the static field; a null or empty value
     * does nothing.
     */
    private void initDeviceReConnect() {
        if (bleService != null) {
            if (IndexActivity.connectAddress != null && !TextUtils.isEmpty(IndexActivity.connectAddress)) {
                bleService.connect(this, IndexActivity.connectAddress);
            }
        }
    }

    /**
     * Only logs the count from getAliveActivity(); it changes no state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int aliveActivitySize = getAliveActivity();
        Log.e("aliveActivity", "aliveActivitySize=" + aliveActivitySize);

    }
}
