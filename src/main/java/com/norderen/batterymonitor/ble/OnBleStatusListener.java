package com.norderen.batterymonitor.ble;

/**
 * Receives one of the BleService.BLE_STATUS_* values.
 */
public interface OnBleStatusListener {

    void bleStatus(int status);
}
