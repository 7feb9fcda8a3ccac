/*
 * Holds two groups of static helpers. The permission checks run on Android 6.0 and later: they
 * request any missing permission and return false, so the caller waits for the activity's
 * permission-result callback carrying the given request code. The image helpers decode a photo
 * from a content uri or a file path, downsample it, recompress it as JPEG until it is about 100
 * KB, and save it as PNG under /sdcard/myImage/user/. getBitmapByPath and getBitmapByPath2 both
 * finish in compressImage, except that a successful uri read in getBitmapByPath2 saves straight to
 * the external storage root instead. compressImage keeps its directory, path and stream in static
 * fields that each call overwrites.
 */
package com.norderen.batterymonitor.uitils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PermissionUtils {
    /**
     * 拍照权限
     */
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                                              Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                              Manifest.permission.CAMERA };


    /**
     * 定位权限
     */
    private static String[] PERMISSIONS_LOCATION = {
                                                              Manifest.permission.ACCESS_COARSE_LOCATION,
                                                              Manifest.permission.ACCESS_FINE_LOCATION
                                                              };

    /**
     * 电话权限
     */
    private static String[] PERMISSIONS_PHONE = {
            Manifest.permission.CALL_PHONE};


    /**
     * 检测读写和拍照权限
     */
    public static boolean isCameraPermission(Activity mActivity,int REQUEST) {
        //6.0才用判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only write-storage and camera are checked, but the request asks for all three
            // entries of PERMISSIONS_CAMERA_AND_STORAGE. Below API 23 permissions are granted at
            // install, so true is returned.
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(mActivity,Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED||permission2!=PackageManager.PERMISSION_GRANTED) {
                // 没有权限，去申请权限，会弹出对话框
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_CAMERA_AND_STORAGE, REQUEST);
               // false means only that the dialog was shown. The user's answer arrives later in
               // the activity's permission callback with REQUEST, so the caller must retry its
               // action there.
               return false;
            }
        }
        return true;
    }

    /**
     * 检测定位权限
     */
    public static boolean isLocationPermission(Activity mActivity,int REQUEST) {
        //6.0才用判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否同时具有粗略定位(ACCESS_COARSE_LOCATION)和精确定位(ACCESS_FINE_LOCATION)权限
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Both coarse and fine location must be granted; if either is missing, both are
            // requested together.
            int permission2 = ActivityCompat.checkSelfPermission(mActivity,Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED||permission2!=PackageManager.PERMISSION_GRANTED) {
                // 没有定位权限，去申请
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_LOCATION, REQUEST);
                return false;
            }
        }
        return true;
    }


    /**
     * 检测打电话权限
     */
    public static boolean isPhonePermission(Activity mActivity,int REQUEST) {
        //6.0才用判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有打电话的权限，去申请，会弹出对话框
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHONE, REQUEST);
                // CALL_PHONE is requested alone. true comes back only when it is already granted
                // or the device is below API 23.
                return false;
            }
        }
        return true;
    }






    /**
     * 需要拍照时候图片压缩
     * @return
     */
    private static File file;
    private static String fileNamePath;
    private  static  FileOutputStream fos;
    public static  String compressImage(Bitmap image,String fileName) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A null image gives null before any file is touched. This is how decode failures in
        // getBitmapByPath and getBitmapByPath2 reach their callers.
        if(image==null){
            return null;
        }

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        Log.e("baos", "baos0="
                + baos.toByteArray().length / 1024);
        // The first JPEG pass runs at quality 100, and the loop then tries 80, 70 and so on down
        // to 10. It stops as soon as the output is 100 KB or less, counted in whole KB, so 100.9
        // KB counts as 100. After quality 10, options is 10 and the loop ends even if the data is
        // still larger.
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100 && options >= 20) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the JPEG bytes back gives a bitmap that carries the quality loss. It is then
        // written as PNG, which is lossless and ignores the quality argument, so the saved file
        // size is not the measured JPEG size.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

        Log.e("baos", "baos1=" + baos.toByteArray().length / 1024);
        //把bitmap写入文件
        file = new File("/sdcard/myImage/user/");
        if (!file.exists()) {
            // If the directory cannot be made, the FileOutputStream below throws
            // FileNotFoundException, which the IOException catch turns into null.
            file.mkdirs();
        }
        // Calls with the same fileName overwrite the same file. A file that cannot be written
        // gives null, like a missing image.
        fileNamePath="/sdcard/myImage/user/"+fileName+".png";
        try {
            fos = new FileOutputStream(fileNamePath);
            // If decoding the JPEG bytes failed, the file is still created, left empty, and its
            // path returned.
            if (null != bitmap) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return fileNamePath;
    }




    /**
     * 根据照片的路径进行缩放并压缩
     * @param path
     * @param requestwidth
     * @param requestheight
     * @return
     */
    public static String getBitmapByPath(String path, int requestwidth, int requestheight, String fileName) {
        Bitmap bitmap = null;
        if (path != null && !TextUtils.isEmpty(path)) {
            FileInputStream fis = null;
            Log.e("setdataId","initUploadLoaction11=");
            try {
                File imgFile = new File(path);
                // length() is 0 for both an empty file and a nonexistent one, so either gives
                // null.
                if (imgFile.length() > 0) {
                    fis = new FileInputStream(imgFile);
                } else {
                    return null;
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, only the size is read into outWidth and outHeight
                // and no pixels are allocated. Both are -1 when the file cannot be decoded.
                opts.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(path, opts);

                int width = opts.outWidth;
                int height = opts.outHeight;
                if (width == -1 || height == -1) {
                    return null;
                }
                int scale = 1;
                // Only the longer side is compared with its own limit: 4000x3000 with a 1000x1000
                // request gives 4000/1000 = 4. A square image matches neither branch and keeps
                // scale 1.
                if ((width > height) && width > requestwidth) {
                    scale = width / requestwidth;
                } else if (width < height && height > requestheight) {
                    scale = height / requestheight;
                }
                scale = scale > 0 ? scale : 1;
                opts.inSampleSize = scale;
                // RGB_565 stores 2 bytes per pixel instead of 4, halving memory and dropping
                // alpha.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path,
                        opts);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    // fis is null when the empty-file return ran, so close throws
                    // NullPointerException, which this empty catch swallows.
                    fis.close();
                } catch (Exception e){

                }
            }
        }
        return compressImage(bitmap,fileName);
    }



    /**
     * 先按uri保存图片，失败时根据照片的路径进行缩放并压缩
     * @param path
     * @param requestwidth
     * @param requestheight
     * @return
     */
    public static String getBitmapByPath2(Context context, Uri uri,String path, int requestwidth, int requestheight, String fileName) {
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        // A millisecond timestamp names the file, so successive calls write new files rather than
        // overwrite one, unlike compressImage.
        String newFileDir = Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+".png";//图片的保存路径
        try {
            fileOutputStream = new FileOutputStream(newFileDir);
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // The uri stream is decoded at full size with no sampling; only the path fallback
            // downsizes.
            Bitmap bitmap1 = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Data that is not an image takes the path fallback below, like an unreadable uri.
            if (bitmap1 == null) {
                throw new FileNotFoundException(uri + " is not an image");
            }
            bitmap1.compress(Bitmap.CompressFormat.PNG,90,fileOutputStream);
            // This path skips compressImage, so the result stays in the external storage root at
            // full resolution.
            return newFileDir;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Only FileNotFoundException, from the output file, the uri or data that is not an
            // image, reaches this fallback.
            if (path != null && !TextUtils.isEmpty(path)) {
                FileInputStream fis = null;
                try {
                    File imgFile = new File(path);
                    if (imgFile.length() > 0) {
                        fis = new FileInputStream(imgFile);
                    } else {
                        return null;
                    }

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    bitmap = BitmapFactory.decodeFile(path, opts);

                    int width = opts.outWidth;
                    int height = opts.outHeight;
                    if (width == -1 || height == -1) {
                        return null;
                    }
                    int scale = 1;
                    if ((width > height) && width > requestwidth) {
                        scale = width / requestwidth;
                    } else if (width < height && height > requestheight) {
                        scale = height / requestheight;
                    }
                    scale = scale > 0 ? scale : 1;
                    opts.inSampleSize = scale;
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(path,
                            opts);
                } catch (IOException es) {
                    es.printStackTrace();
                } catch (OutOfMemoryError es) {
                    es.printStackTrace();
                } finally {
                    try {
                        fis.close();
                    } catch (Exception ess){

                    }
                }
            }

        } catch (IOException e) {
            // Any other IOException, such as one from closing the uri stream, skips the path
            // fallback; bitmap stays null and null is returned.
            e.printStackTrace();
        } finally {
            // Closes the output on every way out, so the returned file is complete.
            try {
                fileOutputStream.close();
            } catch (Exception e) {

            }
        }
        return compressImage(bitmap,fileName);
    }


}
