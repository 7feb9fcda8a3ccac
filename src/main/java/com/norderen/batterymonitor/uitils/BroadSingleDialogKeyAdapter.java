package com.norderen.batterymonitor.uitils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that forwards to a static handler in BroadSingleDialog. Its result is returned
 * unchanged, so true consumes the key.
 */
final class BroadSingleDialogKeyAdapter implements DialogInterface.OnKeyListener {
   private final boolean callTarget(DialogInterface dialog, int keyCode, KeyEvent event) {
      return BroadSingleDialog._lambda$_com_lancol_batterymonitor_uitils_BroadSingleDialog_2218(dialog, keyCode, event);
   }

   public BroadSingleDialogKeyAdapter() {
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return this.callTarget(dialog, keyCode, event);
   }
}
