/*
 * Relays each user change from BaseNumberPickerView to the listener through one handler thread.
 * The thread is started on the first change that has a listener, and nothing here ever stops it.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;

/**
 * Like NumberPickerView, but the listener is called on a background thread (one shared worker,
 * so changes arrive in order).
 */
public class NumberPickerView2 extends BaseNumberPickerView {
    /**
     * Static, so all pickers share one queue; null until first needed.
     */
    private static Handler sWorker;

    private OnValueChangeListener mListener;

    public NumberPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onUserChange(final int oldVal, final int newVal) {
        // Read once, so the task calls the listener that was set at the moment of the change, even
        // if it is replaced before the task runs.
        final OnValueChangeListener listener = mListener;
        if (listener == null) {
            return;
        }
        worker().post(new Runnable() {
            @Override
            public void run() {
                listener.onValueChange(NumberPickerView2.this, oldVal, newVal);
            }
        });
    }

    /**
     * Synchronized, so two first calls at once cannot each start a thread.
     */
    private static synchronized Handler worker() {
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("NumberPickerView2");
            thread.setDaemon(true);
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
        return sWorker;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView2 picker, int oldVal, int newVal);
    }
}
