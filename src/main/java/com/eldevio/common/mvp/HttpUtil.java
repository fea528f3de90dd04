/*
 * Sends GET and POST requests through one xUtils HttpUtils client, each with the stored login
 * token in an "Auth" header. Every public send method first calls isPastToken, which reads the
 * token's expiry. If the token is missing, expired or within three minutes of expiry, getToken
 * posts the old token to the refresh URL and saves the new one from the response's "auth" header
 * into LocalStorage. Only then does RequestTokenCallBack.onSuccess send the original request. A
 * failed refresh posts SkipLoginPageMsg(true) on the EventBus instead, and the request is not
 * sent; responses go straight to the caller's RequestCallBack.
 */
package com.eldevio.common.mvp;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.melvelor.data.mmkv.LocalStorage;
import com.google.gson.Gson;
import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.model.RefreshTokenModel;
import com.eldevio.common.model.SkipLoginPageMsg;
import com.eldevio.common.utils.ZLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Shared by every call on this instance, so its timeout and cache settings also apply to the
     * refresh request.
     */
    HttpUtils httpUtils;

    public HttpUtil() {
        // The 15000 passed to HttpUtils is the connection timeout in milliseconds.
        httpUtils = new HttpUtils(15000);
        // Cached responses expire after 1000 ms, so a repeated GET within one second may be
        // answered from the cache.
        httpUtils.configCurrentHttpCacheExpiry(1 * 1000);
    }

    /**
     * get方式发送数据请求
     *
     * @param pmethodUrl
     * @param callBack
     */
    public void sendSignGetAsyncRequest(String pmethodUrl, RequestCallBack<String> callBack) {
        // When the token is expired or near expiry, the request waits until getToken has stored a
        // new token; the return below keeps the old token from being used.
        if (isPastToken()) {
            getToken(new RequestTokenCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        RequestParams params = new RequestParams();
                        // Read here, after the refresh, so the header carries the token that
                        // getToken just saved.
                        String tokenVal = LocalStorage.getToken();
                        // Logs only whether a token exists, never its value.
                        ZLog.i("用户头部token:" + (TextUtils.isEmpty(tokenVal) ? "" : "***"));
                        if (TextUtils.isEmpty(tokenVal)) {
                            // An empty token throws, and the catch below logs it; no request is
                            // sent and callBack is never invoked.
                            throw new NullPointerException("获取Token 失败");
                        }
                        params.addHeader("Auth", tokenVal);
                        httpUtils.send(HttpRequest.HttpMethod.GET, pmethodUrl, params, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    // On refresh failure the caller's callBack receives nothing; subscribers to
                    // SkipLoginPageMsg receive this event instead.
                    EventBus.getDefault().post(new SkipLoginPageMsg(true));
                }
            });
            return;
        }
        // Token still valid: the same header setup, sent at once.
        try {
            RequestParams params = new RequestParams();
            String tokenVal = LocalStorage.getToken();
            if (TextUtils.isEmpty(tokenVal)) {
                throw new NullPointerException("获取Token 失败");
            }
            params.addHeader("Auth", tokenVal);
            httpUtils.send(HttpRequest.HttpMethod.GET, pmethodUrl, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * post方式发送数据请求
     *
     * @param pmethodUrl
     * @param params
     * @param callBack
     */
    public void sendSignPostAsyncRequest(final String pmethodUrl, final RequestParams params, final RequestCallBack<String> callBack) {
        // Same refresh-then-send flow as the GET variant, but the headers are added to the
        // caller's own params object.
        if (isPastToken()) {
            getToken(new RequestTokenCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        // A null params sends nothing and reports nothing to callBack, on both the
                        // refresh path and the direct path.
                        if (null != params) {
                            // Content-Type is set as a header only; any body must already be in
                            // params.
                            params.addHeader("Content-Type", "application/json");
                            String tokenVal = LocalStorage.getToken();
                            if (TextUtils.isEmpty(tokenVal)) {
                                throw new NullPointerException("获取Token 失败");
                            }
                            params.addHeader("Auth", tokenVal);
                            httpUtils.send(HttpRequest.HttpMethod.POST, pmethodUrl, params, callBack);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    EventBus.getDefault().post(new SkipLoginPageMsg(true));
                }
            });
            return;
        }

        if (null != params) {
            try {
                params.addHeader("Content-Type", "application/json");
                String tokenVal = LocalStorage.getToken();
                if (TextUtils.isEmpty(tokenVal)) {
                    throw new NullPointerException("获取Token 失败");
                }
                params.addHeader("Auth", tokenVal);
                httpUtils.send(HttpRequest.HttpMethod.POST, pmethodUrl, params, callBack);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param pmethodUrl
     * @param callBack
     */
    public void sendSignPostNoParamsAsyncRequest(String pmethodUrl, RequestCallBack<String> callBack) {
        // Like sendSignPostAsyncRequest, but it builds empty params itself, so the POST carries
        // only the Content-Type and Auth headers.
        if (isPastToken()) {
            getToken(new RequestTokenCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        RequestParams params = new RequestParams();
                        params.addHeader("Content-Type", "application/json");
                        String tokenVal = LocalStorage.getToken();
                        if (TextUtils.isEmpty(tokenVal)) {
                            throw new NullPointerException("获取Token 失败");
                        }
                        params.addHeader("Auth", tokenVal);
                        httpUtils.send(HttpRequest.HttpMethod.POST, pmethodUrl, params, callBack);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    EventBus.getDefault().post(new SkipLoginPageMsg(true));
                }
            });
            return;
        }

        try {
            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json");
            String tokenVal = LocalStorage.getToken();
            if (TextUtils.isEmpty(tokenVal)) {
                throw new NullPointerException("获取Token 失败");
            }
            params.addHeader("Auth", tokenVal);
            httpUtils.send(HttpRequest.HttpMethod.POST, pmethodUrl, params, callBack);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * get方式发送数据请求
     *
     * @param pmethodUrl
     * @param callBack
     */
    public void sendTokenGetAsyncRequest(String pmethodUrl, RequestCallBack<String> callBack) {
        // Same flow and headers as sendSignGetAsyncRequest.
        if (isPastToken()) {
            getToken(new RequestTokenCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        RequestParams params = new RequestParams();
                        String tokenVal = LocalStorage.getToken();
                        if (TextUtils.isEmpty(tokenVal)) {
                            throw new NullPointerException("获取Token 失败");
                        }
                        params.addHeader("Auth", tokenVal);
                        httpUtils.send(HttpRequest.HttpMethod.GET, pmethodUrl, params, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    EventBus.getDefault().post(new SkipLoginPageMsg(true));
                }
            });
            return;
        }
        try {
            RequestParams params = new RequestParams();
            String tokenVal = LocalStorage.getToken();
            if (TextUtils.isEmpty(tokenVal)) {
                throw new NullPointerException("获取Token 失败");
            }
            params.addHeader("Auth", tokenVal);
            httpUtils.send(HttpRequest.HttpMethod.GET, pmethodUrl, params, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * post方式发送数据请求
     *
     * @param pmethodUrl
     * @param params
     * @param callBack
     */
    public void sendToKenPostAsyncRequest(String pmethodUrl, RequestParams params, RequestCallBack<String> callBack) {
        // Same flow as sendSignPostAsyncRequest; the anonymous callback reads the arguments
        // through the final copies.
        if (isPastToken()) {
            final RequestParams finalParams = params;
            final String finalPmethodUrl = pmethodUrl;
            final RequestCallBack<String> finalCallBack = callBack;
            getToken(new RequestTokenCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        if (null != finalParams) {
                            finalParams.addHeader("Content-Type", "application/json");
                            String tokenVal = LocalStorage.getToken();
                            if (TextUtils.isEmpty(tokenVal)) {
                                throw new NullPointerException("获取Token 失败");
                            }
                            finalParams.addHeader("Auth", tokenVal);
                            httpUtils.send(HttpRequest.HttpMethod.POST, finalPmethodUrl, finalParams, finalCallBack);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    EventBus.getDefault().post(new SkipLoginPageMsg(true));
                }
            });
            return;
        }

        if (null != params) {
            try {
                params.addHeader("Content-Type", "application/json");
                String tokenVal = LocalStorage.getToken();
                if (TextUtils.isEmpty(tokenVal)) {
                    throw new NullPointerException("获取Token 失败");
                }
                params.addHeader("Auth", tokenVal);
                httpUtils.send(HttpRequest.HttpMethod.POST, pmethodUrl, params, callBack);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 不带参数的
     *
     * @param pmethodUrl
     * @param callBack
     */
    public void sendToKenPostAsyncRequest(String pmethodUrl, RequestCallBack<String> callBack) {
        // Overload without params: it builds its own, like sendSignPostNoParamsAsyncRequest.
        final String finalPmethodUrl = pmethodUrl;
        final RequestCallBack<String> finalCallBack = callBack;
        if (isPastToken()) {
            getToken(new RequestTokenCallBack() {
                @Override
                public void onSuccess() {
                    try {
                        RequestParams params = new RequestParams();
                        params.addHeader("Content-Type", "application/json");
                        String tokenVal = LocalStorage.getToken();
                        if (TextUtils.isEmpty(tokenVal)) {
                            throw new NullPointerException("获取Token 失败");
                        }
                        params.addHeader("Auth", tokenVal);
                        httpUtils.send(HttpRequest.HttpMethod.POST, finalPmethodUrl, params, finalCallBack);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    EventBus.getDefault().post(new SkipLoginPageMsg(true));
                }
            });
            return;
        }

        try {
            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json");
            String tokenVal = LocalStorage.getToken();
            if (TextUtils.isEmpty(tokenVal)) {
                throw new NullPointerException("获取Token 失败");
            }
            params.addHeader("Auth", tokenVal);
            httpUtils.send(HttpRequest.HttpMethod.POST, pmethodUrl, params, callBack);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * token是否已经过期了,也是用于tokne刷新逻辑
     *
     * @return 过期了，返回true ，未过期，返回false
     */
    public boolean isPastToken() {
        String token = LocalStorage.getToken();
        // No stored token counts as expired, so the request goes through a refresh first.
        if (TextUtils.isEmpty(token)) return true;

        // Expects a dotted token of the form header.payload.signature; fewer than two parts counts
        // as expired.
        String[] tokenStrs = token.split("\\.");

        if (null == tokenStrs || tokenStrs.length <= 1) return true;

        // The payload is base64url, so '-' and '_' are mapped back to '+' and '/' before standard
        // Base64 decoding.
        byte[] contents = Base64.decode(tokenStrs[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT);

        // exp is in seconds and is compared in milliseconds with a 180,000 ms margin. For example,
        // exp = 1000 gives 1,000,000 − 180,000 = 820,000, so the token counts as past from 820,000
        // ms on. A payload without an integer "exp" yields 0, which always returns true.
        long time = parsKey(new String(contents), "exp");
        // 减去1000 * 60 * 3，是为了减少临界点情况的存在
        // token到期前3分钟内，就自动刷新一下token
        return System.currentTimeMillis() >= time * 1000 - 1000 * 60 * 3;
    }

    /**
     * 获得token
     */
    public void getToken(final RequestTokenCallBack callBack) {
        // The refresh is sent directly through httpUtils, not through the send methods, so it does
        // not loop back into isPastToken.
        String url = SoftMethod.getRefreshToken();
        Log.e(this.getClass().getSimpleName(), "get token url " + url);
        RefreshTokenModel refreshTokenModel = new RefreshTokenModel();
        // The current, possibly expired, token goes in the JSON body as oldToken, together with
        // the platform id.
        refreshTokenModel.setOldToken(LocalStorage.getToken());
        refreshTokenModel.setPlatId(ApiHttpSign.getAppid());
        RequestParams params = new RequestParams();
        params.addHeader("content-type", "application/json");
        Gson gson = new Gson();
        String requestWorkData = gson.toJson(refreshTokenModel);
        try {
            // Logs only the body length, not its content.
            ZLog.e("刷新token请求参数：" + requestWorkData.length());
            // If UTF-8 encoding fails, the body stays unset and the POST is still sent.
            params.setBodyEntity(new StringEntity(requestWorkData, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String data = responseInfo.result;
                ZLog.e("get token " + data);
                // A body without an integer "code" parses as 0 and goes to onError.
                int code = parsKey(data, "code");
                if (code == 200) {
                    try {
                        // The new token comes from the response's "auth" header, not the body; a
                        // missing header throws inside this try and ends in onError.
                        Header header = responseInfo.getLastHeader("auth");
                        String token = header.getValue();
                        if (!TextUtils.isEmpty(token)) {
                            ZLog.d("token刷新成功 -> ***");
                            // Stored before onSuccess so that the deferred request reads the new
                            // token from LocalStorage.
                            LocalStorage.setToken(token);
                            if (null != callBack)
                                callBack.onSuccess();
                        } else {
                            ZLog.d("token刷新失败 -> " + token);
                            if (null != callBack) callBack.onError();
                        }
                    } catch (Exception e) {
                        if (null != callBack) callBack.onError();
                        ZLog.d("token解析异常 " + e.getMessage());
                    }
                } else {
                    if (null != callBack) callBack.onError();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failures also reach onError, so every refresh failure path ends the same
                // way for the caller.
                ZLog.d("token 请求异常 " + e.getMessage());
                if (null != callBack) callBack.onError();
            }
        });
    }


    /**
     * Returns the integer under key in the JSON text data, or 0 if data is not a JSON object or
     * the key is missing or not numeric; isPastToken and the refresh callback both depend on that
     * 0.
     */
    public static int parsKey(String data, String key) {
        int time = 0;
        try {
            JSONObject obj = new JSONObject(data);
            time = obj.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Lets getToken report back to the send methods: onSuccess after the new token is stored,
     * onError on any refresh failure.
     */
    public interface RequestTokenCallBack {
        void onSuccess();

        void onError();
    }
}
