package com.norderen.batterymonitor.start.qidongxitongceshi;

/**
 * Holds no state and forwards to the static QDXTCSActivity.onFinish.
 */
final class CsFinishListener implements QDXTLayout.OnFinishListener {
   
   private final void dispatchFinish(boolean isFinish) {
      QDXTCSActivity.onFinish(isFinish);
   }

   public CsFinishListener() {
   }

   @Override
   public final void onFinish(boolean isFinish) {
      this.dispatchFinish(isFinish);
   }
}
