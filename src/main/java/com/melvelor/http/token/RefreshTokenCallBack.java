/*
 * Callback receiving either a refreshed token string or an error code with its message.
 */
package com.melvelor.http.token;

public interface RefreshTokenCallBack {
    void onSuccess(String token);
    void onError(int code,String message);
}
