package com.norderen.batterymonitor.start.dianchijiance;

/**
 * Calls onResultRun3 when run. The target must be a DianChiJianCeResultActivity.
 */
final class ResultActivityRunnable3
  implements Runnable
{
  private final Object target;
  
  private final void dispatch()
  {
    ((DianChiJianCeResultActivity)target).onResultRun3();
  }
  
  public ResultActivityRunnable3(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    dispatch();
  }
}
