package com.norderen.batterymonitor.guide;

/**
 * Runnable that calls runSplashTask on a SplashActivity2; a wrong target fails when run.
 */
final class SplashActivity2Runnable implements Runnable {
    private final Object target;

    @Override
    public final void run() {
        this.invoke();
    }

    private final void invoke() {
        ((SplashActivity2) this.target).runSplashTask();
    }

    public SplashActivity2Runnable(Object target) {
        this.target = target;
    }
}
