/*
 * Display helpers that report the screen size in pixels and convert dp to px. Three capture
 * variants render the activity's decor view through its drawing cache and write that bitmap as a
 * PNG under the external storage root. screenshot returns the written path, screenshot2 returns
 * the bitmap, and saveBitmap returns a Uri, switching to a FileProvider content Uri from Android
 * N. Each capture returns null when the drawing cache is null or when any step of writing throws.
 */
package com.norderen.batterymonitor.uitils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can exclude system bars, so the
        // value may be below the physical resolution.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        // applyDimension scales by density and the cast truncates: at density 2.625, 10 dp gives
        // 26.25 and returns 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * 截屏
     *
     * @param activity
     * @param file
     */
    public static String screenshot(Activity activity, String file) {
        Bitmap bmp = null;
        View dView = activity.getWindow().getDecorView();
        // Enabling and then building the cache renders the whole decor view of the window into a
        // bitmap kept by the view.
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        bmp = dView.getDrawingCache();
        if (bmp != null)
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                String filePath = sdCardPath + File.separator + file + ".png";
                File imageFile = new File(filePath);
                FileOutputStream fos = new FileOutputStream(imageFile);
                bmp.compress(
                        android.graphics.Bitmap.CompressFormat.PNG,
                        100, fos);
                fos.flush();
                fos.close();
                return   filePath;
            } catch (Exception e) {
                // Any failure, including a write refused for lack of storage permission, ends here
                // as a null return rather than an exception.
                return null;
            }
        return null;
    }

    /**
     * 截屏
     *
     * @param activity
     * @param file
     */
    public static Bitmap screenshot2(Activity activity, String file) {
        Bitmap bmp = null;
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        bmp = dView.getDrawingCache();
        if (bmp != null)
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                String filePath = sdCardPath + File.separator + file + ".png";
                File imageFile = new File(filePath);
                FileOutputStream fos = new FileOutputStream(imageFile);
                bmp.compress(
                        android.graphics.Bitmap.CompressFormat.PNG,
                        100, fos);
                fos.flush();
                fos.close();
                // Returns the bitmap only when the file write succeeded; the file path is not
                // reported to the caller.
                return  bmp;
            } catch (Exception e) {
                return  null;
            }
        return  null;
    }
    /**
     * 保存截屏bitmap到本地，返回uri
     * @param context
     * @param activity
     * @param file
     */
    private static Uri saveBitmap(Context context, Activity  activity, String file) {
        Bitmap bmp = null;
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        bmp = dView.getDrawingCache();
        if (bmp != null)
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // 图片文件路径
                String filePath = sdCardPath + file+ ".png";
                File imageFile = new File(filePath);
                // Missing parent directories are created first, so a nested name such as
                // "/shots/a" can be written.
                if(!imageFile.exists()){
                    imageFile.getParentFile().mkdirs();
                    imageFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(imageFile);
                bmp.compress(
                        android.graphics.Bitmap.CompressFormat.PNG,
                        100, fos);
                fos.flush();
                fos.close();
                Uri uri;
                // From API 24, file Uris may not be passed to other apps, so a content Uri is
                // built through FileProvider with this authority, which must match a provider
                // declared for the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, "com.norderen.batterymonitor.images", imageFile );
                } else {
                    uri = Uri.fromFile(imageFile);//传递路径
                }
                return                uri;
            } catch (Exception e) {
            }
        // Reached both when the cache is null and when writing failed, because the catch block
        // above is empty.
        return null;
    }

}
