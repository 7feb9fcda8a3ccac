package com.norderen.batterymonitor.start.dianchidianyajiance;

import android.animation.ValueAnimator;

/**
 * Forwards every animation frame to updateWaterLevel. The target must be a WaterTank, or each
 * frame throws.
 */
final class WaterTankUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  private final Object target;
  
  private final void dispatch(ValueAnimator animator)
  {
    ((WaterTank)target).updateWaterLevel(animator);
  }
  
  public WaterTankUpdateListener(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    dispatch(animator);
  }
}
