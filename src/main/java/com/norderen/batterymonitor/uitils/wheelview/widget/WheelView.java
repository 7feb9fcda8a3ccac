/*
 * Draws a vertical picker whose rows come from a SimpleWheelAdapter, holding all scrolling in one
 * pixel offset, mOffset. A drag moves the offset within 0 and (count − 1) × row height; on release
 * a fast gesture starts an OverScroller fling and a slow one calls settle at once. computeScroll
 * copies the scroller into mOffset each frame and, when an animation ends with mSettling set,
 * calls settle, which snaps to the nearest row and then commits mSelection and notifies the
 * listener. setSelection jumps without notifying, and setWheelData does nothing until
 * setWheelAdapter has been called.
 */
package com.norderen.batterymonitor.uitils.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.norderen.batterymonitor.uitils.wheelview.adapter.SimpleWheelAdapter;
import com.norderen.batterymonitor.uitils.wheelview.common.WheelData;

import java.util.ArrayList;

/**
 * A vertical wheel: wheelSize rows are visible and the middle one is selected. Dragging or
 * flinging scrolls it; it then settles on a row and reports it to the listener.
 */
public class WheelView extends View {

    public enum Skin {
        /** Lines above and below the selected row. */
        Holo
    }

    /**
     * Colours; textAlpha applies to the rows that are not selected.
     */
    public static class WheelViewStyle {
        public int selectedTextColor = Color.BLACK;
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = Color.LTGRAY;
        public int textColor = Color.GRAY;
        /**
         * Multiplies the alpha of textColor; 0.5 on an opaque colour gives (int) (255 × 0.5) =
         * 127.
         */
        public float textAlpha = 1f;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private SimpleWheelAdapter mAdapter;
    private Skin mSkin;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mWheelSize = 3;
    /**
     * Last committed row; only setSelection and settle change it, and it is what the listener
     * hears.
     */
    private int mSelection;
    /** Scroll position in pixels; row i is in the middle at i * item height. */
    private float mOffset;
    /**
     * Set while the scroller runs an animation whose end must be followed by settle; computeScroll
     * clears it before calling settle.
     */
    private boolean mSettling;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private final OverScroller mScroller;
    private final int mMinFlingVelocity;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelItemSelectedListener<WheelData> mListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setWheelAdapter(SimpleWheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style != null ? style : new WheelViewStyle();
        invalidate();
    }

    /**
     * Number of visible rows.
     */
    public void setWheelSize(int wheelSize) {
        mWheelSize = Math.max(1, wheelSize);
        requestLayout();
    }

    /**
     * Shows the row at position without notifying; it is clamped once data is set.
     */
    public void setSelection(int position) {
        // Stops a running fling or snap, otherwise computeScroll would overwrite the new offset
        // and settle could report a different row.
        mScroller.forceFinished(true);
        mSettling = false;
        mSelection = Math.max(0, position);
        // The upper bound applies only when rows exist, so a position set before the data is kept
        // and clamped when setWheelData calls back here; 5 with three rows becomes 2.
        if (getCount() > 0) {
            mSelection = Math.min(mSelection, getCount() - 1);
        }
        mOffset = mSelection * itemHeight();
        invalidate();
    }

    /**
     * Sets the rows (needs the adapter); the listener hears the row now selected.
     */
    public void setWheelData(ArrayList<WheelData> data) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(data);
        // Re-clamps the kept selection against the new row count and snaps the offset to it.
        setSelection(mSelection);
        requestLayout();
        if (getCount() > 0) {
            // Notifies even when the row did not change; skipped for no rows because getItem would
            // index into an empty list.
            notifySelected();
        }
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<WheelData> listener) {
        mListener = listener;
    }

    private int getCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    private int itemHeight() {
        return mAdapter != null ? mAdapter.getItemHeight()
                : (int) (40 * getResources().getDisplayMetrics().density);
    }

    private float maxOffset() {
        return Math.max(0, getCount() - 1) * itemHeight();
    }

    private void notifySelected() {
        if (mListener != null) {
            mListener.onItemSelected(mSelection, mAdapter.getItem(mSelection));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp wide and wheelSize rows high; resolveSize lets an exact or at-most size
        // from the parent win.
        int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int height = resolveSize(mWheelSize * itemHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mStyle.backgroundColor);
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        // Only the Holo skin draws the two lines, half a row above and below the centre, framing
        // the middle row; a null skin draws none.
        if (mSkin == Skin.Holo) {
            mLinePaint.setColor(mStyle.holoBorderColor);
            canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, mLinePaint);
            canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, mLinePaint);
        }
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The highlighted row comes from the live offset, not mSelection, so it follows a drag:
        // offset 170 with 120 px rows rounds 1.42 to row 1.
        int selected = Math.round(mOffset / h);
        // Draws only rows whose centres lie within half the view height plus one row: height 360,
        // offset 240, rows 120 give first = floor(60 / 120) = 0 and last = ceil(420 / 120) = 4,
        // cut to count − 1.
        int first = Math.max(0, (int) Math.floor((mOffset - centerY) / h));
        int last = Math.min(count - 1, (int) Math.ceil((mOffset + centerY) / h));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = first; i <= last; i++) {
            float rowCenter = centerY + i * h - mOffset;
            if (i == selected) {
                // setColor also sets the alpha, so the textAlpha applied to an earlier row does
                // not carry over to the selected one.
                mTextPaint.setColor(mStyle.selectedTextColor);
            } else {
                mTextPaint.setColor(mStyle.textColor);
                mTextPaint.setAlpha((int) (Color.alpha(mStyle.textColor) * mStyle.textAlpha));
            }
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs on the row: ascent −17 and descent 5 put the baseline 6 px below the centre.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mAdapter.getText(i), getWidth() / 2f, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            // With no rows the gesture is not taken, leaving it to the parent.
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any animation and clears mSettling so computeScroll does not snap
                // under the finger.
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A finger moving up raises the offset and brings later rows to the middle: offset
                // 100, last y 300, y 260 gives 140, kept within 0 and maxOffset.
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset + mLastY - y));
                mLastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                releaseVelocityTracker();
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The velocity is negated because the offset grows as the finger moves up; the
                    // fling stays within 0 and maxOffset and ends through computeScroll in settle.
                    mScroller.fling(0, (int) mOffset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    mSettling = true;
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                settle();
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (mSettling) {
            mSettling = false;
            settle();
        }
    }

    /**
     * Scrolls to the nearest row; once there, selects it.
     */
    private void settle() {
        int h = itemHeight();
        int target = Math.max(0, Math.min(getCount() - 1, Math.round(mOffset / h)));
        int targetOffset = target * h;
        int start = (int) mOffset;
        if (start != targetOffset) {
            // Commits nothing yet; the end of the snap reaches computeScroll, which calls settle
            // again.
            mScroller.startScroll(0, start, 0, targetOffset - start, 200);
            mSettling = true;
            postInvalidateOnAnimation();
            return;
        }
        mOffset = targetOffset;
        invalidate();
        if (target != mSelection) {
            mSelection = target;
            notifySelected();
        }
    }
}
