package com.norderen.batterymonitor.start.dianchijiance;

/**
 * Calls onResultRun2 when run. The target must be a DianChiJianCeResultActivity.
 */
final class ResultActivityRunnable2
  implements Runnable
{
  private final Object target;
  
  private final void dispatch()
  {
    ((DianChiJianCeResultActivity)target).onResultRun2();
  }
  
  public ResultActivityRunnable2(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    dispatch();
  }
}
