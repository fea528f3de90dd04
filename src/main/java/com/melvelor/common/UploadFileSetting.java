package com.melvelor.common;

/**
 * 上传设置
 */
public class UploadFileSetting {
    /**
     * 是否仅在 WiFi 下上传
     */
    public static boolean S_IsJustWifi = false;
}
