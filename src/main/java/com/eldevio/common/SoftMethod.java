/*
 * Static methods in two layers. Host getters pick a base address, taking the platform.url system
 * property first and otherwise the release or test constant. Endpoint methods append a fixed path
 * and query string to one of those hosts. Nothing is cached, so each endpoint string reflects the
 * property and flag as they are when it is built.
 */
package com.eldevio.common;

import android.text.TextUtils;

/**
 * Builds server URLs. Every getter checks isRelease at call time, so changing the flag switches
 * the host for all URLs built after that. When the system property platform.url is set, every
 * base below points at it instead.
 */
public class SoftMethod {
    /**
     * Defaults to true, so release hosts are returned until some caller sets it false; a non-empty
     * platform.url still takes priority over either value.
     */
    public static boolean isRelease = true;
    public static final String classPlatTest="https://javaclassapi.staging.example:9151/";
    public static final String classPlatRelease="https://javaclassapi.platform.example/";

    public static final String coursePreviewTest="https://coursecenterwebt.staging.example";
    public static final String coursePreviewRelease="https://course.platform.example";

    public static final String parentTest="https://childplat.staging.example:9157/";
    public static final String parentRelease="https://childplat.platform.example/";

    public static final String softOssUrlTest="https://osstest.platform.example/";
    public static final String softOssUrlRelease="https://fileoss.platform.example/";

    public static String getClassPlatUrl(){
        if (!TextUtils.isEmpty(System.getProperty("platform.url"))) return System.getProperty("platform.url") + "/";
        if (isRelease){
            return classPlatRelease;
        }else {
            return classPlatTest;
        }
    }

    public static String getParentUrl(){
        if (!TextUtils.isEmpty(System.getProperty("platform.url"))) return System.getProperty("platform.url") + "/";
       if (isRelease){
           return parentRelease;
       }else {
           return parentTest;
       }
    }

    public static String getOssUrl(){
        if (!TextUtils.isEmpty(System.getProperty("platform.url"))) return System.getProperty("platform.url") + "/";
        if (isRelease){
            return softOssUrlRelease;
        }else {
            return softOssUrlTest;
        }
    }

    public static String getCoursePreviewUrl(){
        // Unlike the other host getters, this one adds no slash, matching the course-preview
        // constants, which also lack one, so anything appended must bring its own separator.
        if (!TextUtils.isEmpty(System.getProperty("platform.url"))) return System.getProperty("platform.url");
        if (isRelease){
            return coursePreviewRelease;
        }else {
            return coursePreviewTest;
        }
    }

    /**
     * The soft hosts are literals in this method rather than constants; getOldSoftInfo is the
     * method here that builds on it.
     */
    public static String getSoftUrl() {
        if (!TextUtils.isEmpty(System.getProperty("platform.url"))) return System.getProperty("platform.url") + "/";
        if (isRelease) {
            return "https://softapi.platform.example/"; // 正式地址
        } else {
            return "https://softapi.devhost.example:9001/"; // 测试地址
        }
    }

    /**
     * 获取服务器的时间
     * @return
     */
    public static String getServerTimeUrl(){
        return  getClassPlatUrl() +"javaApi/homePage/getServerTime/cross";
    }
    /**
     * 获取版本信息
     */
    public static String getSoftInfo(String appId, int version, String routingId, String roleCode) {
        // The user pair is added only when routingId is non-empty. For example, appId a, version 5
        // and an empty routingId give getSoftVersion/cross?appId=a&version=5, while routingId u
        // and roleCode 2 add &userId=u&userType=2.
        String url = getClassPlatUrl()+"javaApi/soft/getSoftVersion/cross?appId=" + appId + "&version=" + version;
        if (!TextUtils.isEmpty(routingId)) {
            url += "&userId=" + routingId + "&userType=" + roleCode;
        }
        return url;
    }

    /**
     * 获取版本信息
     * @param appId
     * @return
     */
    public static String getOldSoftInfo(String appId){
        // The older version lookup goes to the soft host, whereas getSoftInfo uses the
        // class-platform host.
        return getSoftUrl() + "api/Soft/GetLastestVersion?appId=" + appId;
    }

    public static String getRefreshToken(){
        // Token refresh goes to the parent host, not the class-platform host.
        return getParentUrl()+"javaApi/login/refreshToken";
    }
    /**
     * 获取所有民族 填写注册信息
     */
    public static String getNationList(){
        return getClassPlatUrl()+"javaApi/common/getNationList";
    }
    /**
     * 通过班级id获取班级名称
     * @param classId
     * @return
     */
    public static String getClassName(String classId){
        return getParentUrl()+"javaApi/common/getClass?classId="+classId;
    }

    /**
     * 获取家庭关系
     * @return
     */
    public static String getRelationList(){
        return getClassPlatUrl()+"javaApi/common/getRelationList";
    }

    /**
     * 发送验证码
     * @return
     */
    public static String getRegisterCode(){
        return getParentUrl()+"javaApi/register/sendMessage";
    }

    public static String getRegisterStudent(){
        return getParentUrl()+"javaApi/register/student";
    }

    /**
     * 获取当前学年
     * @return
     */
    public static String getCurrentSchoolYear(String classId){
        return getParentUrl()+"javaApi/common/getCurrentSchoolYear?schoolId="+classId;
    }

}
