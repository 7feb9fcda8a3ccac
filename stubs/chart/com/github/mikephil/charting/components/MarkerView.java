/*
 * Stand-in for the chart library, which is not served here: only the members this app calls,
 * with small, plain behaviour of its own.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A marker built from a layout. It is never added to a window: the chart measures, lays out and
 * draws it itself. Subclasses fill the views in refreshContent.
 */
public class MarkerView extends RelativeLayout implements IMarker {

    private float offsetX;
    private float offsetY;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Measured at once, so getMeasuredWidth() can be used for the offset right after
        // construction.
        measureAndLayout();
    }

    /**
     * Shift of the marker from the touched point, in pixels.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Subclasses set their texts; the new size is taken when drawn.
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        measureAndLayout();
        int saveId = canvas.save();
        canvas.translate(posX + offsetX, posY + offsetY);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    private void measureAndLayout() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
