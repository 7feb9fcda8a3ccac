package com.norderen.batterymonitor.ble.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scan result: the device, its signal strength, the raw advertisement and the time it was
 * seen. The advertisement is parsed into AD structures once, when the object is made.
 */
public class BluetoothLeDevice implements Parcelable {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;
    private final AdRecordStore adRecordStore;

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord == null ? new byte[0] : scanRecord;
        this.timestamp = timestamp;
        this.adRecordStore = AdRecordStore.parse(this.scanRecord);
    }

    protected BluetoothLeDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        scanRecord = in.createByteArray();
        timestamp = in.readLong();
        adRecordStore = in.readParcelable(AdRecordStore.class.getClassLoader());
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * The name the system knows for the device, or null when there is none or it may not be read
     * (newer systems need a connect permission for it).
     */
    public String getName() {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public AdRecordStore getAdRecordStore() {
        return adRecordStore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
        dest.writeLong(timestamp);
        dest.writeParcelable(adRecordStore, flags);
    }

    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel in) {
            return new BluetoothLeDevice(in);
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };
}
