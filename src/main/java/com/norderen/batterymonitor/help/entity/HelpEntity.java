/*
 * Holds one help question's type code and expanded flag, and lets it travel through an Intent as a
 * Parcelable.
 */
package com.norderen.batterymonitor.help.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帮助实体
 */
public class HelpEntity implements Parcelable {
    private boolean isOpen;
    /**
     * Codes 0 to 5 have matching strings in the adapter and the detail screen.
     */
    private int helpType;


    public HelpEntity(int helpType, boolean isOpen) {
        this.helpType = helpType;
        this.isOpen = isOpen;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int then byte. Changing one order
     * without the other corrupts both values.
     */
    protected HelpEntity(Parcel in) {
        helpType = in.readInt();
        // Any nonzero byte counts as open. writeToParcel only writes 1 or 0.
        isOpen = in.readByte() != 0;
    }

    public static final Creator<HelpEntity> CREATOR = new Creator<HelpEntity>() {
        @Override
        public HelpEntity createFromParcel(Parcel in) {
            return new HelpEntity(in);
        }

        @Override
        public HelpEntity[] newArray(int size) {
            return new HelpEntity[size];
        }
    };

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getHelpType() {
        return helpType;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(helpType);
        dest.writeByte((byte) (isOpen ? 1 : 0));
    }
}
