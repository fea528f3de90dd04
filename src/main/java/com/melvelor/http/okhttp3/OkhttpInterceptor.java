/*
 * Interceptor that logs each request URL and response body. When the body's JSON "code" marks the
 * token as invalid, it broadcasts a TokenInvalidMsg on the default EventBus. The response is
 * passed on with its body still readable.
 */
package com.melvelor.http.okhttp3;

import android.util.Log;

import com.melvelor.http.token.TokenInvalidMsg;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OkhttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Buffering the whole body and reading a snapshot copy leaves the original source
        // unconsumed, so code further down can still read responseBody.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.getBuffer();
        MediaType contentType = responseBody.contentType();
        ByteString clone = buffer.snapshot();
        ResponseBody clonedBody = ResponseBody.create(contentType, clone);
        String json = clonedBody.string();

        // A body that isn't JSON, or has no integer code, keeps the default 200 and takes the
        // normal path.
        int code = 200;
        try{
            JSONObject object = new JSONObject(json);
            code = object.getInt("code");
        }catch(JSONException e){
            e.printStackTrace();
        }

        Log.d("RxInterceptor","请求地址 "+request.url().url());
        Log.d("RxInterceptor","请求结果 "+json);

        //1000011 = token失效
        if(code==1000011) {
            //通过EventBus通知Token失效
            EventBus.getDefault().post(new TokenInvalidMsg(true));

            return response.newBuilder()
                    .body(responseBody)
                    .build();
        }
        else {
            return response.code() == 200 ?
                    response.newBuilder()
                            .body(responseBody)
                            .build() : response;
        }
    }
}
