package com.norderen.batterymonitor.start.dianchijiance;

import android.animation.ValueAnimator;

/**
 * Forwards each frame to onResultAnimate1 with the value fixed at construction. The target must be
 * a DianChiJianCeResultActivity.
 */
final class ResultActivityAnimationListener1
  implements ValueAnimator.AnimatorUpdateListener
{
  private final int value;
  private final Object target;
  
  private final void dispatch(ValueAnimator animator)
  {
    ((DianChiJianCeResultActivity)target).onResultAnimate1(value, animator);
  }
  
  public ResultActivityAnimationListener1(int value, Object target)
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
