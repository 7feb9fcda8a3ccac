package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * A number picker for min..max, chosen by dragging or flinging; NumberPickerView and
 * NumberPickerView2 differ only in the thread that tells their listener of a user change.
 * setValue tells nobody.
 */
abstract class BaseNumberPickerView extends FrameLayout {
    private final NumberPicker mPicker;

    BaseNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        // No typing into the middle row, only scrolling.
        mPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(mPicker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onUserChange(oldVal, newVal);
            }
        });
    }

    abstract void onUserChange(int oldVal, int newVal);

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
}
