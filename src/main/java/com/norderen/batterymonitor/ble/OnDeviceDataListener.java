package com.norderen.batterymonitor.ble;

/**
 * Receives the raw value of each characteristic notification.
 */
public interface OnDeviceDataListener {

    void dataRead(byte[] data);
}
