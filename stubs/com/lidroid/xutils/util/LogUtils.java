/*
 * Logs under the caller's simple class name, found two stack frames up.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.util.LogUtils: android.util.Log under the calling
 * class's simple name.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String content) {
        Log.d(callerTag(), content);
    }

    public static void e(String content) {
        Log.e(callerTag(), content);
    }

    public static void e(String content, Throwable tr) {
        Log.e(callerTag(), content, tr);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String name = trace.length > 2 ? trace[2].getClassName() : LogUtils.class.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
