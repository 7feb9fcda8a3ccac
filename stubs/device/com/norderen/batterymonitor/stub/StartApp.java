/*
 * The app's start on its host here, Robolectric: installs the battery-monitor stand-in, starts
 * the launcher activity, follows the app to the main screen, then runs the steps given in
 * -Dsteps, printing each screen's texts and writing a PNG of each under target/screens.
 * Steps, separated by ';': click:ID, text:TEXT (taps a shown text), type:ID=TEXT, pick:ID=N
 * (turns a number picker to N), wait:MS,
 * back, drop (the monitor drops the link), restart (a second start of the app), allow|deny (the
 * answer to the pending permission request), and the phone's settings bluetooth:on|off and
 * location:on|off (the coarse-location grant).
 */
package com.norderen.batterymonitor.stub;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() {
        BatteryMonitorStandIn monitor = BatteryMonitorStandIn.install(org.robolectric.RuntimeEnvironment.getApplication());
        AppHost host = new AppHost().screenshotsTo(new File("target/screens")).launch();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("click:")) {
                host.click(arg);
            } else if (step.startsWith("text:")) {
                host.clickText(arg);
            } else if (step.startsWith("type:")) {
                host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("pick:")) {
                host.pick(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            } else if (step.startsWith("wait:")) {
                host.waitFor(Long.parseLong(arg));
            } else if (step.equals("back")) {
                host.back();
            } else if (step.equals("drop")) {
                monitor.dropLink();
            } else if (step.equals("restart")) {
                host.restart();
            } else if (step.equals("allow") || step.equals("deny")) {
                host.answerPermissions(step.equals("allow"));
            } else if (step.startsWith("bluetooth:")) {
                shadowOf(((BluetoothManager) host.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(arg.equals("on"));
            } else if (step.equals("location:on")) {
                shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if (step.equals("location:off")) {
                shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            host.waitFor(300);
            host.show();
        }
    }
}
