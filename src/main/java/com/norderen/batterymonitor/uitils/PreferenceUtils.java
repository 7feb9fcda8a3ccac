package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one private SharedPreferences file. Writes are committed at once,
 * because a restart may kill the process right after them.
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "battery_monitor_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: a missing or cleared key gives "".
     */
    public static String getString(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * A null value removes the key.
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.commit();
    }

    /**
     * -1 when the key is missing.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * false when the key is missing.
     */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
