package com.norderen.batterymonitor.start.qidongxitongceshi;

import android.view.View;

/**
 * Sends clicks to onCancelClick; the stored object must be a QDXTCSActivity or the cast fails on
 * click.
 */
final class CsClickListener implements View.OnClickListener {
   private final Object activity;
   
   private final void dispatchClick(View view) {
      ((QDXTCSActivity)this.activity).onCancelClick(view);
   }

   public CsClickListener(Object activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.dispatchClick(view);
   }
}
