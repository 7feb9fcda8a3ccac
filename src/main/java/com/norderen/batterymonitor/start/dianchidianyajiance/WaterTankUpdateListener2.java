package com.norderen.batterymonitor.start.dianchidianyajiance;

import android.animation.ValueAnimator;

/**
 * Forwards every animation frame to updateWaterWave. The target must be a WaterTank, or each frame
 * throws.
 */
final class WaterTankUpdateListener2
  implements ValueAnimator.AnimatorUpdateListener
{
  private final Object target;
  
  private final void dispatch(ValueAnimator animator)
  {
    ((WaterTank)target).updateWaterWave(animator);
  }
  
  public WaterTankUpdateListener2(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void onAnimationUpdate(ValueAnimator animator)
  {
    dispatch(animator);
  }
}
