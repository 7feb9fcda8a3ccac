package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A number picker whose listener is called on the main thread after the user changes the value.
 */
public class NumberPickerView extends BaseNumberPickerView {
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onUserChange(int oldVal, int newVal) {
        if (mListener != null) {
            mListener.onValueChange(this, oldVal, newVal);
        }
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
