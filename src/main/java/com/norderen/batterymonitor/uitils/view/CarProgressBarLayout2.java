/*
 * Uses the same three children as the first car layout, but draws the inner bar itself as a thick,
 * round-capped, green-to-blue gradient stroke on the layout's canvas. onFinishInflate captures the
 * outer bar, inner bar and car by index. onLayout reads their measured sizes, puts the car at the
 * bottom of the outer bar and builds the stroke paint. onDraw depends on that paint and those
 * sizes, so it relies on layout having run first.
 */
package com.norderen.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norderen.batterymonitor.R;

public class CarProgressBarLayout2 extends RelativeLayout {
    private Context mContext;
    private Paint mCarPaint;
    private Paint mNeiBarPaint;
    private Bitmap mNeiBarBitmap;
    private Bitmap mWaiBarBitmap;
    private Bitmap mCarBitmap;
    private View mWaiBarView;
    private View mNeiBarView;
    private View mCarView;
    private int mWaiBarWidth;
    private int mWaiBarHeight;
    private int mNeiBarWidth;
    private int mNeiBarHeight;
    private int mCarWidth;
    private int mCarHeight;
    private int mDivider;
    private int mSum;
    private LinearGradient mLinearGradient;
    private ViewGroup.LayoutParams mNeiBarViewParams;

    public CarProgressBarLayout2(Context context) {
        this(context, null);
        mContext = context;
    }

    public CarProgressBarLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CarProgressBarLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mCarPaint = new Paint();
        mCarPaint.setStrokeWidth(1);
        mCarPaint.setAntiAlias(true);
        mNeiBarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.green);
        mWaiBarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.right);
        mCarBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.dccar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Gradient runs from the origin to (outer height - inner height + divider, 200) and
        // mirrors beyond that; outer 300 and inner 200 give divider 50 and an end point of (150,
        // 200).
        mLinearGradient = new LinearGradient(0, 0, mWaiBarHeight - mNeiBarHeight + mDivider, 200,
                Color.GREEN, Color.BLUE, Shader.TileMode.MIRROR);
        // mNeiBarPaint is created only in onLayout; drawing before the first layout would find it
        // null.
        mNeiBarPaint.setShader(mLinearGradient);
        // The x coordinates are symmetric about the outer bar's centre; outer width 100 and inner
        // width 40 run the line from x 30 to x 70, so it is diagonal unless both widths match.
        // With outer height 300 and inner 200 it runs from y 150 up to y -50. Round caps extend
        // each end by half the stroke width.
        canvas.drawLine(//绘制直线的起点坐标
                mWaiBarWidth / 2 - mNeiBarWidth / 2, mWaiBarHeight - mNeiBarHeight + mDivider,
                //绘制直线的终点坐标
                mWaiBarWidth - (mWaiBarWidth / 2 - mNeiBarWidth / 2), mWaiBarHeight - mNeiBarHeight + mDivider - 200,
                mNeiBarPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children must be declared in outer bar, inner bar, car order; a missing child leaves a
        // null view for onLayout.
        getChildCount();
        // children: outer bar, inner bar, car
        mWaiBarView = getChildAt(0);
        mNeiBarView = getChildAt(1);
        mCarView = getChildAt(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mWaiBarWidth = mWaiBarView.getMeasuredWidth();
        mWaiBarHeight = mWaiBarView.getMeasuredHeight();
        mNeiBarWidth = mNeiBarView.getMeasuredWidth();
        mNeiBarHeight = mNeiBarView.getMeasuredHeight();
        mCarWidth = mCarView.getMeasuredWidth();
        mCarHeight = mCarView.getMeasuredHeight();
        mDivider = (mWaiBarHeight - mNeiBarHeight) / 2;
        mSum = mWaiBarHeight - mCarHeight;
        // The car's bottom edge sits flush with the outer bar's bottom, with no extra offset.
        mCarView.setY(mWaiBarHeight - mCarHeight);
        // Rebuilt on every layout pass so the stroke width tracks the car's current measured
        // width; a car 60 px wide gives a 60 px stroke.
        mNeiBarPaint = new Paint();
        mNeiBarPaint.setAntiAlias(true);
        mNeiBarPaint.setStrokeWidth(mCarWidth);
        mNeiBarPaint.setStyle(Paint.Style.STROKE);
        mNeiBarPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
