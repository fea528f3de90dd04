package com.melvelor.data.mmkv;

import android.content.Context;
import android.util.Log;

import com.tencent.mmkv.MMKV;

/**
 * Description: MMKV本地存储工具
 */
public class Mmkv {

    private static volatile Mmkv instane = null;
    /**
     * Static but set by the instance method init, so the static accessors work only after init has
     * run; each one checks it for null.
     */
    private static MMKV mmkv = null;
    public static Mmkv getInstance(){
        if (instane == null) {
            synchronized (Mmkv.class) {
                if (instane == null) {
                    instane = new Mmkv();
                }
            }
        }
        return instane;
    }

    /**
     * 初始化方法
     * @param context
     */
    public void init(Context context){
        String storagePath = context.getFilesDir().getAbsolutePath();
        // initialize must run before defaultMMKV is requested.
        String mmkvRootDir = MMKV.initialize(context);
        Log.e("MMKV","mmkv root: " + mmkvRootDir);
        mmkv = MMKV.defaultMMKV();
    }

    /**
     * 保存String
     * @param key
     * @param value
     */
    public static void setString(String key, String value){
        // Writes made before init are silently dropped.
        if(mmkv != null) mmkv.encode(key,value);
    }

    /**
     * 根据key获取value
     * @param key
     * @return
     */
    public static String getString(String key){
        // Before init this returns "" without reading storage.
        return mmkv != null ? mmkv.decodeString(key) : "";
    }

    /**
     * 保存Integer
     * @param key
     * @param value
     */
    public static void setInteger(String key, int value){
        if(mmkv != null) mmkv.encode(key,value);
    }

    /**
     * 根据key获取value
     * @param key
     * @return
     */
    public static Integer getInteger(String key){
        // -1 marks both a missing key and an uninitialised store, for ints and longs alike.
        return mmkv != null ? mmkv.decodeInt(key,-1) : -1;
    }

    /**
     * 保存Boolean
     * @param key
     * @param value
     */
    public static void setBoolean(String key, boolean value){
        if(mmkv != null) mmkv.encode(key,value);
    }

    /**
     * 根据key获取value
     * @param key
     * @return
     */
    public static boolean getBoolean(String key){
        // False for a missing key and before init.
        return mmkv != null ? mmkv.decodeBool(key,false) : false;
    }

    /**
     * 保存Long
     * @param key
     * @param value
     */
    public static void setLong(String key, long value){
        if(mmkv != null) mmkv.encode(key,value);
    }

    /**
     * 根据key获取value
     * @param key
     * @return
     */
    public static long getLong(String key){
        return mmkv != null ? mmkv.decodeLong(key,-1) : -1;
    }

    /**
     * 是否包含这个key
     * @param key
     * @return
     */
    public static boolean contains(String key) {
        return mmkv != null && mmkv.contains(key);
    }

}
