/*
 * Stand-in for the chart library, which is not served here: only the members this app calls,
 * with small, plain behaviour of its own.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws the data sets as lines over a left value axis and a bottom X axis. The Y range is the
 * left axis minimum/maximum where set, else the data's; the X range is the data's. When a visible
 * X range maximum is set and the data is wider, a window of that width is shown and can be dragged
 * sideways. A tap shows the marker over the nearest point.
 */
public class LineChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;
    private IMarker marker;
    private float visibleXRangeMaximum;

    /** Start of the visible window, as an X value offset from the data minimum. */
    private float windowOffset;
    private Entry highlighted;
    private float lastTouchX;
    private float downTouchX;
    private boolean dragged;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final DecimalFormat labelFormat = new DecimalFormat("0.#");
    private final float density;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        axisPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(0.5f * density);
        gridPaint.setColor(0x66808080);
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        windowOffset = 0;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /**
     * Widest X range shown at once; 0 or less shows the whole range.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** The stand-in does not animate; the chart is simply redrawn. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        // animateY and animateXY ignore their durations here as well, while the library animates
        // the values in over that time.
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    // ---- ranges ----

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set != null && !set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** {xMin, xMax, yMin, yMax} of all entries. */
    private float[] dataBounds() {
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        return b;
    }

    /** {xStart, xEnd, yMin, yMax} actually shown. */
    private float[] shownRange() {
        float xMin = 0, xMax = 1, yMin = 0, yMax = 1;
        if (hasEntries()) {
            float[] b = dataBounds();
            xMin = b[0];
            xMax = b[1];
            yMin = b[2];
            yMax = b[3];
        }
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (axisLeft.getAxisMaximum() != null) {
            yMax = axisLeft.getAxisMaximum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        float xStart = xMin;
        float xEnd = xMax;
        if (visibleXRangeMaximum > 0 && xMax - xMin > visibleXRangeMaximum) {
            windowOffset = Math.max(0, Math.min(windowOffset, xMax - xMin - visibleXRangeMaximum));
            xStart = xMin + windowOffset;
            xEnd = xStart + visibleXRangeMaximum;
        }
        return new float[]{xStart, xEnd, yMin, yMax};
    }

    private float toPixelX(float x, float[] r) {
        return content.left + (x - r[0]) / (r[1] - r[0]) * content.width();
    }

    private float toPixelY(float y, float[] r) {
        return content.bottom - (y - r[2]) / (r[3] - r[2]) * content.height();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float leftSpace = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? 32 * density : 8 * density;
        float rightSpace = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? 32 * density : 8 * density;
        float bottomSpace = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? 20 * density : 8 * density;
        content.set(getPaddingLeft() + leftSpace, getPaddingTop() + 8 * density,
                getWidth() - getPaddingRight() - rightSpace, getHeight() - getPaddingBottom() - bottomSpace);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        float[] r = shownRange();

        drawYAxis(canvas, axisLeft, r, true);
        drawYAxis(canvas, axisRight, r, false);
        drawXAxis(canvas, r);

        if (hasEntries()) {
            canvas.save();
            canvas.clipRect(content);
            for (LineDataSet set : data.getDataSets()) {
                if (set != null) {
                    drawDataSet(canvas, set, r);
                }
            }
            canvas.restore();
        }

        if (marker != null && highlighted != null
                && highlighted.getX() >= r[0] && highlighted.getX() <= r[1]) {
            marker.draw(canvas, toPixelX(highlighted.getX(), r), toPixelY(highlighted.getY(), r));
        }
    }

    private void applyAxisPaints(AxisBase axis) {
        axisPaint.setColor(axis.getAxisLineColor());
        axisPaint.setStrokeWidth(axis.getAxisLineWidth() * density);
        float[] dash = axis.getGridDash();
        gridPaint.setPathEffect(dash == null ? null
                : new DashPathEffect(new float[]{dash[0] * density, dash[1] * density}, axis.getGridDashPhase()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(axis.getTextSize() * density);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] r, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        applyAxisPaints(axis);
        float x = left ? content.left : content.right;
        int count = axis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = r[2] + (r[3] - r[2]) * i / (count - 1);
            float y = toPixelY(value, r);
            if (left) {
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = labelFormat.format(value);
                textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float textX = left ? x - 4 * density : x + 4 * density;
                canvas.drawText(label, textX, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && r[2] < 0 && r[3] > 0) {
            float y = toPixelY(0, r);
            canvas.drawLine(content.left, y, content.right, y, axisPaint);
        }
        canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
    }

    private void drawXAxis(Canvas canvas, float[] r) {
        if (!xAxis.isEnabled()) {
            return;
        }
        applyAxisPaints(xAxis);
        // Five evenly spaced X grid lines and labels are always drawn here, while the library
        // places X labels from its axis label settings.
        int count = 5;
        for (int i = 0; i < count; i++) {
            float value = r[0] + (r[1] - r[0]) * i / (count - 1);
            float x = toPixelX(value, r);
            canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            if (xAxis.isDrawLabelsEnabled()) {
                String label = labelFormat.format(value);
                Paint.Align align = Paint.Align.CENTER;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    if (i == 0) {
                        align = Paint.Align.LEFT;
                    } else if (i == count - 1) {
                        align = Paint.Align.RIGHT;
                    }
                }
                textPaint.setTextAlign(align);
                // X labels always sit below the content area here, while the library's X axis
                // defaults to the top position.
                float y = content.bottom + textPaint.getTextSize() + 4 * density;
                canvas.save();
                canvas.rotate(-xAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(label, x, y, textPaint);
                canvas.restore();
            }
        }
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float[] r) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        linePaint.setColor(set.getColor());
        linePaint.setStyle(Paint.Style.STROKE);
        path.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float px = toPixelX(entries.get(i).getX(), r);
            float py = toPixelY(entries.get(i).getY(), r);
            if (i == 0) {
                path.moveTo(px, py);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Control points halfway across, level with each end, give a smooth curve.
                float midX = (prevX + px) / 2;
                path.cubicTo(midX, prevY, midX, py, px, py);
            } else {
                path.lineTo(px, py);
            }
            prevX = px;
            prevY = py;
        }
        canvas.drawPath(path, linePaint);

        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) {
            linePaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextSize(9 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float px = toPixelX(e.getX(), r);
                float py = toPixelY(e.getY(), r);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(px, py, 3 * density, linePaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(labelFormat.format(e.getY()), px, py - 5 * density, textPaint);
                }
            }
        }
    }

    // ---- touch: drag the window, tap for the marker ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        // Only drags and taps are handled here, while the library's charts also zoom on two-finger
        // and double-tap gestures by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTouchX = event.getX();
                lastTouchX = downTouchX;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downTouchX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                if (dragged && content.width() > 0) {
                    float[] r = shownRange();
                    windowOffset -= (event.getX() - lastTouchX) / content.width() * (r[1] - r[0]);
                    invalidate();
                }
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    highlightNearest(event.getX());
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightNearest(float touchX) {
        // With no marker set, a tap highlights nothing here, while the library highlights the
        // tapped value whether or not a marker is set.
        if (marker == null || content.width() <= 0) {
            return;
        }
        float[] r = shownRange();
        float x = r[0] + (touchX - content.left) / content.width() * (r[1] - r[0]);
        Entry nearest = null;
        for (LineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = e;
                }
            }
        }
        highlighted = nearest;
        if (nearest != null) {
            marker.refreshContent(nearest, new Highlight(nearest.getX(), nearest.getY()));
        }
        invalidate();
    }
}
