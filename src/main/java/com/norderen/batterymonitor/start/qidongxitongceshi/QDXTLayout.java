/*
 * A custom RelativeLayout that holds its first child still and moves its second child in a loop
 * beside it. onFinishInflate takes the two children by index, and each layout pass reads their
 * sizes and screen positions into the shared fields X0 and X1. The first pass posts message 0, and
 * the handler then calls startPoint. In each cycle the second child slides for one second from X0
 * to X1, then makes a one-second diagonal twitch whose offsets go to the start-button listener,
 * and then the finish listener is called. While the view stays attached, the end of each cycle
 * posts the next one.
 */
package com.norderen.batterymonitor.start.qidongxitongceshi;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.norderen.batterymonitor.uitils.DisplayUtils;

/*
 *****************************自定义的布局**************************
 * 自定义的布局
 * 包含两个子View，第二个子View在第一个子View旁循环播放移动动画
 */
public class QDXTLayout extends RelativeLayout {
    private Context mContext;
    private View cdxtStartImg,cdxtSugestureImg;
    private int[] cdxtStartImgLocations,cdxtSugestureImgLocations;
    private int mCdxtStartImgWidth,mCdxtStartImgX,mCdxtSugestureImgHeight;
    private int X0,X1;
    private OnFinishListener onFinishListener;
    private OnStartButtonClickListener onStartButtonClickListener;
    /**
     * True from the first layout pass until the view leaves its window; while it holds, one
     * animation chain loops.
     */
    private boolean isLooping;

    /**
     * Message 0 starts one full animation cycle; it is sent after the first layout and again when
     * each cycle ends, so the motion loops until the view is detached.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Y0 is recomputed for every cycle from the current height, so the child's
                    // bottom edge rests 160 dp from the top; for example, 160 dp at density 3 is
                    // 480 px, and 480 minus a 60 px child gives 420.
                    int Y0=DisplayUtils.dip2px(mContext,160)-mCdxtSugestureImgHeight;
                    // The handler reads the fields that the latest onLayout set, so a cycle
                    // started after a relayout uses the new points.
                    startPoint(X0,X1,Y0);
                    break;
            }
        }
    };
    public QDXTLayout(Context context) {
        // Both shorter constructors pass through the three-argument one, so the location arrays
        // always exist before the first layout.
        this(context, null);
        this.mContext = context;
    }

    public QDXTLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public QDXTLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        //    获取当前View在屏幕中的位置
        cdxtStartImgLocations = new int[2];
        cdxtSugestureImgLocations = new int[2];

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must declare at least two children in XML: index 0 is the fixed anchor and
        // index 1 is the moving child.
        cdxtStartImg = getChildAt(0);
        cdxtSugestureImg = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取childView的一些属性 1 , 宽 ， 高 ， 在屏幕中的位置
        mCdxtStartImgWidth = cdxtStartImg.getMeasuredWidth();
        cdxtStartImg.getLocationOnScreen(cdxtStartImgLocations);
        cdxtSugestureImg.getLocationOnScreen(cdxtSugestureImgLocations);
        mCdxtStartImgX = cdxtStartImgLocations[0];
        mCdxtSugestureImgHeight = cdxtSugestureImg.getMeasuredHeight();

        // Example: if the anchor's screen x is 100, its width 200 and 10 dp is 30 px, then X0 =
        // 330 and X1 = 100 + 100 = 200. X0 minus X1 is width/2 plus 10 dp, so the slide always
        // runs leftward toward the anchor's centre.
        X0 = mCdxtStartImgX + mCdxtStartImgWidth + DisplayUtils.dip2px(mContext,10);
        X1 = mCdxtStartImgX + mCdxtStartImgWidth/2;
//        设置位置
        cdxtSugestureImg.setX(mCdxtStartImgX + mCdxtStartImgWidth + DisplayUtils.dip2px(mContext,10));
        cdxtSugestureImg.setY(DisplayUtils.dip2px(mContext,160)-mCdxtSugestureImgHeight);
        // Only the first layout pass starts the chain; later passes only move its points.
        if (!isLooping) {
            isLooping = true;
            // The flag is set before the send, so a second layout pass that comes before the
            // message is handled posts nothing more.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The running cycle ends on its own and starts no other.
        isLooping = false;
        // A start message that is queued but not yet handled is dropped, so no cycle begins after
        // detach.
        handler.removeMessages(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 动画结束之后的回调
     */
    public interface OnFinishListener {
        void onFinish(boolean isFinish);
    }
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnStartButtonClickListener{
        void startButtonClick(float lastX);
    }
    public void setOnStartButtonClickListener(OnStartButtonClickListener onStartButtonClickListener){
        this.onStartButtonClickListener = onStartButtonClickListener;
    }

    public void startPoint(final int X0, final int X1,final int Y0) {
        // The first stage is a linear slide on x only over 1000 ms, from X0 to X1; y keeps the
        // value that onLayout gave it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(X0, X1);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                cdxtSugestureImg.setX(x);
            }
        });

        // Five keyframes over 1000 ms give four linear 250 ms segments, so the offset goes from 0
        // to -10 twice and returns to 0.
        final ValueAnimator x2X0ValueAnimator = ValueAnimator.ofFloat(0, -10 , 0 , -10 , 0);
        x2X0ValueAnimator.setDuration(1000);
        x2X0ValueAnimator.setInterpolator(new LinearInterpolator());

        x2X0ValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                // The same offset is added to x and y, so the child moves up and left by at most
                // 10 px and ends back at (X1, Y0).
                cdxtSugestureImg.setX(X1+x);
                cdxtSugestureImg.setY(Y0+x);
                // The start-button listener must be set before the first cycle; on each frame it
                // gets the offset, from 0 to -10, and not a position.
                onStartButtonClickListener.startButtonClick(x);
            }
        });
        x2X0ValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画完全结束
                onFinishListener.onFinish(true);
                // The finish listener must also be set; the message posted here restarts the
                // cycle while the view is attached.
                if (isLooping) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束，开始第二段动画
                x2X0ValueAnimator.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }
}
