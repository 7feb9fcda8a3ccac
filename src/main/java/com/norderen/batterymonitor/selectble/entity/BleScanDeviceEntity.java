package com.norderen.batterymonitor.selectble.entity;

/**
 * One row of the device list: the advertised name, the address that identifies the row and the
 * last signal strength seen.
 */
public class BleScanDeviceEntity {
    private String deviceName;
    private String deviceAddress;
    private int rssi;

    public BleScanDeviceEntity(String deviceName, String deviceAddress, int rssi) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.rssi = rssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
