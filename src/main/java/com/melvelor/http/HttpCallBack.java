/*
 * Receives the events of an asynchronous request: start, JSON success or coded error, and finish.
 */
package com.melvelor.http;

public interface HttpCallBack {
    void onStart();

    void onSuccess(String jsonObject);

    void onError(int code, String message);

    void onFinish();
}
