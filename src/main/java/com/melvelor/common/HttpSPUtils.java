/*
 * Stores and reads string values in a named private SharedPreferences file.
 */
package com.melvelor.common;

import android.content.Context;

/**
 * 签名信息的 SharedPreferences 存取，fileName 为存储文件名
 */
public class HttpSPUtils {

    public static void put(Context context, String fileName, String key, String value) {
        // apply() updates memory at once and writes to disk in the background.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String fileName, String key, String defaultValue) {
        // Returns defaultValue when the key was never stored in that file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
