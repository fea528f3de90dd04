package com.lidroid.xutils.exception;

/**
 * Stands in for xUtils 2's (modified) com.lidroid.xutils.exception.HttpException: the failure
 * HttpUtils reports (I/O error or a reply status of 300 and above).
 */
public class HttpException extends Exception {

    public HttpException() {
        super();
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
