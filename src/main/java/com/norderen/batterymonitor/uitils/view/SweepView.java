/*
 * Draws a pie-wedge sweep with a fading colour and a small solid dot at its centre. It uses the
 * same centre and size formulas as the circle view, derived from the screen width captured at
 * construction. The wedge's start angle comes from mSweep, and onDraw rebuilds the gradient shader
 * on each draw.
 */
package com.norderen.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norderen.batterymonitor.uitils.ScreenUtils;

public class SweepView extends View {
    private int circleColor = Color.argb(255, 0, 225, 194);
    private SweepGradient sweepGradient;
    private Paint mSXPaint;
    private Paint mQPaint;
    private int mScreenWidth;

    /**
     * Start angle of the wedge in degrees, measured clockwise from the 3 o'clock direction.
     */
    private int mSweep=0;

    public SweepView(Context context) {
        this(context, null);
    }

    public SweepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SweepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSXPaint = new Paint();
        mSXPaint.setAntiAlias(true);
        mSXPaint.setStyle(Paint.Style.FILL);
        mSXPaint.setColor(circleColor);

        mQPaint = new Paint();
        mQPaint.setAntiAlias(true);
        mQPaint.setStyle(Paint.Style.FILL);
        mQPaint.setColor(circleColor);
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 45-degree sector fading from circleColor, plus a dot at the centre
        sweepGradient = new SweepGradient(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5,
                new int[]{circleColor, 0, 0, 0, 0, 0, 0, 0}, null);
        mSXPaint.setShader(sweepGradient);
        // useCenter true closes the 45-degree arc into a filled wedge; at mSweep 0 the alpha falls
        // from 255 at the start edge to about 32 at the far edge.
        canvas.drawArc(new RectF(5, 5, mScreenWidth / 3 + 5, mScreenWidth / 3 + 5), mSweep, 45, true, mSXPaint);
        // mQPaint has no shader, so the 10 px dot is solid circleColor.
        canvas.drawCircle(mScreenWidth / 6 + 5, mScreenWidth / 6 + 5, 10, mQPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always square, a third of the screen width plus 10 px, whatever the parent asks for.
        setMeasuredDimension(mScreenWidth / 3 + 10, mScreenWidth / 3 + 10);
    }

}
