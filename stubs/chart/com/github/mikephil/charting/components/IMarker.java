/*
 * Stand-in for the chart library, which is not served here: only the members this app calls,
 * with small, plain behaviour of its own.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Something drawn by the chart over the point the user touched.
 */
public interface IMarker {

    /** Updates the content for the touched entry; called before draw. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker with its origin at (posX, posY) plus its own offset. */
    void draw(Canvas canvas, float posX, float posY);
}
