package com.norderen.batterymonitor.start.dianchijiance;

import android.animation.ValueAnimator;

/**
 * Forwards each frame to onResultAnimate2 with the value fixed at construction. The target must be
 * a DianChiJianCeResultActivity.
 */
final class ResultActivityAnimationListener2
  implements ValueAnimator.AnimatorUpdateListener
{
  private final int value;
  private final Object target;
  
  private final void dispatch(ValueAnimator animator)
  {
    ((DianChiJianCeResultActivity)target).onResultAnimate2(value, animator);
  }
  
  public ResultActivityAnimationListener2(int value, Object target)
  {
    this.value = value;
    this.target = target;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    dispatch(animator);
  }
}
