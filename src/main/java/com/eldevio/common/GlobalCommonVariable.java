/*
 * A lazily created singleton that reads and writes app settings in shared preferences through
 * SPUtils: the token, the API URL, the current user id and the video limits. It holds the
 * application context obtained from BaseApp on first use. Some preference file names and keys come
 * from string resources and others are literals. The video getters turn missing or non-positive
 * values into fixed defaults.
 */
package com.eldevio.common;

import android.content.Context;

import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;

/**
 * 全局变量
 */

public final class GlobalCommonVariable {
    private Context iContext;
    private static GlobalCommonVariable globalCommonVariable;
    // 私有构造函数,只在第一次使用getInstance()时被调用, 实例化'iContext'
    private GlobalCommonVariable(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold a shorter-lived
        // context.
        iContext = context.getApplicationContext();
    }
    // 单线程模式, 获取GlobalCommonVariable单例
    public static GlobalCommonVariable getInstance(){
        if(globalCommonVariable == null) {
            synchronized (GlobalCommonVariable.class) {
                // Created on the first call with BaseApp's context, which must already be
                // available by then.
                globalCommonVariable = new GlobalCommonVariable(BaseApp.getContext());
            }
        }
        return globalCommonVariable;
    }

    public void setToken(String aToken){
        SPUtils.put(iContext,iContext.getResources().getString(R.string.key_path_soft_info),
                iContext.getResources().getString(R.string.key_value_get_net_token), aToken);
    }
    public String getToken(){
        // The token is stored in the file and under the key named by two string resources. It
        // returns "" when the token has never been set.
        return (String) SPUtils.get(iContext,iContext.getResources().getString(R.string.key_path_soft_info),
                iContext.getResources().getString(R.string.key_value_get_net_token),"");

    }

    /**
     * 获取对应key值的api地址
     * @return api地址
     */
    public String getApiUrl(){
        // Uses its own preference file, "key_api_soft_info", separate from the token and user
        // settings.
        return (String) SPUtils.get( iContext,"key_api_soft_info", "pref_item_api_url","" );
    }

    /**
     * 设置api地址
     * @param aApiUrl 地址
     */
    public void setApiUrl(String aApiUrl){
        SPUtils.put(iContext, "key_api_soft_info", "pref_item_api_url", aApiUrl);
    }


    /**
     * 当前用户ID
     * @return 当前用户的id
     */
    public String getCurrentUserId(){
        // Returns "" when no user id is stored.
        return (String) SPUtils.get( iContext,GetResourcesUtils.getResourcesString(iContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(iContext,R.string.key_UserId),"" );
    }


    /**
     * 当前视频最大时间
     * @return 当前视频最大时间
     */
    public int getVideoMaxTime(){
        int value = (int) SPUtils.get( iContext,GetResourcesUtils.getResourcesString(iContext, R.string.key_user_info), "VideoMaxTime",-1 );
        // An unset value (-1) or any value of zero or below falls back to 180,000 ms, which is
        // three minutes. For example, a stored 0 returns 180000.
        return value<=0?3 *60 *1000:value;
    }

    /**
     * 设置最大视频时间
     * @param aVideoMaxTime 视频时间
     */
    public void setVideoMaxTime(int aVideoMaxTime){
        // The value is stored as given. A zero or negative value is saved, but getVideoMaxTime
        // then reports the default.
        SPUtils.put(iContext, GetResourcesUtils.getResourcesString(iContext, R.string.key_user_info), "VideoMaxTime", aVideoMaxTime);
    }

    /**
     * 当前视频大小
     * @return 当前视频最大容量
     */
    public int getVideoMaxSize(){
       int value = (int) SPUtils.get( iContext,GetResourcesUtils.getResourcesString(iContext, R.string.key_user_info), "VideoMaxSize",-1 );
       // An unset value or any value of zero or below returns 2048.
       return value<=0?2048:value;
    }

    /**
     * 设置最大的视频容量
     * @param aVideoMaxSize 最大容量
     */
    public void setVideoMaxSize(int aVideoMaxSize){
        // As with the time limit, a non-positive value is stored but read back as the default.
        SPUtils.put(iContext, GetResourcesUtils.getResourcesString(iContext, R.string.key_user_info), "VideoMaxSize", aVideoMaxSize);
    }
}
