package com.norderen.batterymonitor.ble;

/**
 * Tells whether the Bluetooth adapter is on after it was asked to turn on.
 */
public interface OnBleOpenListener {

    void onBleOpen(boolean isOpen);
}
