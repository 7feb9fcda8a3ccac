/*
 * A ListView measured against an AT_MOST height of Integer.MAX_VALUE >> 2, so it can take the
 * height of all its rows inside a scrolling parent.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScroolListView extends ListView {


    public ScroolListView(Context context) {
        super(context);
    }

    public ScroolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The shift keeps the value within the size field of a MeasureSpec, leaving the top two
        // bits for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
