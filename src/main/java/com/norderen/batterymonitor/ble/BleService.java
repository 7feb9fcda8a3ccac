/*
 * Runs one Bluetooth LE link for the app as a bound Android service: it scans with the legacy
 * LeScanCallback, opens a single GATT connection kept in static fields, and reads or writes
 * characteristics of the service Constans.SERVICE_UUID. Replies are decoded in broadcastUpdate by
 * their byte length into the CmdUtils and CmdUtil singletons, and CmdUtils.state, set just before
 * a read, picks how an 8-byte reply is labelled. Test and reset routines run on background threads
 * as timed write/read sequences, then post Constans codes to myHandler, which turns them into
 * broadcast intents. Connection results reach the static listeners, while linkTimeHandler acts as
 * a 15-second timeout for resets. Callers bind, call getBleManage, set every listener, then scan
 * and connect on the same service object.
 */
package com.norderen.batterymonitor.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.norderen.batterymonitor.R;
import com.norderen.batterymonitor.base.Constans;
import com.norderen.batterymonitor.ble.model.BluetoothLeDevice;
import com.norderen.batterymonitor.uitils.CmdUtil;
import com.norderen.batterymonitor.uitils.PreferenceUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class BleService extends Service {
    /**
     * Set by getBleManage and cleared by reSetBle; while it is null, cancelScan and connect do
     * nothing and disconnect skips closing.
     */
    public static BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    /**
     * Static copy of the activity given to getBleManage; the static handlers use it to send
     * broadcasts and write preferences, so they need getBleManage to have run first.
     */
    public static Context mContext;
    /**
     * Called for every notification in onCharacteristicChanged with no null check, so it must be
     * set before a connected device starts notifying.
     */
    private OnDeviceDataListener onDeviceDataListener;
    /**
     * The one GATT handle shared by every static read and write helper; connect sets it, and the
     * disconnect callbacks, the timeout handler and reSetBle close it and null it.
     */
    public static BluetoothGatt mBluetoothGatt;
    public static OnDeviceConnectListener onDeviceConnectListener;
    public static OnBleStatusListener onBleStatusListener;
    public static OnDeviceScanListener onDeviceScanListener;
    private OnBleOpenListener onBleOpenListener;
    /**
     * Address of the last device given to connect; reConnect and modifyDeviceNameReConnect do
     * nothing while it is null, and the reset routines save it under BLESELFCONNECTADDRESS before
     * rebooting the device.
     */
    private String mBlueAddress;

    /**
     * Sent with no extras after every discovery attempt, whether it succeeded or not.
     */
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";

    public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Each start method below replaces the runnable and thread held here, so a stop method can
     * reach only the thread started last of its kind.
     */
    private bleResetRunnable bleResetRunnable;
    private Thread bleResetRunnableThread;

    private QDXTCSRunnable qDXTCSRunnable;
    private Thread qDXTCSThread;

    private CDXTCSRunnable cdXTCSRunnable;
    private Thread cdXTCSThread;

    private DCDYJCRunnable dCDYJCRunnableRunnable;
    private Thread dCDYJCRunnableThread;


    private DCDYJCPLRunnable dCDYJCPLRunnable;
    private Thread dCDYJCPLRunnableThread;

    private Thread dCDYJC255RunnableThread;
    private Thread dataThread;

    private startDestroyBleResetRunnable mStartDestroyBleResetRunnable;
    private Thread startDestroyBleResetRunnableThread;
    /**
     * Wall-clock milliseconds at the moment connect called connectGatt.
     */
    private long linkQTime;

    /**
     * Codes passed to OnBleStatusListener.bleStatus. The value 0 is also stored in mConnectState
     * and modifyDeviceNameState to mean a connection is awaited.
     */
    public static final int BLE_STATUS_DISCONNECT = 0;
    public static final int BLE_STATUS_BLEOPEN = 1;
    public static final int BLE_STATUS_CONNECT = 2;
    public static final int BLE_STATUS_BLECLOSE = 3;
    public static final int BLE_STATUS_SCANING = 4;
    public static final int BLE_STATUS_STOPSCAN = 5;
    public static final int BLE_STATUS_NOTSUPPORT = 6;
    /**
     * Request code passed to requestPermissions in startScan; the activity's permission result
     * callback receives it.
     */
    public static final int BLUELOCATIONREQUESTCODE = 11;
    /**
     * Set only in getBleManage; resetSystem and the reset routines write preferences through it,
     * so they fail while it is null.
     */
    private Activity mActivity;


    /**
     * cancelScan runs first because it needs mBluetoothAdapter, which is cleared below. The GATT
     * handle is closed and dropped, and only when the adapter is still set.
     */
    public void reSetBle() {
        cancelScan();
        if (mBluetoothAdapter != null && mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mBluetoothManager != null) {
            mBluetoothManager = null;
        }
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter = null;
        }
    }

    /**
     * Each onBind returns a new binder, but every binder hands back the same enclosing service
     * instance.
     */
    public class BleBinder extends Binder {
        private BleService mBleService;

        /**
         * The returned object is the service the system bound, with its base context, and is
         * cached per binder. Its instance fields such as mBluetoothManager, mActivity and
         * mBlueAddress start empty, so getBleManage and connect must be called on this same
         * object.
         */
        public BleService getBleService(Activity activity) {
            if (mBleService == null) {
                mBleService = BleService.this;
            }

            return mBleService;
        }
    }

    /**
     * The next three hold the latest arguments of onConnectionStateChange, so linkTimeHandler can
     * report a failure with them after the callback has returned.
     */
    private String Tag = "BleService";
    public static BluetoothGatt gattC;
    public static int statusC;
    public static int newStateC;
    /**
     * The platform calls these methods on its own binder thread, not the main thread. They update
     * the static connection state and call the listeners directly.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e(Tag, "onCharacteristicChanged->gatt=" + gatt + ",characteristic=" + characteristic);
            Log.e("CharacteristicRead", "onCharacteristicChanged->" + Arrays.toString(characteristic.getValue()));
            // The raw bytes go to the data listener first, then broadcastUpdate decodes the same
            // bytes into the CmdUtils singletons.
            byte[] data = characteristic.getValue();
            onDeviceDataListener.dataRead(data);
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.e(Tag, "onCharacteristicRead->gatt=" + gatt + ",characteristic=" + characteristic + ",status=" + status);
            Log.e("BleCharacterReadCCA", "onCharacteristicRead->" + Arrays.toString(characteristic.getValue()));

            // Only successful reads are decoded; after a failed read the singletons keep their
            // older values and CmdUtils.state stays as the caller set it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("ContentValues", ">>>>读取字符:" + characteristic);
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e("BleCharacterReadCCA", "onCharacteristicWrite->gatt=" + gatt + ",characteristicgetValue=" + Arrays.toString(characteristic.getValue()) + ",status=" + status);
            Log.e("BleCharacterReadCCA", "onCharacteristicWrite->" + Arrays.toString(characteristic.getValue()));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Saved so the timeout branch of linkTimeHandler can pass the latest gatt and status
            // to onConnectFailed.
            gattC = gatt;
            statusC = status;
            newStateC = newState;
            Log.e("deviceBle", "onConnectionStateChange->gatt=" + gatt + ",status=" + status + ",newState=" + newState + ",status=" + status + ",deviceAddress=" + gatt.getDevice().getAddress());
            // Only a success status lets newState decide; any other status takes the else branch
            // below as a disconnect, whatever newState says.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        // Clears the ISLINK flag that the reset and rename routines set to true
                        // before the device reboots.
                        PreferenceUtils.setBoolean(mContext, "ISLINK", false);
                        // Removing the pending 15-second timeout and setting mConnectState to 2
                        // both stop the timeout's failure path; modifyDeviceNameState 1 disarms
                        // the rename branch of linkTimeHandler.
                        linkTimeHandler.removeMessages(0);
                        mConnectState = 2;
                        modifyDeviceNameState = 1;
                        Log.e("bleconnect", "onConnectionSUCCESS");
                        cancelScan();
                        // Priority is requested on mBluetoothGatt, the handle stored by connect,
                        // and service discovery begins; its result comes back in
                        // onServicesDiscovered.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        //发起发现服务
                        mBluetoothGatt.discoverServices();
                        // Success is reported here and again after a successful discovery, so
                        // listeners get onConnectSuccess twice for one good connection and must
                        // handle repeats.
                        onBleStatusListener.bleStatus(BLE_STATUS_CONNECT);
                        onDeviceConnectListener.onConnectSuccess(gatt, status);
                        Log.e("modifyDeviceName", "STATE_CONNECTED,status=" + status + ",newState=" + newState);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        Log.e("bleconnect", "onConnectionDISCONNECTED111");
                        // Closing and nulling the handle makes every later read or write helper
                        // return false until connect runs again.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                            mBluetoothGatt = null;
                        }
                        // While a reset is in progress the device is expected to drop the link, so
                        // the failure is not reported and mConnectState is left for the reconnect
                        // or the timeout to settle.
                        if (!isReseting) {
                            mConnectState = 1;
                            linkTimeHandler.removeMessages(0);
                            onDeviceConnectListener.onConnectFailed(gatt, status);
                            // ISLINK goes back to false 1500 ms later through setISLINKHandler.
                            setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                        }
                        // Zeroes the ADC and rate values in both singletons, so readings from the
                        // lost link are not shown as current.
                        initResetDCJCNum();
                        Log.e("CmdCCA", "STATE_DISCONNECTED.one111=");
                        onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);
                        cancelScan();
                        Log.e("modifyDeviceName", "STATE_DISCONNECTED,status=" + status + ",newState=" + newState);
                        break;
                    default:
                        break;
                }
            } else {
                // Any status other than success ends up here. It does the same teardown and
                // reporting as the disconnected case above.
                Log.e("bleconnect", "onConnectionDISCONNECTED222,status=" + status + ",newState=" + newState + ",status=" + status + ",newState=" + newState);

                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                if (!isReseting) {
                    mConnectState = 1;
                    linkTimeHandler.removeMessages(0);
                    onDeviceConnectListener.onConnectFailed(gatt, status);
                    setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                }
                Log.e("CmdCCA", "STATE_DISCONNECTED.one=");
                onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);

                Log.e("CmdCCA", "STATE_DISCONNECTED.one222=");
                initResetDCJCNum();

                cancelScan();
                Log.e("modifyDeviceName", "STATE_DISCONNECTED-->2,status=" + status + ",newState=" + newState);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Log.e(Tag, "onDescriptorRead->gatt=" + gatt + ",descriptor=" + descriptor + ",status=" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e(Tag, "onDescriptorWrite->gatt=" + gatt + ",descriptor=" + descriptor + ",status=" + status);

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.e(Tag, "onMtuChanged->gatt=" + gatt + ",mtu=" + mtu + ",status=" + status);

        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            Log.e(Tag, "onPhyRead->gatt=" + gatt + ",txPhy=" + txPhy + ",rxPhy=" + rxPhy + ",status=" + status);

        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            Log.e(Tag, "onPhyUpdate->gatt=" + gatt + ",txPhy=" + txPhy + ",rxPhy=" + rxPhy + ",status=" + status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Log.e(Tag, "onReadRemoteRssi->gatt=" + gatt + ",status=" + status);

        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Log.e(Tag, "onReliableWriteCompleted->gatt=" + gatt + ",status=" + status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // The discovery broadcast goes out before the status is checked.
            final Intent intent = new Intent(ACTION_GATT_SERVICES_DISCOVERED);
            sendBroadcast(intent);
            Log.e("deviceBle", "onServicesDiscovered->gatt=" + gatt + ",status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onBleStatusListener.bleStatus(BLE_STATUS_CONNECT);
                onDeviceConnectListener.onConnectSuccess(gatt, status);
            } else {
                // A failed discovery counts as a failed connection, but outside a reset only;
                // during a reset only the status listener hears of it.
                onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);
                if (!isReseting) {
                    mConnectState = 1;
                    linkTimeHandler.removeMessages(0);
                    onDeviceConnectListener.onConnectFailed(gatt, status);
                    setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        }


    };

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first
     * initializes this class. The delayed message 0 clears ISLINK.
     */
    public static Handler setISLINKHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                PreferenceUtils.setBoolean(mContext, "ISLINK", false);
            }
        }
    };
    /**
     * True from the start of a reset or rename until reConnect or modifyDeviceNameReConnect clears
     * it. Those two clear it only when mBlueAddress is set, and while it is true the disconnect
     * callbacks hold back onConnectFailed.
     */
    public static boolean isReseting = false;
    /**
     * Static so that the static cancelScan can give stopLeScan the very instance that startLeScan
     * registered; stopLeScan matches the callback by that instance.
     */
    public static BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
            // The scan record is turned into a String only for this log line.
            Log.e("deviceBle", "onLeScan->bluetoothDevice=" + bluetoothDevice.toString() + ",rssi=" + rssi + ",scanRecord=" + new String(scanRecord).toString() + "," + bluetoothDevice.getBondState());
            // Every advertisement received makes a new BluetoothLeDevice stamped with the current
            // time, so the scan listener sees the same device many times.
            onDeviceScanListener.onScanSuccess(new BluetoothLeDevice(bluetoothDevice, rssi, scanRecord, System.currentTimeMillis()));
        }
    };
    /**
     * Starts at -1, becomes 0 while a rename waits for reconnection, and becomes 1 once a
     * connection or a failure has been handled. Message 1 of linkTimeHandler acts only while it is
     * 0.
     */
    public static int modifyDeviceNameState = -1;
    /**
     * Besides BLE_STATUS_DISCONNECT (0, awaiting a connection), the code stores 1 after a reported
     * failure, 2 once connected and 3 after the timeout fired.
     */
    public static int mConnectState = BLE_STATUS_DISCONNECT;

    /**
     * Clears isReseting and broadcasts BLESTARTSCANTAG, unlike reConnect, which broadcasts
     * BLESTARTRECONECTTAG.
     */
    private void modifyDeviceNameReConnect() {
        if (mBlueAddress != null) {
            isReseting = false;
            mContext.sendBroadcast(new Intent("BLESTARTSCANTAG"));
            Log.e("modifyDeviceName", "sendBroadcast BLESTARTSCANTAG");
        }
    }

    /**
     * Message 0 is the reset timeout. Example: a reset sets mConnectState to 0 and posts message 0
     * with a 15000 ms delay. If onConnectionStateChange reports a connection first, it removes the
     * message and sets the state to 2. Otherwise this branch reports a failure with gattC and
     * statusC, sets the state to 3 and tears down the handle.
     */
    public static Handler linkTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mConnectState == BLE_STATUS_DISCONNECT) {
                    Log.e("bleconnect", "Connection fail mConnectState == 0");
                    onDeviceConnectListener.onConnectFailed(gattC, statusC);
                    initResetDCJCNum();
                    // Setting 3 means a second message 0 that is still queued finds the state
                    // non-zero and does nothing.
                    mConnectState = 3;
                    onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);
                    if (mBluetoothGatt != null) {
                        Log.e("bleconnect", "onConnectionDISCONNECTEDlinkTimeHandler");

                        // Disconnect comes before close because close alone releases the client
                        // without first ending the link.
                        mBluetoothGatt.disconnect();
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                    cancelScan();
                    Log.e("CmdCCA", "STATE_DISCONNECTED.onelinkTimeHandler=");

                }
            } else if (msg.what == 1) {
                // Message 1 repeats the disconnect teardown for a rename that never got a
                // connection, but only while modifyDeviceNameState is still 0.
                if (modifyDeviceNameState == 0) {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.disconnect();
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                    Log.e("modifyDeviceName", "Connection fail modifyDeviceNameState == 0");
                    Log.e("bleconnect", "onConnectionDISCONNECTED");
                    if (!isReseting) {
                        mConnectState = 1;
                        linkTimeHandler.removeMessages(0);
                        onDeviceConnectListener.onConnectFailed(gattC, statusC);
                        setISLINKHandler.sendEmptyMessageDelayed(0, 1500);
                    }
                    initResetDCJCNum();
                    modifyDeviceNameState = 1;
                    Log.e("CmdCCA", "STATE_DISCONNECTED.one=");
                    onBleStatusListener.bleStatus(BLE_STATUS_DISCONNECT);
                    cancelScan();
                }
            }
        }
    };

    /**
     * Maps each Constans code from the worker threads to one broadcast action sent through
     * mContext. Codes without a case are dropped by default. modifyDeviceName also posts its
     * toasts here to reach this handler's looper.
     */
    public static Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constans.DCJCUIUPDATE:
                    mContext.sendBroadcast(new Intent("DCJCUIUPDATEACTION"));
                    break;
                case Constans.QDXTUPDAT:
                    // qd_state goes back to -1 before the finish broadcast goes out.
                    CmdUtils.getInstance().qd_state = -1;
                    mContext.sendBroadcast(new Intent("QDXTCSFINISHACTION"));
                    break;
                case Constans.CDXTUPDAT:
                    mContext.sendBroadcast(new Intent("CDXTCSFINISHACTION"));
                    break;
                case Constans.DCDYCSUPDAT:
                    mContext.sendBroadcast(new Intent("DCDYCSCSFINISHACTION"));
                    break;
                case Constans.CDXTISSTARTKZACTION:
                    mContext.sendBroadcast(new Intent("QDXTCSSTARTKZACTION"));
                    break;
                case Constans.QDXTERROR:
                    mContext.sendBroadcast(new Intent("QDXTERRORACTION"));
                    break;
                case Constans.DCDYJC255UPDAT:
                    mContext.sendBroadcast(new Intent("DCDYCS255CSFINISHACTION"));
                    break;
                case Constans.BLERESETSUCCESS:
                    mContext.sendBroadcast(new Intent("BLERESETSUCCESSACTION"));
                    break;
                case Constans.BLERESETFAIL:
                    mContext.sendBroadcast(new Intent("BLERESETFAILACTION"));
                    break;
                case Constans.DCJCBLERESETING:
                    mContext.sendBroadcast(new Intent("DCJCBLERESETINGACTION"));
                    break;
                case Constans.QDXTSHOWOK:
                    mContext.sendBroadcast(new Intent("QDXTSHOWOKACTION"));
                    break;
                case Constans.BLERESETING:
                    mContext.sendBroadcast(new Intent("RESETSTARTBASEACTION"));
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new BleBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding stops the scan and closes the GATT handle through destroy.
        destroy();
        return super.onUnbind(intent);
    }

    /**
     * Looks up the characteristic under Constans.SERVICE_UUID and asks the platform to read it. It
     * returns false when there is no handle, service or characteristic, or when the platform
     * refuses the request. True only means the read was queued; the value arrives later in
     * onCharacteristicRead. The platform refuses a new request while one is pending, so the sleeps
     * between calls in the test routines keep requests apart.
     */
    public static boolean readBytesFromUUID(UUID uuid) {
        Log.e("FromUUIDCS", "开始读*************************");
        if (null == mBluetoothGatt) {
            Log.e("FromUUIDCS", "mBluetoothGatt= null");
            return false;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(Constans.SERVICE_UUID);
        if (null == gattService) {
            Log.e("FromUUIDCS", "gattService= null");
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(uuid);
        if (null == characteristic) {
            Log.e("FromUUIDCS", "characteristic= null");
            return false;
        }

        boolean b = mBluetoothGatt.readCharacteristic(characteristic);
        if (!b) {
            Log.e("modifyDeviceName", "readCharacteristic =false");
            Log.e("FromUUIDCS", "readCharacteristic =false");
        }
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        return b;
    }

    /**
     * Sets STATE_RATE before reading. CmdUtils.state matters only when an 8-byte reply comes back;
     * broadcastUpdate then resets it to STATE_NORMAL.
     */
    public static boolean readRate(UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_RATE;
        return readBytesFromUUID(uuid);
    }

    // 读ADC_A
    public static boolean readADC_A(UUID uuid) {
        // Unlike the other read helpers, this one leaves CmdUtils.state as it is.
        return BleService.readBytesFromUUID(uuid);
    }

    /**
     * When the 8-byte reply is decoded while the state is still STATE_CONFIG, broadcastUpdate
     * posts DCDYCSUPDAT, which becomes the DCDYCSCSFINISHACTION broadcast.
     */
    private void readConfig(UUID uuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_CONFIG;
        BleService.readBytesFromUUID(uuid);
        Log.v("cmd", "Read Config");
    }

    /**
     * 读取ADC_B
     */
    public static boolean readADC_B_one(UUID uuid) {
        // Sets CmdUtils.state to the literal 20 before the read.
        CmdUtils.getInstance().state = 20;
        return BleService.readBytesFromUUID(uuid);
    }


    /**
     * This wrapper and the ones below just pass the bytes to sendBytesToUUID; some first set a
     * CmdUtils field.
     */
    private boolean sendQDCS(UUID qdcuuid, byte[] bt) {
        return sendBytesToUUID(qdcuuid, bt);
    }

    private boolean sendSSReset(UUID quuid, byte[] bt) {
        return sendBytesToUUID(quuid, bt);
    }

    private boolean readDCDYJCValue(UUID qdcsreadUuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_DCDYJCValue;
        return BleService.readBytesFromUUID(qdcsreadUuid);
    }

    private boolean readDCDYJC250Value(UUID qdcsreadUuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_DCDYJC250Value;
        return BleService.readBytesFromUUID(qdcsreadUuid);
    }

    private boolean sendQDCSReadTest(UUID qdcuuid, byte[] bt) {
        // startTag is cleared before each write.
        CmdUtils.getInstance().startTag = 0;
        return sendBytesToUUID(qdcuuid, bt);
    }

    private boolean sendDCDYV255(UUID baseUuid, byte[] bt) {
        return sendBytesToUUID(baseUuid, bt);

    }

    /**
     * 读取QDCS数据
     */
    private boolean readQDCSValue(UUID qdcsreadUuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_QDVALUE;
        return BleService.readBytesFromUUID(qdcsreadUuid);
    }

    /**
     * 读取QDXTCS数据
     */
    private boolean readQDXTCSValue(UUID qdcsreadUuid) {
        CmdUtils.getInstance().state = CmdUtils.STATE_BAT_QDXTCSValue;
        return BleService.readBytesFromUUID(qdcsreadUuid);
    }

    public static boolean sendCmdTestBat(UUID uuid, byte[] value) {
        return sendBytesToUUID(uuid, value);
    }


    //发送电压
    public static boolean sendTestVol(UUID uuid, byte[] value) {

        return sendBytesToUUID(uuid, value);
    }

    /**
     * Clears the saved connecting name, sets the reset flags, posts the string BLERESETTAG on
     * EventBus and saves the address, then writes the single byte 0x02 to BASE_UUID. The
     * preferences go through mActivity, so getBleManage must have run. The result is only whether
     * the write was queued.
     */
    private boolean resetSystem() {
        PreferenceUtils.setString(mActivity, "CONNECTINGDEVICENAME", null);
        PreferenceUtils.setInt(mActivity, "BLERESETTAG", 1);
        EventBus.getDefault().post("BLERESETTAG");
        PreferenceUtils.setString(mActivity, "BLERESETTAGADDRESS", mBlueAddress);
        PreferenceUtils.setInt(mActivity, "BLERESETINTTAG", 1);
        byte state = 0x02;
        byte[] bt = {state};
        return sendBytesToUUID(Constans.BASE_UUID, bt);
    }

    /**
     * Writes the single byte 0x04 to BASE_UUID and returns whether the write was queued.
     */
    private boolean saveData() {
        byte state = 0x04;
        byte[] bt = {state};
        return sendBytesToUUID(Constans.BASE_UUID, bt);
    }

    /**
     * Timeline: 5 s settle, one rate/write/read cycle stored as cd_yzvol, then 20 more cycles of
     * about 300 ms each, which is roughly 11.3 s in all. It then asks the UI to continue and waits
     * for cd_startState to change. One final cycle is stored as cd_kzvol before CDXTUPDAT is
     * posted.
     */
    private class CDXTCSRunnable implements Runnable {
        @Override
        public void run() {
            try {
                CmdUtils.getInstance().adc_a.avg = 0;
                CmdUtils.getInstance().cd_startState = -1;
                CmdUtils.getInstance().cd_state = -1;
                CmdUtils.cdV.clear();
                Thread.sleep(5000);
                Log.e("cmdUtils", "ss1=" + (Calendar.getInstance().get(Calendar.SECOND)));
                readRate(Constans.RATE_UUID);
                Thread.sleep(100);
                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());
                Thread.sleep(100);
                readDCDYJCValue(Constans.QDCSREAD_UUID);
                Thread.sleep(100);
                // getVol reflects whatever reply was decoded in the 100 ms after the read, so a
                // late reply leaves the older value in place.
                CmdUtils.getInstance().cd_yzvol = CmdUtils.getInstance().getVol();
                for (int i = 0; i < 20; i++) {
                    CmdUtils.getInstance().cd_state = CmdUtils.STATE_CD_YZ;
                    readRate(Constans.RATE_UUID);
                    Thread.sleep(100);
                    sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());
                    Thread.sleep(100);
                    readDCDYJCValue(Constans.QDCSREAD_UUID);
                    Thread.sleep(100);
                    CmdUtils.getInstance().getVol();
                }
                myHandler.sendEmptyMessage(Constans.CDXTISSTARTKZACTION);
                // Polls every second and waits as long as cd_startState stays -1; stopCDXTCSTest
                // interrupts the sleep and the catch below ends the run.
                while (CmdUtils.getInstance().cd_startState == -1) {
                    Thread.sleep(1000);
                }
                Log.e("cmdUtils", "ss2=" + (Calendar.getInstance().get(Calendar.SECOND)));
                CmdUtils.getInstance().cd_state = CmdUtils.STATE_CD_KZ;
                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());
                Thread.sleep(100);
                readRate(Constans.RATE_UUID);
                Thread.sleep(100);
                readDCDYJCValue(Constans.QDCSREAD_UUID);
                Thread.sleep(100);
                CmdUtils.getInstance().cd_kzvol = CmdUtils.getInstance().getVol();
                Log.e("cmdUtils", ",cd_yzvol=" + CmdUtils.getInstance().cd_yzvol + ",cd_kzvol=" + CmdUtils.getInstance().cd_kzvol);
                myHandler.sendEmptyMessage(Constans.CDXTUPDAT);
            } catch (InterruptedException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Zeroing, rate read and start command are followed by a wait for QDStart_TAG to leave -1.
     * Then the finish poll runs, then 25 indexed reads, and the result is judged from qdV.
     */
    private class QDXTCSRunnable implements Runnable {
        @Override
        public void run() {
            try {
                CmdUtils.getInstance().adc_a.avg = 0;
                CmdUtils.getInstance().qdV.clear();
                CmdUtils.QDStart_TAG = -1;
                CmdUtils.QDStart_FINISH_TAG = 0;
                PreferenceUtils.setBoolean(mContext, "QDXTISTEST", true);
                Thread.sleep(1000);
                readRate(Constans.RATE_UUID);

                Log.e("CmdUtils", "*********************************获取数据矫正参数");
                Thread.sleep(500);
                sendQDCS(Constans.BASE_UUID, CmdUtils.startQDCS());

                Log.e("CmdUtils", "*********************************启动清零");
                Thread.sleep(1000);
                myHandler.sendEmptyMessage(Constans.QDXTSHOWOK);
                int num = 0;
                while (CmdUtils.QDStart_TAG == -1) {
                    Thread.sleep(100);
                }
                Thread.sleep(3000);
                // Each pass takes about 1.4 s while not finished. Example: after the tenth pass
                // without a finish, the tag is forced to 200, so the loop ends after about 14 s at
                // most.
                while (CmdUtils.QDStart_FINISH_TAG <= 100) {
                    sendTestVol(Constans.BASE_UUID, CmdUtils.sendQDCSTest());
                    Thread.sleep(200);
                    readQDCSValue(Constans.QDCSREAD_UUID);
                    Thread.sleep(200);
                    num++;
                    if (CmdUtils.QDStart_FINISH_TAG <= 100) {
                        Thread.sleep(1000);
                    }
                    if (num == 10 && CmdUtils.QDStart_FINISH_TAG <= 100) {
                        CmdUtils.QDStart_FINISH_TAG = 200;
                    }
                    Log.e("CmdUtils", "*********************************250获取数据\nCmdUtils.QDStart_FINISH_TAG=" + CmdUtils.QDStart_FINISH_TAG);
                }

                // Indices 0 to 24 are sent as bytes, each followed by a read into qdV, about 160
                // ms per step.
                for (int m = 0; m < 25; m++) {
                    CmdUtils.getInstance().qd_state = 0;
                    sendQDCSReadTest(Constans.BASE_UUID, CmdUtils.sendQDCSReadTest((byte) m));
                    Thread.sleep(80);
                    readQDXTCSValue(Constans.QDCSREAD_UUID);
                    Thread.sleep(80);
                }
                // The one-second pause gives the last reply time to be decoded before qdV is
                // checked. An empty qdV or a failed isEqual reports QDXTERROR.
                Thread.sleep(1000);
                if (CmdUtils.getInstance().qdV.size() > 0 && CmdUtils.getInstance().isEqual()) {
                    myHandler.sendEmptyMessage(Constans.QDXTUPDAT);
                } else {
                    myHandler.sendEmptyMessage(Constans.QDXTERROR);
                }

            } catch (InterruptedException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Starts a reset, so failures are held back, ISLINK is set and the 15 s timeout is armed.
     * Timeline: config write at 0 ms, saveData at 500, resetSystem at 1000, reConnect at about
     * 6000. The timeout fires at 15000 unless a connection arrives first.
     */
    private class DCDYJCPLRunnable implements Runnable {
        @Override
        public void run() {
            try {
                mConnectState = 0;
                isReseting = true;
                Log.e("bleconnect", "resetSystem");
                PreferenceUtils.setBoolean(mContext, "ISLINK", true);
                linkTimeHandler.sendEmptyMessageDelayed(0, 15 * 1000);
                Log.e("ContentValues", ">>>>>>>>>>>>>开始读取!");
                sendSSReset(Constans.DCDYCE_FWA_UUID, CmdUtils.sendSSReset(CmdUtils.getInstance().dcdyselectTime));
                Log.e("STATE_CONFIG", "time=" + (CmdUtils.getInstance().dcdyselectTime));

                Thread.sleep(500);
                boolean b1 = saveData();
                Thread.sleep(500);
                PreferenceUtils.setString(mActivity, "BLESELFCONNECTADDRESS", mBlueAddress);
                boolean b2 = resetSystem();
                myHandler.sendEmptyMessage(Constans.BLERESETING);
                Log.e("sendBytesToUUIDfs", ",b1=" + b1 + ",b2=" + b2);
                Thread.sleep(5000);
                // reConnect clears isReseting, but mConnectState stays 0, so the timeout stays
                // armed until a connection arrives.
                reConnect();
            } catch (Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }

        }
    }


    /**
     * Only sends the reset write: it arms no timeout, sets no reset flags and does not reconnect.
     */
    private class startDestroyBleResetRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Log.e("ContentValues", ">>>>>>>>>>>>>开始读取!");
                boolean b2 = resetSystem();
                Log.e("sendBytesToUUIDfs", ",b2=" + b2);
            } catch (Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }

        }
    }

    /**
     * A 5 s settle and one baseline cycle are stored as dcdy_val, then the config is read, whose
     * reply posts DCDYCSUPDAT. After that, 25 steps of about 250 ms each write sendDCDYV255(i) for
     * i from 0 to 24 and read the result, about 6.25 s in all, before DCDYJC255UPDAT is posted.
     */
    private class DCDYJCRunnable implements Runnable {
        @Override
        public void run() {
            try {
                Log.e("ContentValues", ">>>>>>>>>>>>>开始读取!");
                CmdUtils.getInstance().adc_a.avg = 0;
                CmdUtils.dcdyV.clear();
                Thread.sleep(5000);
                readRate(Constans.RATE_UUID);
                Thread.sleep(100);
                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVol());
                Thread.sleep(100);
                readDCDYJCValue(Constans.QDCSREAD_UUID);
                Thread.sleep(1000);
                CmdUtils.getInstance().dcdy_val = CmdUtils.getInstance().getVol();
                readConfig(Constans.UUID_CONFIG);
                Thread.sleep(500);
                Log.e("getVol", "getVol=" + CmdUtils.getInstance().getVol() / 1000.0f);

                for (int i = 0; i < 25; i++) {
                    CmdUtils.getInstance().dcdy_shishi_val = 0;
                    sendDCDYV255(Constans.BASE_UUID, CmdUtils.sendDCDYV255(i));
                    Thread.sleep(100);
                    readRate(Constans.RATE_UUID);
                    Thread.sleep(100);
                    readDCDYJC250Value(Constans.QDCSREAD_UUID);
                    Thread.sleep(50);
                }
                Thread.sleep(200);
                Log.e("dcdyV", "dcdyV" + CmdUtils.dcdyV.size());
                myHandler.sendEmptyMessage(Constans.DCDYJC255UPDAT);
            } catch (Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }

        }
    }


    /**
     * Like DCDYJCPLRunnable, minus the config write and saveData. It clears the two test flags and
     * posts BLERESETSUCCESS about 100 ms after the reset write, well before the reconnect 6 s
     * later, so success here means only that the write was sent.
     */
    private class bleResetRunnable implements Runnable {
        @Override
        public void run() {
            try {
                mConnectState = 0;
                isReseting = true;
                Log.e("bleconnect", "resetSystem");
                PreferenceUtils.setBoolean(mContext, "ISLINK", true);
                linkTimeHandler.sendEmptyMessageDelayed(0, 15 * 1000);
                Log.e("ContentValues", ">>>>>>>>>>>>>开始读取!");
                PreferenceUtils.setString(mActivity, "BLESELFCONNECTADDRESS", mBlueAddress);
                boolean b2 = resetSystem();
                myHandler.sendEmptyMessage(Constans.BLERESETING);
                Log.e("sendBytesToUUIDfs", ",b2=");
                Thread.sleep(100);
                PreferenceUtils.setBoolean(mContext, "DCJCISTEST", false);
                PreferenceUtils.setBoolean(mContext, "QDXTISTEST", false);
                myHandler.sendEmptyMessage(Constans.BLERESETSUCCESS);
                Thread.sleep(6000);
                reConnect();
            } catch (Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }

        }
    }

    /**
     * Clears isReseting and broadcasts BLESTARTRECONECTTAG. With no address from connect it does
     * nothing, and isReseting stays true.
     */
    private void reConnect() {
        if (mBlueAddress != null) {
            isReseting = false;
            mContext.sendBroadcast(new Intent("BLESTARTRECONECTTAG"));
        }
    }

    /**
     * Static, so it uses only the static helpers and handlers and can run without a service
     * instance. Timeline: command write, 5 s, ADC_B read, 2 s, rate read, 0.5 s, voltage write,
     * 0.5 s, ADC_A read, 1 s, then getVol is evaluated.
     */
    public static class dcjcThread extends Thread {
        @Override
        public void run() {
            try {
                Log.e("ContentValues", ">>>>>>>>>>>>>开始读取!");

                sendCmdTestBat(Constans.BASE_UUID, CmdUtils.sendCmdTestBat());

                Thread.sleep(5000);

                readADC_B_one(Constans.ADC_B_UUID);


                Thread.sleep(2000);
                readRate(Constans.RATE_UUID);
                Thread.sleep(500);
                //发送电压
                sendTestVol(Constans.BASE_UUID, CmdUtils.sendTestVolDCJC());
                Thread.sleep(500);

                //读取电压
                readADC_A(Constans.ADC_A_UUID);
                Thread.sleep(1000);
                CmdUtils.getInstance().m_vol = CmdUtils.getInstance().getVol();
                Log.e("getVol", "getVol=" + CmdUtils.getInstance().getVol() / 1000.0f);
                // The reading divided by 1000 decides the path. Example: 25500 gives 25.5, which
                // is above 25, so ERROR is posted; 12600 gives 12.6, so getCCA runs and
                // DCJCUIUPDATE is posted.
                if (CmdUtils.getInstance().getVol() / 1000.0f > 25) {
                    CmdUtils.getInstance().dcjcNum = 0;
                    Log.e("ContentValues", "" + CmdUtils.getInstance().getVol() / 1000.0f);
                    CmdUtils.getInstance().finish_flag = true;
                    Message message = new Message();
                    message.what = Constans.ERROR;
                    myHandler.sendMessage(message);
                } else {
                    Log.e("ABDBLEservice", "list=" + CmdUtils.getInstance().list);
                    //获得CCA值
                    CmdUtils.getInstance().m_cca = CmdUtils.getInstance().getCCA();
                    CmdUtils.getInstance().finish_flag = true;

                    CmdUtils.getInstance().dcjcNum = 0;
                    Message message = new Message();
                    message.what = Constans.DCJCUIUPDATE;
                    myHandler.sendMessage(message);
                    Log.e("ContentValues", ">>>>>>>>>>>>>读取完成!");
                }


            } catch (Exception e) {
                e.printStackTrace();
                CmdUtils.getInstance().finish_flag = false;
                Log.v("cmd", "read thread error!");
            }

        }
    }

    private boolean sendCmdClose(UUID uuid, byte[] bt) {
        return sendBytesToUUID(uuid, bt);
    }

    /**
     * Looks up the same service and characteristic as readBytesFromUUID and returns false when any
     * of them is missing. A failed setValue is only logged and the write still goes ahead. True
     * only means the write was queued; its completion arrives in onCharacteristicWrite, which only
     * logs it.
     */
    public static boolean sendBytesToUUID(UUID uuid, byte[] bt) {
        Log.e("FromUUIDCS", "开始发送*************************************************");
        if (null == mBluetoothGatt) {
            Log.e("FromUUIDCS", "sendmBluetoothGatt= null");
            return false;
        }
        BluetoothGattService gattService = mBluetoothGatt.getService(Constans.SERVICE_UUID);
        Log.e("sendBytesToUUIDfs", "gattService=" + gattService);
        if (null == gattService) {
            Log.e("FromUUIDCS", "sendgattService= null");
            return false;
        }
        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(uuid);
        Log.e("sendBytesToUUIDfs", "characteristic=" + characteristic + "\n**********************************************************");
        if (null == characteristic) {
            Log.e("FromUUIDCS", "sendcharacteristic= null");
            return false;
        }

        boolean b1 = characteristic.setValue(bt);
        if (!b1) {
            Log.e("FromUUIDCS", "sendsetValue =false");
        }
        boolean b = mBluetoothGatt.writeCharacteristic(characteristic);
        if (!b) {
            Log.e("FromUUIDCS", "sendwriteCharacteristic =false");
        }
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        Log.e("FromUUIDCS", "*************************************************");
        return b;
    }


    @SuppressLint("NewApi")
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        // For the heart-rate UUID, bit 0x01 of the properties picks a 16-bit or 8-bit value read
        // at offset 1, and that value is only logged.
        if (Constans.UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
            int flag = characteristic.getProperties();
            int format = -1;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                Log.e("ContentValues", "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                Log.e("ContentValues", "Heart rate format UINT8.");
            }
            final int heartRate = characteristic.getIntValue(format, 1);
            System.out.println("Received heart rate: %d" + heartRate);
            Log.e("ContentValues", String.format("Received heart rate: %d", heartRate));
        } else {
            final byte[] data = characteristic.getValue();
            Log.e("ContentValues", ">>>>测试转换 data.length:" + data.length + ",Arrays.toString(data=" + Arrays.toString(data));
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    // Each byte becomes two uppercase hex digits and a space; for example 10
                    // becomes "0A " and -1 becomes "FF ".
                    stringBuilder.append(String.format("%02X ", byteChar));
                }
                Log.e("ContentValues", ">>>>测试转换:" + Arrays.toString(data) + ",stringBuilder=" + stringBuilder.toString());
                String final_str = "";
                String final_str2Ser = "";
                // Routing by length: 12 bytes hold the ADC B and C triples, 2 bytes ADC A, 6 bytes
                // the config, 20 bytes the config in CmdUtils only, and 8 bytes depend on
                // CmdUtils.state. Any other length is treated as a voltage integer. Except for 20
                // bytes, both singletons decode the same data.
                if (data.length == 12) {
                    Log.e("DataADC", "ADC10=" + Arrays.toString(data) + ",ADC16=" + stringBuilder.toString());
                    CmdUtils.getInstance().decodeByte12(data);
                    CmdUtil.getInstance().decodeByte12(data);
                    final_str = "adc b:" + CmdUtils.getInstance().adc_b.one + "|"
                            + CmdUtils.getInstance().adc_b.two + "|"
                            + CmdUtils.getInstance().adc_b.three + "\nadc c:" + CmdUtils
                            .getInstance().adc_c.one + "|" + CmdUtils.getInstance().adc_c
                            .two + "|" + CmdUtils.getInstance().adc_c.three;
                } else if (data.length == 2) {
                    CmdUtils.getInstance().decodeByte2(data);
                    CmdUtil.getInstance().decodeByte2(data);
                    final_str = "adc a:" + CmdUtils.getInstance().adc_a.avg;
                    Log.e("ContentValues", ">>>>测试转换:, hex[]=" + Arrays.toString(data) + "\n" + final_str);
                } else if (data.length == 6) {
                    CmdUtils.getInstance().decodeByte6(data);
                    CmdUtil.getInstance().decodeByte6(data);
                    final_str = "delay 0:" + CmdUtils.getInstance().config.delay0 + "\n" +
                            "delay 1:" + CmdUtils.getInstance().config.delay1 + "\n" +
                            "vol:" + CmdUtils.getInstance().config.vol;
                } else if (data.length == 20) {
                    CmdUtils.getInstance().decodeByte20(data);
                    final_str = "delay 0:" + CmdUtils.getInstance().config.delay0 + "\n" +
                            "delay 1:" + CmdUtils.getInstance().config.delay1 + "\n" +
                            "vol:" + CmdUtils.getInstance().config.vol;
                } else if (data.length == 8) {
                    CmdUtils.getInstance().decodeByte8(data);
                    CmdUtil.getInstance().decodeByte8(data);
                    // The state the caller set before the read picks the label. Only STATE_CONFIG
                    // has an effect beyond the text, by posting DCDYCSUPDAT.
                    switch (CmdUtils.getInstance().state) {
                        case CmdUtils.STATE_PRODUCT_DATE:
                            final_str = "PRODUCT_DATE:" + CmdUtils.getInstance().product.productDate;
                            final_str2Ser = "PRODUCT_DATE:" + CmdUtils.getInstance().product.productDate;
                            break;
                        case CmdUtils.STATE_PRODUCT_NO:
                            final_str = "PRODUCT_NO:" + CmdUtils.getInstance().product.productNo;
                            break;
                        case CmdUtils.STATE_BAT_NAME:
                            final_str = "BAT_NAME:" + CmdUtils.getInstance().product.batName;
                            break;
                        case CmdUtils.STATE_BAT_CURRENT:
                            final_str = "BAT_CURRENT:" + CmdUtils.getInstance().product.batCurrent;
                            break;
                        case CmdUtils.STATE_BAT_NO:
                            final_str = "BAT_NO:" + CmdUtils.getInstance().product.batNo;
                            break;
                        case CmdUtils.STATE_CONFIG:
                            final_str = "delay 0:" + CmdUtils.getInstance().config.delay0 + "\n" +
                                    "delay 1:" + CmdUtils.getInstance().config.delay1 + "\n" +
                                    "vol:" + CmdUtils.getInstance().config.vol + "\n" +
                                    "rest:" + CmdUtils.getInstance().config.rest;

                            Message message = new Message();
                            message.what = Constans.DCDYCSUPDAT;
                            myHandler.sendMessage(message);
                            Log.e("STATE_CONFIG", ">>>>>>>>>>>>>读取完成!");
                            Log.e("STATE_CONFIG", "final_str=" + final_str + ",data=" + data.toString());
                            break;
                        case CmdUtils.STATE_BAT_DCDYJCValue:
                            final_str = "DCDYJCValue:" + CmdUtils.getInstance().product.batCurrent;
                            break;
                        default:
                            final_str = "normal_data:" + CmdUtils.getInstance().normal_data;
                            break;
                    }

                    // The reset means the next 8-byte reply falls to the default case unless a
                    // caller sets the state again before reading.
                    CmdUtils.getInstance().state = CmdUtils.STATE_NORMAL;
                    Log.e("BluetoolLeService", "final_str2Ser=" + final_str2Ser + ",CmdUtil.getInstance().product.productDate=" + CmdUtils.getInstance().product.productDate);
                } else {
                    CmdUtils.getInstance().IntToVol(CmdUtils.getInstance().ByteToInt(data));
                    CmdUtil.getInstance().IntToVol(CmdUtils.getInstance().ByteToInt(data));
                    System.out.println("ppp" + new String(data) + "\n" + stringBuilder.toString());
                }
            }
        }
    }

    Thread readThread = new Thread() {
        public void run() {

        }
    };

    public void closeBle() {
        // Reports BLE_STATUS_BLECLOSE only when the adapter is set and switched off, and does
        // nothing otherwise.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                if (onBleStatusListener != null)
                    onBleStatusListener.bleStatus(BLE_STATUS_BLECLOSE);
            }
        }
    }

    private int qdTime;
    private int qdPositon;
    private Integer qdV2;

    private boolean writeNameToBle(UUID uuid, String deviceName) {
        // The name goes through CmdUtils.Str2Bytes and is written as one value, so its length
        // limit is whatever the characteristic accepts.
        byte[] bytes = CmdUtils.Str2Bytes(deviceName);
        return sendBytesToUUID(uuid, bytes);
    }

    /**
     * Both states are set to 0, isReseting is raised and the 15 s timeout is armed. The name is
     * written; after 500 ms saveData runs, and after another 500 ms resetSystem. After 3 s more
     * the rescan broadcast goes out. A failed write is shown as a toast only after that wait.
     */
    public void modifyDeviceName(final Context context, final UUID uuid, final String deviceName) {
        new Thread(() -> {
            try {
                modifyDeviceNameState = BLE_STATUS_DISCONNECT;
                mConnectState = BLE_STATUS_DISCONNECT;
                isReseting = true;
                Log.e("bleconnect", "resetSystem");
                PreferenceUtils.setBoolean(mContext, "ISLINK", true);
                linkTimeHandler.sendEmptyMessageDelayed(0, 15 * 1000);
                boolean b = writeNameToBle(uuid, deviceName);
                Thread.sleep(500);
                boolean b1 = saveData();
                Log.e("modifyDeviceName", "saveData");
                Thread.sleep(500);
                PreferenceUtils.setString(mActivity, "BLESELFCONNECTADDRESS", mBlueAddress);
                boolean b2 = resetSystem();
                // Toasts need a looper, so they are shown from myHandler's main thread.
                if (!b2) {
                    myHandler.post(() -> Toast.makeText(context, getString(R.string.fwfaild), Toast.LENGTH_SHORT).show());
                }
                Log.e("modifyDeviceName", "resetSystem");
                myHandler.sendEmptyMessage(Constans.BLERESETING);
                Log.e("sendBytesToUUIDfs", "b0=" + b +",b1=" + b1 + ",b2=" + b2);

                Thread.sleep(3000);
                modifyDeviceNameReConnect();
                Log.e("modifyDeviceName", "modifyDeviceNameReConnect");
                if (!b) {
                    myHandler.post(() -> Toast.makeText(context, getString(R.string.modifyNameFail), Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Called on every disconnect and timeout so both singletons start the next connection from
     * zeroed ADC and rate values.
     */
    public static void initResetDCJCNum() {
        CmdUtils.getInstance().adc_a.avg = 0;
        CmdUtils.getInstance().rate.vrate = 0;
        CmdUtils.getInstance().adc_b.one = 0;
        CmdUtils.getInstance().adc_b.two = 0;
        CmdUtils.getInstance().adc_b.three = 0;
        CmdUtils.getInstance().adc_c.one = 0;
        CmdUtils.getInstance().adc_c.two = 0;
        CmdUtils.getInstance().adc_c.three = 0;

        CmdUtil.getInstance().adc_a.avg = 0;
        CmdUtil.getInstance().rate.vrate = 0;
        CmdUtil.getInstance().adc_b.one = 0;
        CmdUtil.getInstance().adc_b.two = 0;
        CmdUtil.getInstance().adc_b.three = 0;
        CmdUtil.getInstance().adc_c.one = 0;
        CmdUtil.getInstance().adc_c.two = 0;
        CmdUtil.getInstance().adc_c.three = 0;
    }

    private int positon2;

    /**
     * Only the first call sets anything: a later call with another activity keeps the first
     * context and adapter. The activity becomes the static mContext used by the handlers.
     */
    public BluetoothManager getBleManage(Activity activity) {
        if (mBluetoothManager == null) {
            mContext = activity;
            mActivity = activity;
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        return mBluetoothManager;
    }

    /**
     * 扫描设备
     */
    public void startScan() {
        // On API 21 and later the location permission is checked, but only when mActivity is set.
        // When the rationale should be shown only a toast appears. When access is requested,
        // nothing here starts the scan after it is granted, so startScan must be called again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mActivity != null) {
                int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    //未授权则进行申请
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Toast.makeText(mContext, getString(R.string.locationpermission), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, BLUELOCATIONREQUESTCODE);
                    }
                } else {
                    //已经授权
                    startLeScan(mActivity);
                }
            }
        } else {
            //Android版本过低不需要进行授权
            startLeScan(mActivity);
        }
    }

    /**
     * 开始扫描
     */
    private void startLeScan(Context context) {
        // When BLE is missing, checkIsSupport shows its own toast and this branch shows a second
        // one.
        if (checkIsSupport(context)) {
            if (checkIsOpenBle(context)) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                Log.e("BleService", "开始扫描mLeScanCallback");
            }
        } else {
            Toast.makeText(context, getString(R.string.deviceblenotsupport), Toast.LENGTH_SHORT).show();
        }
    }

    //检查自己设备是否支持
    public boolean checkIsSupport(Context context) {
        // Support needs both the BLE system feature and an adapter from the system
        // BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(BLUETOOTH_SERVICE);
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) || bluetoothManager.getAdapter() == null) {
            Toast.makeText(context, "the device don`t support", Toast.LENGTH_SHORT).show();
            return false;
        } else return true;
    }

    //检查蓝牙是否打开
    public boolean checkIsOpenBle(Context context) {
        // A null context counts as switched off, and the toast then goes through mContext.
        boolean isEnabled = false;

        if (context != null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(BLUETOOTH_SERVICE);
            isEnabled = bluetoothManager.getAdapter().isEnabled();
        }
        if (isEnabled) {
            return true;
        } else {
            Toast.makeText(mContext, getString(R.string.bleopenpoint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 停止扫描
     */
    public static void cancelScan() {
        // Stopping needs the same static callback instance that started the scan.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * 连接指定设备
     */
    public void connect(final Context context, String deviceAddress) {

        // A null address throws NullPointerException at trim, and the platform rejects an address
        // it cannot parse. autoConnect is false, so connectGatt makes one direct attempt, and the
        // result arrives in bluetoothGattCallback.
        if (deviceAddress.trim() != null && !deviceAddress.trim().isEmpty()) {
            Log.e("bleconnect", "deviceAddress.trim() != null");
            Log.e("modifyDeviceName", "deviceAddress.trim() != null");
            if (mBluetoothAdapter != null) {
                Log.e("bleconnect", "deviceAddress.trim() != null");
                BluetoothDevice device = mBluetoothAdapter
                        .getRemoteDevice(deviceAddress);
                Log.e("modifyDeviceName", "mBluetoothAdapter != null");
                if (device != null) {
                    linkQTime = System.currentTimeMillis();
                    // Any earlier handle in mBluetoothGatt is replaced without being closed here.
                    mBluetoothGatt = device.connectGatt(context, false, bluetoothGattCallback);
                    Log.e("modifyDeviceName", "remoteDevice != null");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    mBlueAddress = device.getAddress();
                    Log.e("bleconnect", "remoteDevice != null");

                } else {
                    Log.e("bleconnect", "remoteDevice == null");
                    Log.e("modifyDeviceName", "remoteDevice == null");
                }
            } else {
                Log.e("modifyDeviceName", "deviceAddress.trim() == null");
                Log.e("bleconnect", "mBluetoothAdapter == null");


            }

        } else {
            Log.e("modifyDeviceName", "deviceAddress.trim() == null");
            Log.e("connect", "deviceAddress.trim() == null");
        }
    }

    public void closeGatt() {
        // Closes the current handle when there is one.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    public void disconnect() {
        // Closes the handle only when the adapter is also set; it does not call
        // BluetoothGatt.disconnect first.
        if (mBluetoothAdapter != null && mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }


    public void destroy() {
        // The scan stops first, then the handle closes, then the status listener hears if the
        // adapter is off.
        cancelScan();
        disconnect();
        closeBle();
    }

    /**
     * The three listeners set below are static, so the last setter wins for every instance.
     */
    public void setOnDeviceScanListener(OnDeviceScanListener onDeviceScanListener) {
        BleService.onDeviceScanListener = onDeviceScanListener;
    }

    public void setOnDeviceConnectListener(OnDeviceConnectListener onDeviceConnectListener) {
        BleService.onDeviceConnectListener = onDeviceConnectListener;
    }

    public void setOnBleStatusListener(OnBleStatusListener onBleStatusListener) {
        BleService.onBleStatusListener = onBleStatusListener;
    }

    /**
     * Per instance, unlike the static listeners above.
     */
    public void setOnDeviceDataListener(OnDeviceDataListener onDeviceDataListener) {
        this.onDeviceDataListener = onDeviceDataListener;
    }

    public void setOnBleOpenListener(OnBleOpenListener onBleOpenListener) {
        this.onBleOpenListener = onBleOpenListener;
    }

    public void startDCDYJCPLTest() {
        // finish_flag is cleared before each new worker thread starts, and the other start methods
        // follow the same pattern.
        CmdUtils.getInstance().finish_flag = false;
        dCDYJCPLRunnable = new DCDYJCPLRunnable();
        dCDYJCPLRunnableThread = new Thread(dCDYJCPLRunnable);
        dCDYJCPLRunnableThread.start();
    }

    public void startQDXTCSTest() {
        CmdUtils.getInstance().finish_flag = false;
        qDXTCSRunnable = new QDXTCSRunnable();
        qDXTCSThread = new Thread(qDXTCSRunnable);
        qDXTCSThread.start();
    }

    public void startCDXTCSTest() {
        CmdUtils.getInstance().finish_flag = false;
        cdXTCSRunnable = new CDXTCSRunnable();
        cdXTCSThread = new Thread(cdXTCSRunnable);
        cdXTCSThread.start();
    }

    public void startDCDYJCTest() {
        CmdUtils.getInstance().finish_flag = false;
        dCDYJCRunnableRunnable = new DCDYJCRunnable();
        dCDYJCRunnableThread = new Thread(dCDYJCRunnableRunnable);
        dCDYJCRunnableThread.start();
    }

    public void startBleReset() {
        CmdUtils.getInstance().finish_flag = false;
        bleResetRunnable = new bleResetRunnable();
        bleResetRunnableThread = new Thread(bleResetRunnable);
        bleResetRunnableThread.start();
    }

    public void startDestroyBleReset() {
        CmdUtils.getInstance().finish_flag = false;
        mStartDestroyBleResetRunnable = new startDestroyBleResetRunnable();
        startDestroyBleResetRunnableThread = new Thread(mStartDestroyBleResetRunnable);
        startDestroyBleResetRunnableThread.start();
    }

    public void startDCJCDTest() {
        // Clears the counters and CCA lists and sets DCJCISTEST, but starts no thread; the
        // measurement runs in dcjcThread, which the caller starts.
        CmdUtils.getInstance().finish_flag = false;
        CmdUtil.getInstance().finish_flag = false;
        CmdUtils.getInstance().state = CmdUtils.STATE_NORMAL;
        CmdUtils.getInstance().adc_a.avg = 0;
        CmdUtils.getInstance().dcjcNum = 0;
        PreferenceUtils.setBoolean(mContext, "DCJCISTEST", true);
        CmdUtils.getInstance().dcjcCCANum0s.clear();
        CmdUtils.getInstance().dcjcCCANum1s.clear();
        CmdUtils.getInstance().dcjcCCANum2s.clear();
        CmdUtils.getInstance().dcjcCCANum3s.clear();
        CmdUtils.getInstance().dcjcSums.clear();

    }

    public void stopQDXTCSTest() {

        // Does nothing before the first startQDXTCSTest.
        if (qDXTCSThread != null) {
            stopThread(qDXTCSThread);
        }
    }

    public void stopCDXTCSTest() {
        if (cdXTCSThread != null) {
            stopThread(cdXTCSThread);
        }
    }

    public void stopDCJCDTest() {

        // Acts on readThread, the thread held in the field above; a running dcjcThread is not
        // reached.
        if (readThread != null) {
            stopThread(readThread);
        }
    }

    public void stopThread(Thread thread) {
        // A thread that was never started or has finished is left alone. Otherwise interrupt
        // breaks its current sleep, the runnables' catch blocks end them, and join blocks the
        // caller until the thread has ended.
        if (thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
