package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * Like NumberPickerView, but the listener is called on a background thread (one shared worker,
 * so changes arrive in order). setValue does not call it.
 */
public class NumberPickerView2 extends FrameLayout {
    private static Handler sWorker;

    private final NumberPicker mPicker;
    private OnValueChangeListener mListener;

    public NumberPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        // No typing into the middle row, only scrolling.
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, final int oldVal, final int newVal) {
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
        });
    }

    private static synchronized Handler worker() {
        if (sWorker == null) {
            HandlerThread thread = new HandlerThread("NumberPickerView2");
            thread.setDaemon(true);
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
        return sWorker;
    }

    public void setMinValue(int minValue) {
        mPicker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        mPicker.setMaxValue(maxValue);
    }

    public void setValue(int value) {
        mPicker.setValue(value);
    }

    /**
     * The number currently shown in the middle row, as text.
     */
    public String getContentByCurrValue() {
        return String.valueOf(mPicker.getValue());
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView2 picker, int oldVal, int newVal);
    }
}
