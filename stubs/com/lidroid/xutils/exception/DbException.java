package com.lidroid.xutils.exception;

/**
 * Stands in for xUtils 2's com.lidroid.xutils.exception.DbException: thrown by the app's download
 * bookkeeping (patriarch.download.DownloadManager) when it cannot keep a download record.
 */
public class DbException extends Exception {

    public DbException() {
        super();
    }

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
