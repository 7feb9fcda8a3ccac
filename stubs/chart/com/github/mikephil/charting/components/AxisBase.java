/*
 * Stand-in for the chart library, which is not served here: only the members this app calls,
 * with small, plain behaviour of its own.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What the X and Y axes share. Sizes are in dp; LineChart converts them when drawing.
 */
public abstract class AxisBase {

    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private boolean drawLabels = true;
    private boolean enabled = true;
    /** Dash and gap lengths of the grid lines, or null for solid grid lines. */
    private float[] gridDash;
    private float gridDashPhase;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength};
        gridDashPhase = phase;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Read by LineChart when drawing.

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float[] getGridDash() {
        return gridDash;
    }

    public float getGridDashPhase() {
        return gridDashPhase;
    }
}
