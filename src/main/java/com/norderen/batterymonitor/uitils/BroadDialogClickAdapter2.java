package com.norderen.batterymonitor.uitils;

import android.view.View;

/**
 * Click listener that forwards every click to a static handler in BroadDialog.
 */
final class BroadDialogClickAdapter2 implements android.view.View.OnClickListener {
   private final void callTarget(View view) {
      BroadDialog._lambda$_com_lancol_batterymonitor_uitils_BroadDialog_1892(view);
   }

   public BroadDialogClickAdapter2() {
   }

   @Override
   public final void onClick(View view) {
      this.callTarget(view);
   }
}
