package com.norderen.batterymonitor.ble;

import android.bluetooth.BluetoothGatt;

/**
 * Outcome of a GATT connection attempt.
 */
public interface OnDeviceConnectListener {

    void onConnectSuccess(BluetoothGatt device, int status);

    /**
     * device may be null when the failure comes from a timeout rather than from a GATT callback.
     */
    void onConnectFailed(BluetoothGatt device, int errorCode);

    /**
     * The automatic reconnect to the stored address did not succeed.
     */
    void onSelfConnectFailed();
}
