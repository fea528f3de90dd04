/*
 * Saves a bitmap as a full-quality JPEG in a fixed folder on external storage and returns the
 * file's path. The file is named by the current time in milliseconds. The folder is created on
 * demand before each save.
 */
package com.eldevio.camera.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static String initPath() {
        String storagePath = "";
        String foldername = "/在成长/ScreenShoot/";
        File file_v = Environment.getExternalStorageDirectory();
        String path = file_v.getPath();
        storagePath = path + foldername;
        File f = new File(storagePath);
        // The result of mkdirs is not checked. If the folder cannot be created, opening the file
        // later throws an IOException and saveBitmap returns null.
        if (!f.exists()) {
            f.mkdirs();
        }
        return storagePath;
    }

    public static String saveBitmap(Bitmap bitmap) {
        String path = initPath();
        long dataTake = System.currentTimeMillis();
        // Two saves in the same millisecond produce the same name, so the second one overwrites
        // the first.
        String jpegName = path + dataTake + ".jpg";
        Log.i(TAG, "saveBitmap:jpegName = " + jpegName);
        try {
            File file = new File(jpegName);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Log.i(TAG, "saveBitmap成功");
            return jpegName;
        } catch (IOException e) {
            Log.i(TAG, "saveBitmap:失败");
            e.printStackTrace();
        }
        // Reached only after an IOException, so callers must check for null before using the path.
        return null;
    }
}
