package com.norderen.batterymonitor.guide;

/**
 * Runnable that calls runSplashTask on a SplashActivity3; a wrong target fails when run.
 */
final class SplashActivity3Runnable implements Runnable {
    private final Object target;

    @Override
    public final void run() {
        this.invoke();
    }

    private final void invoke() {
        ((SplashActivity3) this.target).runSplashTask();
    }

    public SplashActivity3Runnable(Object target) {
        this.target = target;
    }
}
