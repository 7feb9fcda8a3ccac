package com.norderen.batterymonitor.uitils.frameimgview;

/**
 * Frame animation of a result. Hosts implement OnFrameFinishedListener to hear when it starts and
 * ends.
 */
public class FrameAnimation {

    public interface OnFrameFinishedListener {
        void onAnimStart();

        void onAnimStop();
    }
}
