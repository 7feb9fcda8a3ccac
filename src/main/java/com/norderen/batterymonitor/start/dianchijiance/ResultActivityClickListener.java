package com.norderen.batterymonitor.start.dianchijiance;

import android.view.View;

/**
 * Forwards each click to onResultClick. The target must be a DianChiJianCeResultActivity.
 */
final class ResultActivityClickListener
  implements View.OnClickListener
{
  private final Object target;
  
  private final void dispatch(View view)
  {
    ((DianChiJianCeResultActivity)target).onResultClick(view);
  }
  
  public ResultActivityClickListener(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void onClick(View view)
  {
    dispatch(view);
  }
}
