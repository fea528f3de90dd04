/*
 * Logs messages to logcat under one tag, prefixing each with the caller's file, line and calling
 * method, and can also append them to hourly files on external storage. Every public logging
 * method first checks bEnableLog and then builds its text through wrapLog, which calls getRunInfo
 * to read the stack. The two static flags are shared by all callers and can be changed at runtime.
 */
package com.eldevio.common.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ZLog {
    public static final String TAG = ZLog.class.getSimpleName();
    /*是否打印日志*/
    public static boolean bEnableLog = true;
    /*日志写入到文件*/
    public static boolean isWriteLog2File = false;

    /**
     * 调用位置信息：文件名 | 行号 | 上层方法 -> 当前方法()
     */
    public static String getRunInfo() {
        StringBuffer mStringBuffer = null;
        try {
            StackTraceElement mElement = new Exception().getStackTrace()[3];
            StackTraceElement nElement = new Exception().getStackTrace()[4];
            mStringBuffer = new StringBuffer();
            mStringBuffer.append(mElement.getFileName());
            mStringBuffer.append(" | ");
            mStringBuffer.append(mElement.getLineNumber());
            mStringBuffer.append(" | ");

            mStringBuffer.append(nElement.getMethodName());
            mStringBuffer.append(" -> ");

            mStringBuffer.append(mElement.getMethodName());
            mStringBuffer.append("()");
        } catch (Exception e) {
            e.printStackTrace();
            mStringBuffer = null;
        }

        return mStringBuffer != null ? mStringBuffer.toString() : null;
    }

    /**
     * 格式化日志
     */
    public static String wrapLog(final String message) {
        return "[ " + getRunInfo() + " ] " + message;
    }

    /**
     * info
     */
    public static void i(final String msg) {
        if (!bEnableLog)
            return ;
        Log.i(TAG, wrapLog(msg));
        // The message is wrapped a second time for the file, which walks the stack again; both
        // calls sit at the same depth, so the file line gets the same prefix.
        if (isWriteLog2File)
            writeLog2File(wrapLog(msg));
    }

    /**
     * error
     */
    public static void e(final String msg) {
        if (!bEnableLog)
            return ;
        Log.e(TAG, wrapLog(msg));
        if (isWriteLog2File)
            writeLog2File(wrapLog(msg));
    }

    /**
     * error
     */
    public static void e(final String msg, Throwable tr) {
        if (!bEnableLog)
            return ;
        Log.e(TAG, wrapLog(msg), tr);
        if (isWriteLog2File)
            writeLog2File(wrapLog(msg));
    }

    /**
     * debug
     */
    public static void d(final String msg) {
        if (!bEnableLog)
            return ;
        Log.d(TAG, wrapLog(msg));
        if (isWriteLog2File)
            writeLog2File(wrapLog(msg));
    }

    public static void d(String msg, Throwable tr) {
        if (!bEnableLog)
            return ;
        Log.d(TAG, wrapLog(msg), tr);
        if (isWriteLog2File)
            writeLog2File(wrapLog(msg));
    }

    /**
     * warning
     */
    public static void w(final String msg) {
        if (!bEnableLog)
            return ;
        Log.w(TAG, wrapLog(msg));
        if (isWriteLog2File)
            writeLog2File(wrapLog(msg));
    }

    /**
     * warning
     */
    public static void w(final String msg, Throwable tr) {
        // This overload and p only reach logcat and never the file.
        if (!bEnableLog)
            return ;
        Log.w(TAG, wrapLog(msg), tr);
    }

    /**
     * warning
     */
    public static void p(Throwable tr) {
        if (!bEnableLog)
            return ;
        Log.w(TAG, tr);
    }

    /**
     * 写日志到文件
     */
    private static void writeLog2File(String logMessage) {
        // Nothing is written unless external storage is mounted for reading and writing.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 没有找到SD卡，无法写日志
            return;
        }
        // Folders are nested by the current year-month and then the day, both from DateUtils, and
        // the file below is named by the hour, so the entries split into one file per hour.
        String pathName = Environment.getExternalStorageDirectory() + "/在成长/Log/" + DateUtils.getCurrDate("yyyy年MM月") + "/" + DateUtils.getCurrDate("dd日") + "/";
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(pathName + DateUtils.getCurrDate("HH时") + ".log");
        FileOutputStream fos = null;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Append mode keeps earlier entries of the same hour, and each line gets its own MM-dd
            // HH:mm:ss stamp and a trailing newline.
            fos = new FileOutputStream(file, true);
            fos.write((sdf.format(date) + " " + logMessage + "\n").getBytes());
        } catch (Exception e) {
            Log.w(TAG, "writeLog2File日志写入错误 " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
