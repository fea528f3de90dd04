/*
 * Singleton wrapper around one OkHttpClient, built with OkhttpInterceptor and the HttpConfig
 * timeouts, that runs GET and JSON POST calls. The asynchronous get and post enqueue the call and
 * deliver results to HttpCallBack on the main looper, and deliverResponse decides success from
 * both the HTTP status and the body's JSON code. refreshToken makes the same check, but it calls
 * back on OkHttp's thread and returns the "auth" response header on success. The synchronous
 * variants return the raw body or "". Every request except refreshToken carries the headers from
 * getHeaders, including the stored token.
 */
package com.melvelor.http.okhttp3;

import android.os.Handler;
import android.os.Looper;

import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.HttpCallBack;
import com.melvelor.http.HttpConfig;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpManager {
    private static volatile OkhttpManager instance;
    private OkHttpClient okHttpClient = null;

    public OkhttpManager(){
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new OkhttpInterceptor())//添加一个拦截器
                .readTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfig.WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .connectTimeout(HttpConfig.CONNECT_TIMEOUT,TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkhttpManager getInstance(){
        if(instance == null){
            synchronized (OkhttpManager.class){
                if(instance == null) instance = new OkhttpManager();
            }
        }
        return instance;
    }

    public void get(String url,HttpCallBack httpCallBack){
        Request request = new Request
                .Builder()
                .url(url)
                .headers(getHeaders())
                .get()
                .build();

        // onStart runs on the caller's thread before the call is queued; the result callbacks come
        // later on the main looper.
        if(httpCallBack != null) httpCallBack.onStart();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as no connection or a timeout are reported as code 404
                // with the exception message, posted to the main thread because OkHttp calls this
                // on its own thread.
                if(httpCallBack != null){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            httpCallBack.onError(404,e.getMessage());
                            httpCallBack.onFinish();
                        }
                    });

                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(httpCallBack != null) deliverResponse(response, httpCallBack);
            }
        });
    }

    /**
     * Shared by get and post. The body is read here, on OkHttp's thread, and the result goes to the
     * callback on the main looper. Success needs both an HTTP 2xx status and a JSON "code" of 200.
     * Any other code, including -1 for a non-JSON body, goes to onError with the raw body.
     * Non-2xx statuses are reported as 404 whatever the real status, and a body that can't be read
     * as 404 with null. onFinish follows in every case.
     */
    private void deliverResponse(Response response, HttpCallBack httpCallBack) {
        // The body is read before posting because a ResponseBody can be consumed only once, and
        // reading it does I/O that belongs off the main thread; the final copies let the Runnable
        // capture the results.
        String body = null;
        boolean readFailed = false;
        try {
            body = response.body().string();
        } catch (IOException e) {
            readFailed = true;
        }
        final String json = body;
        final boolean bodyUnread = readFailed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bodyUnread) {
                    httpCallBack.onError(404, null);
                } else if (response.isSuccessful()) {
                    // Example: HTTP 200 with body {"code":500} goes to onError(500, body).
                    if(getCode(json) == 200){
                        httpCallBack.onSuccess(json);
                    }
                    else httpCallBack.onError(getCode(json), json);
                } else {
                    httpCallBack.onError(404, json);
                }
                httpCallBack.onFinish();
            }
        });
    }

    public String getSync(String url){
        Request request = new Request
                .Builder()
                .url(url)
                .headers(getHeaders())
                .get()
                .build();

        try {
            // This blocks the calling thread, so it can't run on the main looper. I/O failures
            // return "", and the body is returned without checking the HTTP status or the JSON
            // code.
            return okHttpClient.newCall(request).execute().body().string();
        }
        catch (IOException e){
            return "";
        }
    }

    public void post(String url, String json, HttpCallBack httpCallBack) {
        // Unlike get, no onStart is sent before the call is queued; the rest of the flow matches
        // get.
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);

        Request request = new Request
                .Builder()
                .url(url)
                .headers(getHeaders())
                .post(body)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(httpCallBack != null){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            httpCallBack.onError(404,e.getMessage());
                            httpCallBack.onFinish();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(httpCallBack != null) deliverResponse(response, httpCallBack);
            }
        });
    }

    public void refreshToken(String url, String json, HttpCallBack httpCallBack) {
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        // Built without getHeaders, so the refresh request carries no Auth, appId or requestId
        // header; the old token travels in the JSON body instead.
        Request request = new Request
                .Builder()
                .url(url)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(httpCallBack != null){
                    // Callbacks here run directly on OkHttp's thread, not the main looper, so
                    // HttpManager's follow-up request is started from that thread.
                    httpCallBack.onError(404,e.getMessage());
                    httpCallBack.onFinish();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(httpCallBack != null) {
                    String json = response.body().string();
                    if (response.isSuccessful()) {
                        if(getCode(json) == 200){
                            // Success returns the "auth" response header, not the body; it is null
                            // if the header is missing, which HttpManager treats as failure.
                            httpCallBack.onSuccess(response.header("auth"));
                        }
                        else httpCallBack.onError(getCode(json),json);
                    } else {
                        httpCallBack.onError(404, json);
                    }
                    httpCallBack.onFinish();
                }
            }
        });
    }

    public String postSync(String url,String json){
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);

        Request request = new Request
                .Builder()
                .url(url)
                .headers(getHeaders())
                .post(body)
                .build();

        try {
            return okHttpClient.newCall(request).execute().body().string();
        }
        catch (IOException e){
        }
        return "";
    }

    /*获取接口返回码*/
    public int getCode(String json){
        // Returns -1 when the text isn't a JSON object or has no integer "code"; deliverResponse
        // relies on this to route non-JSON bodies to onError.
        int code = -1;
        try{
            JSONObject object = new JSONObject(json);
            code = object.getInt("code");
        }catch(JSONException e){
            e.printStackTrace();
        }
        return code;
    }

    public String getData(String json){
        // Returns "" when the body isn't JSON or lacks "data".
        String data = "";
        try{
            JSONObject object = new JSONObject(json);
            data = object.getString("data");
        }catch(JSONException e){
            e.printStackTrace();
        }
        return data;
    }

    public Headers getHeaders(){
        // A fresh random requestId is generated for each call, and the Auth value is read from
        // LocalStorage each time, so a token saved by a refresh is used by the next request.
        Headers.Builder headers = new Headers.Builder();
        headers.add("requestId", UUID.randomUUID().toString());
        headers.add("appId", HttpConfig.APPID);
        headers.add("platType","3");
        headers.add("deviceType","4");
        headers.add("Auth",LocalStorage.getToken());
        return headers.build();
    }

}
