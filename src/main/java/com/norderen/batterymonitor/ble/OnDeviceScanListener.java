package com.norderen.batterymonitor.ble;

import com.norderen.batterymonitor.ble.model.BluetoothLeDevice;

/**
 * Results of a BLE scan.
 */
public interface OnDeviceScanListener {

    /**
     * One advertisement was received; a device is reported again for each advertisement.
     */
    void onScanSuccess(BluetoothLeDevice device);

    void onScanFailed(int errorCode, String errorMsg);

    void onScanTimeOut(long scanTime);
}
