package com.norderen.batterymonitor.start.dianchijiance;

/**
 * Calls onSelectRun when run. The target must be a DianChiJianCeSelectActivity.
 */
final class SelectActivityRunnable
  implements Runnable
{
  private final Object target;
  
  private final void dispatch()
  {
    ((DianChiJianCeSelectActivity)target).onSelectRun();
  }
  
  public SelectActivityRunnable(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    dispatch();
  }
}
