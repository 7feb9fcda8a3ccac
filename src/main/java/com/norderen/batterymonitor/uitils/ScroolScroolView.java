/*
 * A ScrollView whose height is measured against an AT_MOST bound of Integer.MAX_VALUE >> 2, so it
 * can take its child's full height when nested in another scrolling container.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScroolScroolView extends ScrollView {


    public ScroolScroolView(Context context) {
        super(context);
    }

    public ScroolScroolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolScroolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

          // This is the largest size that fits a MeasureSpec's 30 size bits; the parent's
          // heightMeasureSpec is ignored.
          int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
