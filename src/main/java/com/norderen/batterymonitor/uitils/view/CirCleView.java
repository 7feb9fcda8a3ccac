/*
 * Draws a fixed-size crosshair sized from the screen width: two concentric circles plus a
 * horizontal and a vertical line through their shared centre. Every coordinate is offset by 5 px,
 * and the view measures itself to a third of the screen width plus 10 px on each side, so the
 * outer circle always fits with a 5 px margin.
 */
package com.norderen.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norderen.batterymonitor.uitils.ScreenUtils;

public class CirCleView extends View {
    private Paint mBPaint;
    private int circleColor = Color.argb(255, 0, 225, 194);
    private Paint mSPaint;
    private int mScreenWidth;

    public CirCleView(Context context) {
        this(context, null);
    }

    public CirCleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirCleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBPaint = new Paint();
        mBPaint.setAntiAlias(true);
        mBPaint.setStyle(Paint.Style.STROKE);
        mBPaint.setStrokeWidth(4);
        mBPaint.setColor(circleColor);

        mSPaint = new Paint();
        mSPaint.setAntiAlias(true);
        mSPaint.setStyle(Paint.Style.STROKE);
        mSPaint.setStrokeWidth(2);
        mSPaint.setColor(circleColor);
        // Read once at construction, so later changes in screen width do not resize the drawing.
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // two concentric circles with a cross through the centre
        canvas.drawCircle(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, mScreenWidth / 6, mSPaint);
        canvas.drawCircle(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, mScreenWidth / 9, mSPaint);
        // The horizontal line uses the 4 px paint and is thicker than the vertical one, which uses
        // the 2 px paint.
        canvas.drawLine(5, mScreenWidth / 6 + 5, mScreenWidth / 3 + 5, mScreenWidth / 6 + 5, mBPaint);
        canvas.drawLine(mScreenWidth / 6 + 5, 5, mScreenWidth / 6 + 5, mScreenWidth / 3 + 5, mSPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Parent measure specs are overridden; a 1080 px screen always yields a 370 x 370 view.
        setMeasuredDimension(mScreenWidth / 3 + 10, mScreenWidth / 3 + 10);
    }

}
