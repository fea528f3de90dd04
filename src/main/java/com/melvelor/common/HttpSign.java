/*
 * Saves an upload URL pattern, an app id and a secret key in the share_data_upload_info
 * preferences, and records how far the server clock is from the device clock. It also provides
 * static helpers for MD5 hex digests and blocking GET and POST calls. The constructor must run
 * before any static method, because it sets the shared context and the HttpUtils instance that the
 * other methods read. After saving the three values it sends an asynchronous GET to the URL built
 * from them. On success the clock offset is stored under saveTimeOffTicks; on failure nothing is
 * stored.
 */
package com.melvelor.common;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSign {
    /**
     * These statics are shared by every instance, and each new instance replaces them.
     */
    static Context mContext;
    /**
     * These four strings are preference key names, not the stored values.
     */
    public static String saveUrlName = "saveUrlName";
    public static String saveAppId = "saveAppId";
    public static String saveSecretKey = "saveSecretKey";
    public static String saveTimeOffTicks = "saveTimeOffTicks";
    
    static HttpUtils utils; 
   
    
    public HttpSign(Context context,String url,String appid,String secretKey) {
    	  mContext=context;
    	  HttpSPUtils.put(mContext, "share_data_upload_info", saveUrlName, url);
    	  HttpSPUtils.put(mContext, "share_data_upload_info", saveAppId, appid);
    	  HttpSPUtils.put(mContext, "share_data_upload_info", saveSecretKey, secretKey);
    	  utils = new HttpUtils();
    	  //获取服务器时间
          String url2=getAbsoluteApiUrl();
          // The request is asynchronous, so the constructor returns before the offset is saved.
          utils.send(HttpRequest.HttpMethod.GET, url2,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                try {
                    JSONObject s = new JSONObject(result);
                    // The data field is parsed again as its own object, which must hold serverTime
                    // as yyyy-MM-dd HH:mm:ss; non-lenient parsing rejects out-of-range fields.
                    JSONObject j = new JSONObject(s.get("data").toString());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    formatter.setLenient(false);
                    Date newDate = null;
                    try {
                        newDate = formatter.parse(j.getString("serverTime"));
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(newDate);
                        long ticks1 = cal.getTimeInMillis(); //服务器时间毫秒

                        // The server string is parsed in the device's zone, and the zone's raw
                        // offset (without DST) is taken off the device time. If the server sends
                        // UTC wall time and both clocks agree, a UTC+8 device gets ticks1 = now -
                        // 8h and ticks2 = now - 8h, so the stored offset is "0".
                        long ticks2 = System.currentTimeMillis() - TimeZone.getDefault().getRawOffset(); //当前时间毫秒
                        HttpSPUtils.put(mContext, "share_data_upload_info", saveTimeOffTicks, (ticks1 - ticks2) + ""); //时间差毫秒
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });     
    }
    /**
     * The saved URL is used as a format pattern, with the app id filling its first %s; a pattern
     * with no specifier comes back unchanged. Returns "" when no URL is saved.
     */
    protected static String getAbsoluteApiUrl() {
        String _apiUrl = HttpSPUtils.get(mContext, "share_data_upload_info", saveUrlName, "").toString();
        String _appid = HttpSPUtils.get(mContext, "share_data_upload_info", saveAppId, "").toString();
        if (_apiUrl.isEmpty())
            return "";
        return String.format(_apiUrl, _appid);
    }

    public static String getAppid() {
        return HttpSPUtils.get(mContext, "share_data_upload_info", saveAppId, "").toString();
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters, or null if hashing throws.
     */
    protected static String MD5(String sourceStr) {
        final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] bytes = sourceStr.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            char[] chars = new char[j * 2];

            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // The byte is sign-extended to an int before >>> 4, so the & 0xf is what keeps
                // only the high nibble; byte 0xAB (-85) yields 'a' and then 'b'.
                chars[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                chars[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(chars);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Blocks the calling thread and returns the body as a string, or "" on HttpException. The JSON
     * content type header is added only when param is not null.
     */
    public static String sendPostSyncRequest(String url, RequestParams param) {
        String r = "";
        if (param != null)
            param.addHeader("Content-Type", "application/json");
        try {
            ResponseStream s = utils.sendSync(HttpRequest.HttpMethod.POST, url, param);
            r = StreamTool.InputStreamToString(s.getBaseStream());
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Sends auth in an "Auth" header, blocking like the POST helper and returning "" on
     * HttpException.
     */
    public static String sendGetSyncRequest(String url, String auth) {
        String r = "";

        try {
            RequestParams param = new RequestParams();
            param.addHeader("Auth", auth);
            ResponseStream s = utils.sendSync(HttpRequest.HttpMethod.GET, url, param);
            r = StreamTool.InputStreamToString(s.getBaseStream());
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return r;
    }


}
