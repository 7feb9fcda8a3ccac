/*
 * Draws a fixed-size, voltmeter-style dial: a filled disc with a coloured arc band along its rim
 * and a centred "volt" label. All paints and the arc geometry are built once in the constructor.
 * onMeasure forces the view into a square of that fixed size, and onDraw paints the layers in
 * order so that each later layer sits on top of the disc.
 */
package com.norderen.batterymonitor.start.dianchidianyajiance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norderen.batterymonitor.uitils.DisplayUtils;

/**
 * Personalized component that simulates a voltmeter dial for displaying voltage values
 * 个性化组件用来模拟使用电压表显示电压值的时候
 */
public class VoltView extends View {
    /**
     * Fill paint for the background disc, which onDraw draws first.
     */
    private Paint mButtonPaint = new Paint();
    private Paint mValueButtonPaint;
    private Paint mWhitePaint;
    private Paint mRedPaint;
    private Paint mYellowPaint;
    private Paint mGreenPaint;
    /**
     * 指针圈paint
     */
    private Paint mZhiZhenQuanPaint;
    /**
     * 指针
     */
    private Paint mZhiZhenPaint;
    private Paint mWhiteTxetPaint;
    /**
     * Side length in pixels of the square view; it is also the diameter of the background disc.
     */
    private int mWidth;
    private int mMargin;
    /**
     * Bounding box of the arc oval, inset by mMargin on every side. For example, if dip2px gave
     * 300 and 30, the box would run from 30 to 270 on both axes.
     */
    private RectF mRectF;

    public VoltView(Context context) {
        this(context, null);
    }

    public VoltView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoltView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /* 设置画笔相关属性 */

        //主题
        mButtonPaint.setStyle(Paint.Style.FILL);//画笔属性是实心圆
        mButtonPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mButtonPaint.setStrokeCap(Paint.Cap.ROUND);//结合处为原形

        mButtonPaint.setColor(Color.argb(255, 58, 75, 81));
        //主题内
        mValueButtonPaint = new Paint();
        mValueButtonPaint.setStyle(Paint.Style.FILL);//画笔属性是实心圆
        mValueButtonPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mValueButtonPaint.setStrokeCap(Paint.Cap.ROUND);//结合处为原形

        mValueButtonPaint.setColor(Color.argb(255, 113, 129, 136));

        //白色
        mWhitePaint = new Paint();
        mWhitePaint.setStyle(Paint.Style.STROKE);//画笔属性是空心描边
        // The 20 px stroke is centred on the arc path, so the band reaches 10 px to each side of
        // the oval inside mRectF.
        mWhitePaint.setStrokeWidth(20);
        mWhitePaint.setAntiAlias(true);// 设置画笔的锯齿效果

        mWhitePaint.setColor(Color.WHITE);
        //红色
        mRedPaint = new Paint();
        mRedPaint.setStyle(Paint.Style.STROKE);//画笔属性是空心描边
        mRedPaint.setStrokeWidth(20);
        mRedPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mRedPaint.setColor(Color.RED);
        //黄色
        mYellowPaint = new Paint();
        mYellowPaint.setStyle(Paint.Style.STROKE);//画笔属性是空心描边
        mYellowPaint.setStrokeWidth(20);
        mYellowPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mYellowPaint.setColor(Color.YELLOW);
        //绿色
        mGreenPaint = new Paint();
        mGreenPaint.setStyle(Paint.Style.STROKE);//画笔属性是空心描边
        mGreenPaint.setStrokeWidth(20);
        mGreenPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mGreenPaint.setColor(Color.GREEN);
        //指针圈
        mZhiZhenQuanPaint = new Paint();
        mZhiZhenQuanPaint.setStyle(Paint.Style.STROKE);//画笔属性是空心描边
        mZhiZhenQuanPaint.setStrokeWidth(5);
        mZhiZhenQuanPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mZhiZhenQuanPaint.setColor(Color.argb(255, 174, 130, 131));
        //文字
        mWhiteTxetPaint = new Paint();
        mWhiteTxetPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        mWhiteTxetPaint.setColor(Color.WHITE);
        mWhiteTxetPaint.setStyle(Paint.Style.FILL);
        mWhiteTxetPaint.setTextSize(36);
        mWhiteTxetPaint.setTextAlign(Paint.Align.LEFT);
        //画弧相关参数
        mWidth = DisplayUtils.dip2px(context, 150);
        mMargin = DisplayUtils.dip2px(context, 15);
        mRectF = new RectF(mMargin, mMargin, mWidth - mMargin, mWidth - mMargin);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc is centred in the view with radius mWidth/2, so it fills the square edge to
        // edge.
        canvas.drawCircle(mWidth / 2, mWidth / 2, mWidth / 2, mButtonPaint);

        // Angles are in degrees clockwise from the 3 o'clock direction. White covers 150-180, red
        // 180-225, yellow 225-315 and green 315-390 (that is, up to 30). Together they form one
        // continuous 240-degree band, with its 120-degree gap centred at the bottom.
        canvas.drawArc(mRectF, 150, 30, false, mWhitePaint);

        canvas.drawArc(mRectF, 180, 45, false, mRedPaint);
        canvas.drawArc(mRectF, 225, 90, false, mYellowPaint);
        canvas.drawArc(mRectF, 315, 75, false, mGreenPaint);


        Rect rect = new Rect();
        final String name = "volt";
        mWhiteTxetPaint.getTextBounds(name, 0, name.length(), rect);
        float mTextWidth = rect.width();
        // The text is centred horizontally by subtracting half its measured width. Its baseline
        // sits at a fixed 100 px, which is not scaled by screen density.
        canvas.drawText("volt", mWidth / 2 - mTextWidth / 2, 100, mWhiteTxetPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the sizes offered by the parent and always reports mWidth by mWidth.
        setMeasuredDimension(mWidth, mWidth);
    }
}
