package com.norderen.batterymonitor.start.dianchijiance;

/**
 * Calls onResultRun4 when run. The target must be a DianChiJianCeResultActivity.
 */
final class ResultActivityRunnable4
  implements Runnable
{
  private final Object target;
  
  private final void dispatch()
  {
    ((DianChiJianCeResultActivity)target).onResultRun4();
  }
  
  public ResultActivityRunnable4(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    dispatch();
  }
}
