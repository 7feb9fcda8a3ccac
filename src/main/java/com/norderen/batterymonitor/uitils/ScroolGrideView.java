/*
 * A GridView that is offered an AT_MOST height of Integer.MAX_VALUE >> 2 when measured, so it
 * grows to fit its rows inside a scrolling parent.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScroolGrideView extends GridView {


    public ScroolGrideView(Context context) {
        super(context);
    }

    public ScroolGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by 2 keeps the size inside the 30 bits that a MeasureSpec leaves beside its two
        // mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
