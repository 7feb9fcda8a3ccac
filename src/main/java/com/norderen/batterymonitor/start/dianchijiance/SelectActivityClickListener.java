package com.norderen.batterymonitor.start.dianchijiance;

import android.view.View;

/**
 * Forwards each click to onSelectClick. The target must be a DianChiJianCeSelectActivity.
 */
final class SelectActivityClickListener
  implements View.OnClickListener
{
  private final Object target;
  
  private final void dispatch(View view)
  {
    ((DianChiJianCeSelectActivity)target).onSelectClick(view);
  }
  
  public SelectActivityClickListener(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void onClick(View view)
  {
    dispatch(view);
  }
}
