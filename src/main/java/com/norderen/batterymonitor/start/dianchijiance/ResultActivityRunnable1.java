package com.norderen.batterymonitor.start.dianchijiance;

/**
 * Calls onResultRun1 when run. The target must be a DianChiJianCeResultActivity.
 */
final class ResultActivityRunnable1
  implements Runnable
{
  private final Object target;
  
  private final void dispatch()
  {
    ((DianChiJianCeResultActivity)target).onResultRun1();
  }
  
  public ResultActivityRunnable1(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void run()
  {
    dispatch();
  }
}
