package com.norderen.batterymonitor.start.qidongxitongceshi;

/**
 * Passes each bounce offset to the activity's onStartButtonClick; the object must be a
 * QDXTCSActivity.
 */
final class CsStartButtonListener implements QDXTLayout.OnStartButtonClickListener {
   private final Object activity;
   
   private final void dispatchStartButtonClick(float lastX) {
      ((QDXTCSActivity)this.activity).onStartButtonClick(lastX);
   }

   public CsStartButtonListener(Object activity) {
      this.activity = activity;
   }

   @Override
   public final void startButtonClick(float lastX) {
      this.dispatchStartButtonClick(lastX);
   }
}
