package com.norderen.batterymonitor.ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The AD structures of one scan record, in the order they were sent.
 */
public class AdRecordStore implements Parcelable {

    private final List<AdRecord> records;

    public AdRecordStore(List<AdRecord> records) {
        this.records = records == null ? new ArrayList<AdRecord>() : new ArrayList<AdRecord>(records);
    }

    protected AdRecordStore(Parcel in) {
        records = new ArrayList<AdRecord>();
        in.readTypedList(records, AdRecord.CREATOR);
    }

    /**
     * Parses a raw scan record: each structure is a length byte, a type byte and length - 1 data
     * bytes. Parsing stops at a zero length (the padding) or at a structure cut off by the end.
     */
    public static AdRecordStore parse(byte[] scanRecord) {
        List<AdRecord> list = new ArrayList<AdRecord>();
        if (scanRecord != null) {
            int index = 0;
            while (index < scanRecord.length) {
                int length = scanRecord[index] & 0xFF;
                if (length == 0 || index + length >= scanRecord.length) {
                    break;
                }
                int type = scanRecord[index + 1] & 0xFF;
                byte[] data = new byte[length - 1];
                System.arraycopy(scanRecord, index + 2, data, 0, length - 1);
                list.add(new AdRecord(type, data));
                index += length + 1;
            }
        }
        return new AdRecordStore(list);
    }

    public Collection<AdRecord> getRecordsAsCollection() {
        return Collections.unmodifiableList(records);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(records);
    }

    public static final Creator<AdRecordStore> CREATOR = new Creator<AdRecordStore>() {
        @Override
        public AdRecordStore createFromParcel(Parcel in) {
            return new AdRecordStore(in);
        }

        @Override
        public AdRecordStore[] newArray(int size) {
            return new AdRecordStore[size];
        }
    };
}
