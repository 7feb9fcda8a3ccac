package com.norderen.batterymonitor.uitils;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener that forwards to a static handler in BroadDialog. Its result is returned unchanged,
 * so true consumes the key.
 */
final class BroadDialogKeyAdapter implements DialogInterface.OnKeyListener {
   private final boolean callTarget(DialogInterface dialog, int keyCode, KeyEvent event) {
      return BroadDialog._lambda$_com_lancol_batterymonitor_uitils_BroadDialog_2232(dialog, keyCode, event);
   }

   public BroadDialogKeyAdapter() {
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return this.callTarget(dialog, keyCode, event);
   }
}
