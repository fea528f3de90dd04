/*
 * Builds folder paths under the app's external files directory, falling back to internal storage
 * when external storage is unavailable, and checks file names for image suffixes. Returned paths
 * end with a separator, so a file name can be appended directly.
 */
package com.eldevio.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 本地存储目录
 */
public class StorageUtils {

    /**
     * 图片文件可用的后缀
     */
    private static final String[] IMAGE_SUFFIXES = new String[]{"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * 应用外部存储下的文件夹路径（以 "/" 结尾），不存在时创建；无外部存储时用内部存储
     */
    public static String getLocalFolderUrl(Context context, String folderName) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (root == null) {
            root = context.getFilesDir();
        }
        File folder = new File(root, folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * 保存图片的文件夹路径（以 "/" 结尾），不存在时创建
     */
    public static String getLocalPhotoFolderUrl(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            // In the fallback, the pictures folder sits under internal files storage.
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath() + File.separator;
    }

    /**
     * 文件名是否带有图片后缀
     */
    public static boolean hasImageSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        int index = fileName.lastIndexOf('.');
        // No dot, or a dot at the end as in "photo.", means there is no suffix.
        if (index < 0 || index == fileName.length() - 1) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, so "a.tar.PNG" yields
        // "png" and passes.
        String suffix = fileName.substring(index + 1).toLowerCase(Locale.ROOT);
        for (String s : IMAGE_SUFFIXES) {
            if (s.equals(suffix)) {
                return true;
            }
        }
        return false;
    }
}
