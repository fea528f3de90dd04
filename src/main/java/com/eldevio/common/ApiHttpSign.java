/*
 * Builds signed API URLs from a URL template, an app id and a secret key. The constructor stores
 * these in the "share_data_sign_info" preferences, and every static method reads them back through
 * the context saved by the last construction, so an instance must be created before any of them is
 * called. splicingApiSignUrl needs a stored offset between server time and device time. When no
 * offset is stored, it starts an asynchronous GET that saves the offset on success, and it returns
 * an empty string for the caller to retry later. The signature is the MD5 hex of the lowercased
 * secret key and the lowercased, slash-free URL with an empty sign segment.
 */
package com.eldevio.common;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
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

/**
 * api地址签名
 */

public class ApiHttpSign {

    /**
     * Stays null until an instance is constructed, and every preference read goes through it.
     */
    static Context mContext;

    static private String saveAppId = "saveAppId";
    static private String saveSecretKey = "saveSecretKey";
    static private String saveUrlName = "saveUrlName";
    static public String saveTimeOffTicks = "saveTimeOffTicks";

    /**
     * Created by the constructor. getTimespanAsyncTask sends its request through it.
     */
    static HttpUtils utils;

    public ApiHttpSign(Context context, String urlName, String appId, String secretKey) {
        mContext = context;
        ApiHttpSPUtils.put(context, "share_data_sign_info", saveUrlName, urlName);
        ApiHttpSPUtils.put(context, "share_data_sign_info", saveAppId, appId);
        ApiHttpSPUtils.put(context, "share_data_sign_info", saveSecretKey, secretKey);
        utils = new HttpUtils();
    }

    /**
     * Expects a JSON body whose "data" object holds "serverTime" as "yyyy-MM-dd HH:mm:ss". The
     * parsed time is stored as an offset for later timestamps.
     */
    static void getTimespanAsyncTask() {
        String serviceUrl = getAbsoluteApiUrl();

        utils.send(HttpRequest.HttpMethod.GET, serviceUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject data = new JSONObject(responseInfo.result);//data 内容
                    JSONObject serverTimes = new JSONObject(data.get("data").toString());

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Strict parsing makes out-of-range fields such as month 13 throw a
                    // ParseException, and in that case no offset is saved.
                    dateFormat.setLenient(false);
                    Date serverTime = dateFormat.parse(serverTimes.getString("serverTime"));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(serverTime);

                    //保存时差
                    long offTicks = (calendar.getTimeInMillis() - (System.currentTimeMillis() - TimeZone.getDefault().getRawOffset()));
                    // The parsed time is read in the device's default zone. With a raw zone offset
                    // of +8h and a server clock equal to the device's local wall time, offTicks is
                    // 28,800,000, so later timestamps are the current time plus eight hours.
                    ApiHttpSPUtils.put(mContext, "share_data_sign_info", saveTimeOffTicks, offTicks + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only logged. No offset is stored, so the next splicingApiSignUrl call triggers a
                // new request.
                Log.d("aa", s);
            }
        });
    }


    /**
     * 获取http服务器中基础的api地址
     *
     * @return
     */
    public static String getAbsoluteApiUrl() {

        String urlName = ApiHttpSPUtils.get(mContext, "share_data_sign_info", saveUrlName, "").toString();
        String appId = ApiHttpSPUtils.get(mContext, "share_data_sign_info", saveAppId, "").toString();
        if (urlName.isEmpty())
            return "";
        // urlName is a format string that takes appId as its argument. For example, "api/%s/time"
        // with appId "abc" gives "api/abc/time".
        return String.format(urlName, appId);
    }

    /**
     * 簽名 (appId + sign+时间戳后拼接)
     *
     * @return
     */
    public static String getSign(String url) {
        Uri uri = Uri.parse(url);
        String encodedPath = uri.getEncodedPath();
        String fullPath = "";

        if (uri.getEncodedQuery() != null) {
            // Every slash and backslash in the path is removed. For example, path "/api/user" with
            // query "id=1" becomes "apiuser?id=1".
            fullPath = encodedPath.replace("/", "").replace("\\", "") + "?" + uri.getEncodedQuery();
        } else {
            fullPath = encodedPath.replace("/", "").replace("\\", "");
        }

        String secretKey = ApiHttpSPUtils.get(mContext, "share_data_sign_info", saveSecretKey, "").toString();
        // Both parts are lowercased before hashing, so letter case in the key or the URL does not
        // change the signature.
        return MD5(secretKey.toLowerCase() + fullPath.toLowerCase());
    }

    /**
     * 得到appId
     *
     * @return
     */
    public static String getAppid() {
        return ApiHttpSPUtils.get(mContext, "share_data_sign_info", saveAppId, "").toString();
    }

    /**
     * Md5加密
     *
     * @param string
     * @return
     */
    public static String MD5(String string) {
        char[] md5String = null;
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};
        try {
            // Uses the platform's default charset, which is UTF-8 on Android.
            byte[] btInput = string.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(btInput);
            byte[] digest = md.digest();
            int j = digest.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = digest[i];
                // Each digest byte becomes two lowercase hex characters, high nibble first. The
                // mask drops the sign bits, so byte 0xA3 (-93) gives "a3", and a full digest gives
                // 32 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5String = str;
            return new String(md5String);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 拼接接口地址
     *
     * @param url 请求的具体路劲
     * @return
     */
    public static String splicingApiSignUrl(String url) {
        //获取appid
        String appId = getAppid();
        //时间戳
        String timespan = ApiHttpSPUtils.get(mContext, "share_data_sign_info", saveTimeOffTicks, "").toString();
        long ticks = 0;

        // With no offset stored yet, the fetch is started and the empty string tells the caller
        // that no signed URL exists yet.
        if (timespan.isEmpty()) {
            getTimespanAsyncTask();
            return "";
        } else {
            // The timestamp is the saved offset plus the current device time.
            ticks = Long.parseLong(timespan);
            ticks += System.currentTimeMillis();
        }


        Uri uri = Uri.parse(url);

        //签名串
        StringBuffer signSource = new StringBuffer();
        signSource.append(uri.getScheme()).append("://");
        signSource.append(uri.getEncodedAuthority());
        signSource.append(uri.getEncodedPath());
        signSource.append("/").append(appId);
        // The sign segment is left empty in the string that gets signed. For path "/api/user",
        // appId "abc" and ticks 1000, getSign hashes the key plus "apiuserabc1000".
        signSource.append("/").append("");
        signSource.append("/").append(ticks);
        // The "?" is added only when a non-empty query exists, which keeps the signed string and
        // the final URL in step.
        if (uri.getEncodedQuery() != null && uri.getEncodedQuery().length() > 0) {
            signSource.append("?");
            signSource.append(uri.getEncodedQuery());
        }

        //签名
        String sign = getSign(signSource.toString());
        StringBuffer queryUrl = new StringBuffer();
        queryUrl.append(uri.getScheme()).append("://");
        queryUrl.append(uri.getEncodedAuthority());
        queryUrl.append(uri.getEncodedPath());//原地址
        queryUrl.append("/").append(appId);//appid
        // The final URL repeats the signed layout with the hash filled in, e.g.
        // "/api/user/abc/<sign>/1000?id=1".
        queryUrl.append("/").append(sign);//签名
        queryUrl.append("/").append(ticks);//时间戳
        if (uri.getEncodedQuery() != null && uri.getEncodedQuery().length() > 0) {
            queryUrl.append("?").append(uri.getEncodedQuery());//将原来的请求字符串更新
        }
        return queryUrl.toString();
    }
}
