package com.norderen.batterymonitor.uitils;

import android.os.Environment;

public class PhotoUtils {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
