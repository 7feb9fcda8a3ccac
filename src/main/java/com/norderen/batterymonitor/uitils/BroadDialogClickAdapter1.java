package com.norderen.batterymonitor.uitils;

import android.view.View;

/**
 * Click listener that forwards every click to a static handler in BroadDialog.
 */
final class BroadDialogClickAdapter1 implements android.view.View.OnClickListener {
   private final void callTarget(View view) {
      BroadDialog._lambda$_com_lancol_batterymonitor_uitils_BroadDialog_1566(view);
   }

   public BroadDialogClickAdapter1() {
   }

   @Override
   public final void onClick(View view) {
      this.callTarget(view);
   }
}
