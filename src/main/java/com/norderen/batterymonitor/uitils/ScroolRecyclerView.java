/*
 * A RecyclerView whose height is measured against an AT_MOST bound of Integer.MAX_VALUE >> 2
 * rather than the parent's offer, so its layout manager can size it to the full content.
 */
package com.norderen.batterymonitor.uitils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScroolRecyclerView  extends RecyclerView {


    public ScroolRecyclerView(Context context) {
        super(context);
    }

    public ScroolRecyclerView( Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScroolRecyclerView( Context context,  @Nullable AttributeSet attrs,    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure( int widthSpec, int heightSpec) {

           // The incoming heightSpec is ignored; only the width spec from the parent is passed on.
           int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);

    }
}
