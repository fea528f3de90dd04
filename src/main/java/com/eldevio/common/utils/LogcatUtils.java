/*
 * Lazily creates one shared logger and writes info-level messages to Logcat under a single tag.
 */
package com.eldevio.common.utils;

import android.util.Log;

/**
 * Logcat 日志
 */
public class LogcatUtils {
    private static final String TAG = "LogcatUtils";
    private static volatile LogcatUtils instance;

    public static LogcatUtils getInstance() {
        // Uses double-checked locking, and the volatile field makes the constructed instance
        // visible to other threads.
        if (instance == null) {
            synchronized (LogcatUtils.class) {
                if (instance == null) {
                    instance = new LogcatUtils();
                }
            }
        }
        return instance;
    }

    public void logI(String msg) {
        Log.i(TAG, msg);
    }
}
