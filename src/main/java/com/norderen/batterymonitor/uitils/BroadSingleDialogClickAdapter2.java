package com.norderen.batterymonitor.uitils;

import android.view.View;

/**
 * Click listener that forwards every click to a static handler in BroadSingleDialog.
 */
final class BroadSingleDialogClickAdapter2 implements android.view.View.OnClickListener {
   private final void callTarget(View view) {
      BroadSingleDialog._lambda$_com_lancol_batterymonitor_uitils_BroadSingleDialog_1878(view);
   }

   public BroadSingleDialogClickAdapter2() {
   }

   @Override
   public final void onClick(View view) {
      this.callTarget(view);
   }
}
