/*
 * Holds one AD structure of a scan record as its type code and payload, and carries both through a
 * Parcel. The parcel constructor and writeToParcel use the same field order, int then byte array.
 * getHumanReadableType maps the type to a fixed description.
 */
package com.norderen.batterymonitor.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * One AD structure of an advertisement: a length byte, a type byte and length - 1 data bytes.
 */
public class AdRecord implements Parcelable {

    private final int type;
    private final byte[] data;

    public AdRecord(int type, byte[] data) {
        this.type = type;
        // A null payload becomes an empty array, so records built here never return null from
        // getData.
        this.data = data == null ? new byte[0] : data;
    }

    protected AdRecord(Parcel in) {
        type = in.readInt();
        // Must read in the order writeToParcel writes: type first, then the payload.
        data = in.createByteArray();
    }

    /**
     * The payload only, without the length and type bytes.
     */
    public byte[] getData() {
        // Returns the stored array itself, so changes by the caller show in this record.
        return data;
    }

    /**
     * A readable name of the AD type; type 0x09 reads "Complete local device name.".
     */
    public String getHumanReadableType() {
        // Types parsed from a scan record are masked to 0..255. Any value not listed falls to the
        // default, e.g. type 0x20 gives "Unknown AD type 0x20.".
        switch (type) {
            case 0x01:
                return "Flags.";
            case 0x02:
                return "Incomplete list of 16-bit service UUIDs.";
            case 0x03:
                return "Complete list of 16-bit service UUIDs.";
            case 0x04:
                return "Incomplete list of 32-bit service UUIDs.";
            case 0x05:
                return "Complete list of 32-bit service UUIDs.";
            case 0x06:
                return "Incomplete list of 128-bit service UUIDs.";
            case 0x07:
                return "Complete list of 128-bit service UUIDs.";
            case 0x08:
                return "Shortened local device name.";
            case 0x09:
                return "Complete local device name.";
            case 0x0A:
                return "Tx power level.";
            case 0x16:
                return "Service data.";
            case 0xFF:
                return "Manufacturer specific data.";
            default:
                return String.format(Locale.US, "Unknown AD type 0x%02X.", type);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByteArray(data);
    }

    /**
     * Parcelable needs this CREATOR to rebuild records and typed arrays of them from a Parcel.
     */
    public static final Creator<AdRecord> CREATOR = new Creator<AdRecord>() {
        @Override
        public AdRecord createFromParcel(Parcel in) {
            return new AdRecord(in);
        }

        @Override
        public AdRecord[] newArray(int size) {
            return new AdRecord[size];
        }
    };
}
