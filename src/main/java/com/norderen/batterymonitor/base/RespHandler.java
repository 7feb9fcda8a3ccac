/*
 * Shows a result drawable in a new ImageView centred on the activity's content view, replacing any
 * earlier one. The animation starts in a post to that view, and only if it is still the current
 * one. A one-shot AnimationDrawable gets a timed stop task on the main-thread handler.
 * dismissResult cancels that task, removes the view and reports the stop. mRunning pairs each
 * onAnimStart with at most one onAnimStop, whichever path ends the run first.
 */
package com.norderen.batterymonitor.base;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norderen.batterymonitor.uitils.frameimgview.FrameAnimation;

/**
 * Shows a result drawable (usually a frame animation) centred over the activity's content until
 * dismissResult. An activity implementing FrameAnimation.OnFrameFinishedListener hears when the
 * animation starts and when it ends: after one pass of a one-shot animation, otherwise when it is
 * dismissed.
 */
public class RespHandler {
    private final BaseActivity mActivity;
    /**
     * Bound to the main looper so the timed stop runs on the UI thread, where the activity
     * callbacks and view changes happen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mResultView;
    /** True between onAnimStart and onAnimStop. */
    private boolean mRunning;

    /**
     * A single shared instance, so removeCallbacks in dismissResult can cancel the pending stop.
     */
    private final Runnable mStopTask = new Runnable() {
        @Override
        public void run() {
            notifyStop();
        }
    };

    public RespHandler(BaseActivity activity) {
        mActivity = activity;
    }

    public void showResult(int drawableId) {
        // The old view is removed and its stop reported before the new one is added, so a listener
        // sees the old onAnimStop before the new onAnimStart.
        dismissResult();
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // With no content view nothing is shown, but the earlier result is still dismissed.
        if (content == null) {
            return;
        }
        final ImageView image = new ImageView(mActivity);
        image.setImageResource(drawableId);
        content.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mResultView = image;
        // Started once the view is attached, so the drawable has its callback and is visible.
        image.post(new Runnable() {
            @Override
            public void run() {
                // A later showResult or dismissResult replaces or clears mResultView before this
                // post runs; starting the stale view would report onAnimStart for a view already
                // gone.
                if (mResultView != image) {
                    return;
                }
                startAnimation(image.getDrawable());
            }
        });
    }

    private void startAnimation(Drawable drawable) {
        mRunning = true;
        if (mActivity instanceof FrameAnimation.OnFrameFinishedListener) {
            ((FrameAnimation.OnFrameFinishedListener) mActivity).onAnimStart();
        }
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            // start does nothing while the animation is running; stopping first makes it replay
            // from the first frame.
            anim.stop();
            anim.start();
            if (anim.isOneShot()) {
                // The stop fires after the sum of the frame durations, e.g. three frames of 100 ms
                // each post it at 300 ms. Looping animations and plain drawables get no timer and
                // end only in dismissResult.
                long total = 0;
                for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                    total += anim.getDuration(i);
                }
                mHandler.postDelayed(mStopTask, total);
            }
        }
    }

    private void notifyStop() {
        // A timed stop followed by a dismiss would otherwise report onAnimStop twice.
        if (!mRunning) {
            return;
        }
        mRunning = false;
        if (mActivity instanceof FrameAnimation.OnFrameFinishedListener) {
            ((FrameAnimation.OnFrameFinishedListener) mActivity).onAnimStop();
        }
    }

    public void dismissResult() {
        // Without this, a timer left from an earlier one-shot could fire during a later
        // showResult's run and end it early.
        mHandler.removeCallbacks(mStopTask);
        if (mResultView == null) {
            return;
        }
        ImageView image = mResultView;
        // Cleared before the view is removed so a pending start post in showResult sees the
        // mismatch and returns.
        mResultView = null;
        Drawable drawable = image.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        ViewGroup parent = (ViewGroup) image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        notifyStop();
    }
}
