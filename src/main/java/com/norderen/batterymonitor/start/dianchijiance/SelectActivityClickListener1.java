package com.norderen.batterymonitor.start.dianchijiance;

import android.view.View;

/**
 * Forwards each click to onSelectClick1. The target must be a DianChiJianCeSelectActivity.
 */
final class SelectActivityClickListener1
  implements View.OnClickListener
{
  private final Object target;
  
  private final void dispatch(View view)
  {
    ((DianChiJianCeSelectActivity)target).onSelectClick1(view);
  }
  
  public SelectActivityClickListener1(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void onClick(View view)
  {
    dispatch(view);
  }
}
