package com.norderen.batterymonitor.start.dianchijiance;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes all four item-click arguments unchanged to onSelectItemClick. The target must be a
 * DianChiJianCeSelectActivity, checked only when a click arrives.
 */
final class SelectActivityItemClickListener
  implements AdapterView.OnItemClickListener
{
  private final Object target;
  
  private final void dispatch(AdapterView parent, View view, int position, long id)
  {
    ((DianChiJianCeSelectActivity)target).onSelectItemClick(parent, view, position, id);
  }
  
  public SelectActivityItemClickListener(Object target)
  {
    this.target = target;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    dispatch(parent, view, position, id);
  }
}
