/*
 * Entry point for HTTP calls that checks the URL, refreshes the stored JWT when it is missing, has
 * no payload part or is within three minutes of expiry, and then hands the request to
 * OkhttpManager. The refresh goes through getToken, which posts the old token and the app id to
 * HttpConfig.REFRESH_TOKEN_URL and saves the returned token in LocalStorage. The follow-up request
 * picks that token up through OkhttpManager's headers. The synchronous variants skip the token
 * check.
 */
package com.melvelor.http;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.http.okhttp3.OkhttpManager;
import com.melvelor.http.token.RefreshTokenCallBack;
import com.melvelor.http.token.RefreshTokenModel;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http管理器
 */
public class HttpManager {
    private static volatile HttpManager instance;

    public static HttpManager getInstance(){
        if(instance == null){
            synchronized (HttpManager.class){
                if(instance == null) instance = new HttpManager();
            }
        }
        return instance;
    }

    /**
     * get 请求数据
     * @param url
     * @param callBack
     */
    public void get(String url,HttpCallBack callBack){
        // A URL that is empty or doesn't begin with "http" is rejected synchronously on the
        // caller's thread with the full onStart, onError(404), onFinish sequence, and no network
        // call is made.
        if(TextUtils.isEmpty(url) || !url.startsWith("http")){
            if(callBack!=null){
                callBack.onStart();
                callBack.onError(404,"无效的接口链接");
                callBack.onFinish();
            }
            return;
        }
        //检测是否需要token
        if(isPastToken()){
            // Both outcomes send the request. On success the new token is already in LocalStorage,
            // which OkhttpManager.getHeaders reads, so the token argument isn't needed; on failure
            // the request goes out with whatever token is stored. These callbacks run on OkHttp's
            // thread, because refreshToken doesn't post to the main looper.
            getToken(new RefreshTokenCallBack() {
                @Override
                public void onSuccess(String token) {
                    //请求接口
                    OkhttpManager.getInstance().get(url,callBack);
                }

                @Override
                public void onError(int code, String message) {
                    //请求接口
                    OkhttpManager.getInstance().get(url,callBack);
                }
            });
        }
        else OkhttpManager.getInstance().get(url,callBack);
    }

    public String getSync(String url){
        // Returns "" without any network call for an invalid URL, and sends whatever token is
        // stored without checking its expiry.
        if(TextUtils.isEmpty(url) || !url.startsWith("http")) return "";
        return OkhttpManager.getInstance().getSync(url);
    }

    /**
     * post 请求数据
     * @param url
     * @param json
     * @param callBack
     */
    public void post(String url,String json,HttpCallBack callBack){
        if(TextUtils.isEmpty(url) || !url.startsWith("http")){
            if(callBack!=null){
                callBack.onStart();
                callBack.onError(404,"无效的接口链接");
                callBack.onFinish();
            }
            return;
        }
        //检测是否需要token
        if(isPastToken()){
            // Same refresh-then-send pattern as get; the request goes out whether the refresh
            // succeeds or fails.
            getToken(new RefreshTokenCallBack() {
                @Override
                public void onSuccess(String token) {
                    //携带返回的Token，请求接口
                    OkhttpManager.getInstance().post(url,json,callBack);
                }

                @Override
                public void onError(int code, String message) {
                    //请求接口
                    OkhttpManager.getInstance().post(url,json,callBack);
                }
            });
        }
        else OkhttpManager.getInstance().post(url,json,callBack);
    }

    public String postSync(String url,String json){
        if(TextUtils.isEmpty(url) || !url.startsWith("http")) return "";
        return OkhttpManager.getInstance().postSync(url,json);
    }

    /**
     * 刷新Token
     */
    public void getToken(RefreshTokenCallBack callBack){
        String url = HttpConfig.REFRESH_TOKEN_URL;
        Log.e(getClass().getSimpleName(),"get token url "+url);
        // The refresh body carries the current token and the app id, serialised by Gson.
        RefreshTokenModel model = new RefreshTokenModel();
        model.setOldToken(LocalStorage.getToken());
        model.setPlatId(HttpConfig.APPID);
        String json = new Gson().toJson(model);
        OkhttpManager.getInstance().refreshToken(url, json, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                Log.d(HttpManager.class.getSimpleName(),"Token请求结果 "+result);
                try {
                    // result is the value of the response's "auth" header as passed by
                    // OkhttpManager.refreshToken, so it is null when that header is absent;
                    // TextUtils.isEmpty treats null as empty, so that case reaches onError(-1,
                    // null).
                    if(!TextUtils.isEmpty(result)) {
                        //保存Token
                        LocalStorage.setToken(result);
                        if(callBack!=null) callBack.onSuccess(result);
                    }
                    else{
                        if(callBack!=null) callBack.onError(-1, result);
                    }

                }
                catch (Exception e){
                    if(callBack!=null) callBack.onError(-1, result);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d(HttpManager.class.getSimpleName(),"token 请求异常 "+ message);
                if(callBack!=null) callBack.onError(code, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 检测Token是否过期
     */
    private boolean isPastToken(){
        // Returns true, meaning a refresh is needed, for a missing token, for one with no
        // '.'-separated payload, or for a payload whose exp can't be read.
        String token = LocalStorage.getToken();
        if(!TextUtils.isEmpty(token)){
            //JWT分为Header，Payload，Signature三部分，我们只需要Payload部分
            //截取中间部分
            String[] strs = token.split("\\.");
            if(strs!=null&&strs.length>1) {
                //获取Payload信息
                byte[] decodedBytes = Base64.decode(strs[1],Base64.URL_SAFE);
                String result = new String(decodedBytes);
                Log.d(HttpManager.class.getSimpleName(),"TOKEN 过期时间 "+result);
                //获取exp字段,过期时间，就是这个字段表示Token的过期时间，返回秒
                long exp = (long)parsKey(result,"exp") * 1000;
                //距离过期时间还差3分钟就重新获取

                //检测当前时间是否大于过期时间，如何大于你就需要重新获取
                return System.currentTimeMillis() >=  (exp - 180000);
            }
        }
        return true;
    }

    /**
     * Reads an integer field from a JSON string and returns 0 if the text isn't a JSON object or
     * the key is absent or non-numeric.
     */
    private int parsKey(String result,String key){
        int exp = 0;
        try{
            JSONObject root = new JSONObject(result);
            exp = root.getInt(key);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        return exp;
    }

}
