/*
 * Stand-in for the chart library, which is not served here: only the members this app calls,
 * with small, plain behaviour of its own.
 */
package com.github.mikephil.charting.highlight;

/**
 * The touched point a marker is shown for.
 */
public class Highlight {

    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
