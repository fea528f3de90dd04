package com.xiaomi.msg.logger;

/**
 * Stands in for the Xiaomi MIMC SDK's com.xiaomi.msg.logger.Logger: the log sink interface the app
 * implements (MiUtils.MLogger).
 */
public interface Logger {
    void d(String tag, String message);

    void d(String tag, String message, Throwable tr);

    void i(String tag, String message);

    void i(String tag, String message, Throwable tr);

    void w(String tag, String message);

    void w(String tag, String message, Throwable tr);

    void e(String tag, String message);

    void e(String tag, String message, Throwable tr);
}
