/*
 * Application subclass that publishes itself in a static field when created and offers restartApp,
 * which finishes every tracked screen, starts IndexActivity in a new task and then kills the
 * current process.
 */
package com.norderen.batterymonitor.base;

import android.app.Application;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.norderen.batterymonitor.index.IndexActivity;

public class BatteryApplication extends Application {

    public static BatteryApplication batteryApplication;


    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

        public void uncaughtException(Thread thread, Throwable ex) {

            restartApp();

        }

    };


    public static BatteryApplication getBatteryApplication() {
        return batteryApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        batteryApplication = this;
        MultiDex.install(this);

    }


    public void restartApp() {

        BaseActivity.finishActivity();
        Intent intent = new Intent(batteryApplication, IndexActivity.class);
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        batteryApplication.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
