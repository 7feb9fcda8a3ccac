/*
 * Lays out a RelativeLayout with three inflated children (outer bar, inner bar and car) by
 * shifting the car and inner bar vertically from their measured sizes. The constructor decodes
 * three mipmap bitmaps and sets up an antialiased paint. onFinishInflate captures the children by
 * index. Every layout pass then reads their measured sizes and repositions them, so the children
 * must exist and be in that order before the first layout.
 */
package com.norderen.batterymonitor.uitils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norderen.batterymonitor.R;

public class CarProgressBarLayout extends RelativeLayout {
    private Context mContext;
    private Paint mCarPaint;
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
    private ViewGroup.LayoutParams mNeiBarViewParams;

    public CarProgressBarLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public CarProgressBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CarProgressBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    @Override
    protected void onFinishInflate() {
        // Children are taken by position, so the XML order matters; with fewer than three children
        // getChildAt returns null and onLayout then fails on the null view.
        super.onFinishInflate();
        getChildCount();
        // children: outer bar, inner bar, car
        mWaiBarView = getChildAt(0);
        mNeiBarView = getChildAt(1);
        mCarView = getChildAt(2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Measured sizes are valid here because measuring always precedes layout.
        mWaiBarWidth = mWaiBarView.getMeasuredWidth();
        mWaiBarHeight = mWaiBarView.getMeasuredHeight();
        mNeiBarWidth = mNeiBarView.getMeasuredWidth();
        mNeiBarHeight = mNeiBarView.getMeasuredHeight();
        mCarWidth = mCarView.getMeasuredWidth();
        mCarHeight = mCarView.getMeasuredHeight();
        // Half the height difference between outer and inner bar: outer 301 and inner 200 give
        // (101)/2 = 50 with integer division.
        mDivider = (mWaiBarHeight - mNeiBarHeight) / 2;
        mSum = mWaiBarHeight - mCarHeight;
        // Puts the car's bottom 50 px above the outer bar's bottom; outer 300 and car 80 give y =
        // 170.
        mCarView.setY(mWaiBarHeight - mCarHeight - 50);
        mNeiBarViewParams = mNeiBarView.getLayoutParams();
        // The inner bar is forced to 200 px tall, but mNeiBarHeight was read before this change,
        // so this pass positions it with the old height. setLayoutParams requests another layout,
        // and that pass sees the new height.
        mNeiBarViewParams.height = 200;
        mNeiBarView.setLayoutParams(mNeiBarViewParams);
        // Centres the inner bar vertically inside the outer bar: outer 300, inner 200, divider 50
        // gives y = 50, leaving 50 px above and below.
        mNeiBarView.setY(mWaiBarHeight - mNeiBarHeight - mDivider);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
