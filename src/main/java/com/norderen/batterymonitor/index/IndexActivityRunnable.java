package com.norderen.batterymonitor.index;

/**
 * Calls back into IndexActivity with a flag and text when run. activity must be an IndexActivity
 * and text a String or null, otherwise run throws ClassCastException.
 */
final class IndexActivityRunnable implements Runnable {

    private final boolean flag;
    private final Object activity;
    private final Object text;

    private final void callActivity() {
        ((IndexActivity) activity)._lambda$_com_lancol_batterymonitor_index_IndexActivity_27948(
                flag,
                (String) text
        );
    }

    public IndexActivityRunnable(boolean flag, Object activity, Object text) {
        this.flag = flag;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        callActivity();
    }
}
