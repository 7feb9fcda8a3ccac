/*
 * Stand-in for the chart library, which is not served here: only the members this app calls,
 * with small, plain behaviour of its own.
 */
package com.github.mikephil.charting.components;

/**
 * A value axis. Without a set minimum or maximum the chart uses the data's own range.
 */
public class YAxis extends AxisBase {

    private boolean drawZeroLine = false;
    private Float axisMinimum;
    private Float axisMaximum;
    private int labelCount = 6;

    /**
     * This stand-in has no limit lines, so there is nothing to remove.
     */
    public void removeAllLimitLines() {
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /**
     * Number of labels (and grid lines) along the axis, at least 2.
     */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    // Read by LineChart when drawing.

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    /** The set minimum, or null when the data decides. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** The set maximum, or null when the data decides. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
