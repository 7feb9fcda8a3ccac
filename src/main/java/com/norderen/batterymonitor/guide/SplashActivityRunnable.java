package com.norderen.batterymonitor.guide;

/**
 * Runnable that calls runSplashTask on a SplashActivity; a wrong target fails when run.
 */
final class SplashActivityRunnable implements Runnable {
    private final Object target;

    @Override
    public final void run() {
        this.invoke();
    }

    private final void invoke() {
        ((SplashActivity) this.target).runSplashTask();
    }

    public SplashActivityRunnable(Object target) {
        this.target = target;
    }
}
