/*
 * Draws a rounded tank outline with water filled from the bottom up to mWaterLevel, its surface a
 * sine wave shifted by mWavePhase. The level animator, started by setWaterHeightAnim, and the
 * endless wave animator each write one field through their own update listener and then call
 * invalidate, and onDraw rebuilds the water path from both values. The wave animator starts on
 * attach, and both animators are cancelled on detach.
 */
package com.norderen.batterymonitor.start.dianchidianyajiance;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * A rounded tank filled from the bottom to a level of 0..1, with a moving sine wave on the water
 * surface. The level is animated by setWaterHeightAnim; the wave runs while the view is attached.
 */
public class WaterTank extends View {

    private Paint mTankPaint;
    private Paint mWaterPaint;
    private Path mWaterPath = new Path();
    private Path mClipPath = new Path();
    private RectF mTankRect = new RectF();

    /**
     * Water level, 0 (empty) to 1 (full).
     */
    private float mWaterLevel = 0f;
    /**
     * Wave phase in radians, 0..2π, moved by the wave animator.
     */
    private float mWavePhase = 0f;

    private ValueAnimator mLevelAnimator;
    private ValueAnimator mWaveAnimator;

    public WaterTank(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        mTankPaint = new Paint();
        mTankPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp in pixels, e.g. 4 px at density 2.
        mTankPaint.setStrokeWidth(2 * density);
        mTankPaint.setAntiAlias(true);
        mTankPaint.setColor(Color.WHITE);

        mWaterPaint = new Paint();
        mWaterPaint.setStyle(Paint.Style.FILL);
        mWaterPaint.setAntiAlias(true);
        mWaterPaint.setColor(Color.argb(255, 76, 175, 80));
    }

    /**
     * Animates the water from its current level to waterHeight (clamped to 0..1).
     */
    public void setWaterHeightAnim(float waterHeight) {
        // Out-of-range values are clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0.
        if (waterHeight < 0f) {
            waterHeight = 0f;
        }
        if (waterHeight > 1f) {
            waterHeight = 1f;
        }
        if (mLevelAnimator != null) {
            // Cancelling stops the old animator writing mWaterLevel. The new one starts from the
            // current level, so a mid-animation change does not jump.
            mLevelAnimator.cancel();
        }
        mLevelAnimator = ValueAnimator.ofFloat(mWaterLevel, waterHeight);
        mLevelAnimator.setDuration(1000);
        mLevelAnimator.setInterpolator(new DecelerateInterpolator());
        mLevelAnimator.addUpdateListener(new WaterTankUpdateListener(this));
        mLevelAnimator.start();
    }

    /**
     * Called for every frame of the level animator.
     */
    void updateWaterLevel(ValueAnimator animator) {
        // The animator is built with ofFloat, so its value is a Float.
        mWaterLevel = (Float) animator.getAnimatedValue();
        invalidate();
    }

    /**
     * Called for every frame of the wave animator.
     */
    void updateWaterWave(ValueAnimator animator) {
        mWavePhase = (Float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created once and kept across detach and reattach; start after a cancel runs it again
        // from phase 0.
        if (mWaveAnimator == null) {
            // The phase goes through one full period every 1500 ms. One period spans the tank
            // width, so the wave moves one tank width per cycle.
            mWaveAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            mWaveAnimator.setDuration(1500);
            mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mWaveAnimator.setRepeatMode(ValueAnimator.RESTART);
            mWaveAnimator.setInterpolator(new LinearInterpolator());
            mWaveAnimator.addUpdateListener(new WaterTankUpdateListener2(this));
        }
        mWaveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both animators hold this view; stop them so a closed screen is not kept drawing.
        if (mWaveAnimator != null) {
            mWaveAnimator.cancel();
        }
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the rectangle's edge, so insetting by half the width keeps the
        // outline inside the padding.
        float half = mTankPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        float right = left + width - 2 * half;
        float bottom = top + height - 2 * half;
        // The corner radius is an eighth of the shorter side, e.g. 25 px for a 200 x 400 content
        // area.
        float corner = Math.min(width, height) / 8;
        mTankRect.set(left, top, right, bottom);

        if (mWaterLevel > 0f) {
            float innerHeight = bottom - top;
            // Surface y counts up from the bottom, e.g. innerHeight 400 at level 0.5 puts it 200
            // px above bottom.
            float surface = bottom - innerHeight * mWaterLevel;
            // The wave shrinks near empty and full so the water stays inside the tank.
            float amplitude = Math.min(innerHeight / 20, Math.min(surface - top, bottom - surface) + 1);
            if (amplitude < 0) {
                amplitude = 0;
            }
            mWaterPath.reset();
            mWaterPath.moveTo(left, bottom);
            // About 40 segments across the width, and never less than 1 px apart.
            float step = Math.max(1f, (right - left) / 40);
            for (float x = left; x <= right; x += step) {
                double angle = 2 * Math.PI * (x - left) / (right - left) + mWavePhase;
                mWaterPath.lineTo(x, surface + (float) (amplitude * Math.sin(angle)));
            }
            // The float steps can stop short of right; this point closes the wave at the right
            // edge, where sin(2π + phase) matches the left edge's value.
            mWaterPath.lineTo(right, surface + (float) (amplitude * Math.sin(2 * Math.PI + mWavePhase)));
            mWaterPath.lineTo(right, bottom);
            mWaterPath.close();

            // The water is clipped to the rounded tank so the corners follow the outline. save and
            // restore keep the clip off the outline drawn afterwards.
            canvas.save();
            mClipPath.reset();
            mClipPath.addRoundRect(mTankRect, corner, corner, Path.Direction.CW);
            canvas.clipPath(mClipPath);
            canvas.drawPath(mWaterPath, mWaterPaint);
            canvas.restore();
        }

        // Drawn after the water so the outline sits on top; it is also drawn when the tank is
        // empty.
        canvas.drawRoundRect(mTankRect, corner, corner, mTankPaint);
    }

    /**
     * Forwards every animation frame to updateWaterLevel.
     */
    private static final class WaterTankUpdateListener
            implements ValueAnimator.AnimatorUpdateListener {
        private final WaterTank target;

        private void dispatch(ValueAnimator animator) {
            target.updateWaterLevel(animator);
        }

        WaterTankUpdateListener(WaterTank target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            dispatch(animator);
        }
    }

    /**
     * Forwards every animation frame to updateWaterWave.
     */
    private static final class WaterTankUpdateListener2
            implements ValueAnimator.AnimatorUpdateListener {
        private final WaterTank target;

        private void dispatch(ValueAnimator animator) {
            target.updateWaterWave(animator);
        }

        WaterTankUpdateListener2(WaterTank target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            dispatch(animator);
        }
    }
}
