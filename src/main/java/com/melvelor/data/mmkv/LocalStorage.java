/*
 * Typed accessors for a fixed set of user and app settings kept in the Mmkv store. Each setter and
 * getter pair works over one private key constant. String getters return "" for a missing or empty
 * value, while integer and boolean reads fall back to the Mmkv defaults of -1 and false.
 */
package com.melvelor.data.mmkv;

import android.text.TextUtils;

public class LocalStorage {

    /**
     * 保存用户TOKEN到本地
     * @param token
     */
    public static void setToken(String token){
        Mmkv.setString(TOKEN,token);
    }

    /**
     * 获取用户TOKEN
     * @return
     */
    public static String getToken(){
        // Mmkv returns "" when it is not initialised, and MMKV returns null for an unknown key.
        // TextUtils.isEmpty covers both cases, so callers never receive null.
        String token = Mmkv.getString(TOKEN);
        if(TextUtils.isEmpty(token)){
            return "";
        }else{
            return token;
        }
    }

    /**
     * 保存设备ID到本地
     * @param deviceId
     */
    public static void setDeviceId(String deviceId){
        Mmkv.setString(DEVICE_ID, deviceId);
    }

    /**
     * 获取设备ID
     * @return
     */
    public static String getDeviceId(){
        String deviceId = Mmkv.getString(DEVICE_ID);
        if(TextUtils.isEmpty(deviceId)){
            return "";
        }else{
            return deviceId;
        }
    }

    /**
     * 是否强制更新
     * @param isMustUpdate
     */
    public static void setIsMustAuto(boolean isMustUpdate){
        Mmkv.setBoolean(IS_MUST_AUTO, isMustUpdate);
    }
    public static boolean getIsMustAuto(){
        return Mmkv.getBoolean( IS_MUST_AUTO);
    }

    /**
     * 更新库版本
     * @param version
     */
    public static void setVersionNum(int version){
        Mmkv.setInteger(VERSION_NUM, version);
    }
    public static int getVersionNum(){
        // Mmkv.getInteger returns a boxed Integer that is unboxed here. -1 means either no version
        // was stored or storage is not initialised.
        return Mmkv.getInteger(VERSION_NUM);
    }

    // 保存同意隐私政策
    public static void setPolicy(boolean isTrue){Mmkv.setBoolean(IS_POLICY,isTrue);}
    public static boolean getPolicy(){return Mmkv.getBoolean(IS_POLICY);}

    //用户数据
    private static final String TOKEN = "token"; // 用户token
    private static final String DEVICE_ID = "deviceId"; // 设备ID
    private static final String IS_POLICY = "isPolicy"; // 是否同意隐私政策
    private static final String IS_MUST_AUTO = "isMustAuto"; // 是否强制更新
    /**
     * These strings are the stored keys, so changing one leaves any value saved under the old key
     * unreachable.
     */
    private static final String VERSION_NUM = "versionNum"; // 当前版本号
}
