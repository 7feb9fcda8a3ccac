/*
 * Stand-in for the phone's part of running the app, on Robolectric: it starts the activity the
 * manifest marks MAIN/LAUNCHER, binds BleService as the platform would, follows each activity the
 * app starts (Robolectric records startActivity but opens nothing), hands results back to the
 * caller, pauses and resumes the screens beneath, ends them all when the app kills its process,
 * and lets real time pass for the app's worker threads while the main looper runs. Its shared
 * storage is mounted, and it answers permission requests as the phone's dialog does. It taps
 * views, types text and shows what is on screen, and what the app hands to other apps.
 */
package com.norderen.batterymonitor.stub;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norderen.batterymonitor.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    /** Open screens, the top one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    private File shots;
    private int shotCount;
    private CharSequence lastToast;
    /** The permission request the phone's dialog shows, and the screen that asked; null when none. */
    private Intent permissionRequest;
    private Activity permissionAsker;

    /**
     * Binds BleService for whoever asks, as the platform would. Frames come as looper time
     * passes, as on a phone; Robolectric's default runs them at once and moves the clock on, so a
     * looping animation would never let the looper rest.
     */
    public AppHost() {
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        bindBleService();
    }

    private void bindBleService() {
        Intent intent = new Intent(app, BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                Robolectric.buildService(BleService.class, intent).create().get().onBind(intent));
    }

    /** Writes a PNG of each screen shown from now on into dir. */
    public AppHost screenshotsTo(File dir) {
        dir.mkdirs();
        shots = dir;
        return this;
    }

    /** Starts the launcher activity and follows the app until it rests. */
    public AppHost launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        open(main, -1);
        return waitFor(2000);
    }

    /** Closes every screen and starts the app again from its launcher. */
    public AppHost restart() {
        for (ActivityController<? extends Activity> controller : stack) {
            controller.get().finish();
        }
        follow();
        return launch();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets ms of time pass, real and on the main looper, following the app's screens. */
    public AppHost waitFor(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        long realLag = System.currentTimeMillis() - SystemClock.uptimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            follow();
            try {
                // Real time keeps up with the looper's, which the screens' frames move on too.
                Thread.sleep(Math.max(0, SystemClock.uptimeMillis() + realLag - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (SystemClock.uptimeMillis() <= end);
        follow();
        return this;
    }

    /** Runs what is due, then lets one frame's time pass, in which the screens lay out and draw. */
    private static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** Opens what the app started and closes what it finished, until nothing changes. */
    public void follow() {
        boolean changed = true;
        while (changed) {
            nextFrame();
            changed = false;
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                processKilled();
            }
            ShadowActivity.IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    close(i);
                    changed = true;
                }
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("  toast: " + toast);
            }
        }
    }

    /**
     * The app called Process.killProcess: its screens die with the process, and what it started
     * before (BatteryApplication.restartApp starts IndexActivity) opens in a new one, which binds
     * a new BleService.
     */
    private void processKilled() {
        ShadowProcess.clearKilledProcesses();
        for (ActivityController<? extends Activity> controller : stack) {
            controller.get().finish();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            close(i);
        }
        bindBleService();
    }

    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            System.out.println("  (system screen: " + intent.getAction() + ")");
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                permissionRequest = intent;
                permissionAsker = top();
            } else if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                showChooser(intent);
            }
            return;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requests.add(new ShadowActivity.IntentForResult(intent, requestCode));
            show();
        } catch (ClassNotFoundException e) {
            System.out.println("  (not an activity of the app: " + intent + ")");
        }
    }

    /** Prints a chooser's title and what it offers, reading the stream as the receiving app would. */
    private void showChooser(Intent chooser) {
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = offered.getParcelableExtra(Intent.EXTRA_STREAM);
        System.out.println("  chooser \"" + chooser.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\": "
                + offered.getAction() + " " + offered.getType() + " " + stream);
        if (stream == null) {
            return;
        }
        long size = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("  " + stream + ": " + size + " bytes");
    }

    /**
     * Answers the pending permission request as the phone's dialog does: grants or denies each
     * permission asked for, then hands the answer to the screen that asked, under its request code.
     */
    public AppHost answerPermissions(boolean allow) {
        if (permissionRequest == null) {
            throw new IllegalStateException("no permission request is pending");
        }
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(names);
        } else {
            shadowOf(app).denyPermissions(names);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
        permissionRequest = null;
        follow();
        return this;
    }

    private void close(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        ShadowActivity.IntentForResult request = requests.remove(index);
        Activity finished = controller.get();
        if (!finished.isDestroyed()) {
            // The platform destroys a finished screen a frame later, after what was queued for it.
            nextFrame();
            if (index == stack.size()) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        // The platform removes the windows (dialogs) a destroyed screen leaves open.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = window.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == finished) {
                WindowManagerGlobal.getInstance().removeView(window, true);
            }
        }
        if (index > 0 && index == stack.size() && !stack.get(index - 1).get().isFinishing()) {
            Activity caller = stack.get(index - 1).get();
            if (request.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(finished);
                shadowOf(caller).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            stack.get(index - 1).start().resume();
            show();
        }
    }

    /** The window on top: a dialog or popup over the screen, else the screen itself. */
    public View topWindow() {
        ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) {
                return views.get(i);
            }
        }
        return top().getWindow().getDecorView();
    }

    /** Taps the view with this id name, looked up in the top window first. */
    public AppHost click(String idName) {
        View view = find(idName);
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + top().getClass().getSimpleName());
        }
        view.performClick();
        follow();
        return this;
    }

    /** Taps the shown text, or the nearest clickable view around it. */
    public AppHost clickText(String text) {
        View view = findText(topWindow(), text);
        if (view == null) {
            view = findText(top().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new IllegalStateException("no text " + text + " on " + top().getClass().getSimpleName());
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent instanceof AdapterView) {
                // A row of a list: the tap picks the item.
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                follow();
                return this;
            }
            target = clickableUnder(parent, target);
        }
        (target.isClickable() ? target : view).performClick();
        follow();
        return this;
    }

    /** The clickable sibling drawn beneath the middle of view, which a tap there reaches; else the parent. */
    private static View clickableUnder(ViewGroup parent, View view) {
        int x = (view.getLeft() + view.getRight()) / 2;
        int y = (view.getTop() + view.getBottom()) / 2;
        for (int i = parent.indexOfChild(view) - 1; i >= 0; i--) {
            View sibling = parent.getChildAt(i);
            if (sibling.isClickable() && sibling.isShown() && x >= sibling.getLeft() && x < sibling.getRight()
                    && y >= sibling.getTop() && y < sibling.getBottom()) {
                return sibling;
            }
        }
        return parent;
    }

    /** Types into the text field with this id name. */
    public AppHost type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        follow();
        return this;
    }

    /**
     * Turns the number picker inside the view with this id name to value, as the user's scroll
     * does: the picker's own change path runs, so its listener is told.
     */
    public AppHost pick(String idName, int value) {
        View view = find(idName);
        while (!(view instanceof NumberPicker)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ReflectionHelpers.callInstanceMethod(view, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        follow();
        return this;
    }

    public AppHost back() {
        top().onBackPressed();
        follow();
        return this;
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View view = id == 0 ? null : topWindow().findViewById(id);
        return view != null || id == 0 ? view : top().findViewById(id);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the top window, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(topWindow(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints the top screen's texts and, if asked, writes its picture. */
    public void show() {
        nextFrame();
        Activity activity = top();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts()));
        if (shots == null) {
            return;
        }
        View window = topWindow();
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File(shots, String.format("%02d-%s.png", ++shotCount, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
