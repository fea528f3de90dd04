/*
 * Stores the logged-in user's data and clears it on demand, using SPUtils stores whose file and
 * key names all come from string resources, so readers must use the same resources. saveUserInfo
 * writes phone, id, name and photo, storing null as "", saves the token in LocalStorage, and sets
 * in-memory flags on the GlobalVariable singleton. changeUserModel overwrites only the id and
 * photo when switching child. The two clear methods wipe a whole store.
 */
package patriarch.home.login;

import android.content.Context;

import com.melvelor.data.mmkv.LocalStorage;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.model.UserLoginModel;
import patriarch.model.UserStudentModel;

/**
 * des：保存登录信息
 */
public class SaveUserInfo {

    /**
     * 初次登录时的数据保存
     */
    public static void saveUserInfo(Context mContext, UserLoginModel data) {
        // Values set on this singleton live only in memory and are not written to the SPUtils
        // store.
        GlobalVariable variable = GlobalVariable.getGlobalVariable();
        variable.setActDetailUrl(data.getActDetailUrl());

        //手机号
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_phone), (data.getPhone() == null) ? "" : data.getPhone());
        //用户Id
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_UserId), (data.getUserId() == null) ? "" : data.getUserId());
        //用户名
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_UserName), (data.getUserName() == null) ? "" : data.getUserName());
        //保存头像地址
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info),
                GetResourcesUtils.getResourcesString(mContext, R.string.key_UserPhoto), (data.getUserPhoto() == null) ? "" : data.getUserPhoto());
        // 保存token
        LocalStorage.setToken(data.getToken());
        //是否显示成长记录
        variable.setIsShowObsRecord(data.getShowObsRecord() == 1);
        //保存只在wifi下观看的提示的初始值,默认关闭
        if (!SPUtils.contains(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_UserIsJustWifi))) {
            // Written only when the key is absent, so a wifi-only choice the user made earlier
            // survives a later login; the default is false.
            SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_UserIsJustWifi), false);
        }
    }

    /**
     * 切换孩子信息
     */
    public static void changeUserModel(Context mContext, UserStudentModel info) {
        // A null model leaves everything untouched; phone, name and token are never changed by
        // this method.
        if (info == null) {
            return;
        }
        //用户Id
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_UserId), (info.getUserId() == null) ? "" : info.getUserId());
        //保存头像地址
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info),
                GetResourcesUtils.getResourcesString(mContext, R.string.key_UserPhoto), (info.getUserHeaderPhoto() == null) ? "" : info.getUserHeaderPhoto());
    }

    /**
     * 清除软件信息，包括是否第一次登陆，
     */
    public static void clearSoftInfo(Context mContext) {
        // After wiping the store, the first-login flag is written as false, so later reads find an
        // explicit false instead of a missing key.
        SPUtils.clear(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_path_soft_info));
        SPUtils.put(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_path_soft_info), GetResourcesUtils.getResourcesString(mContext, R.string.key_isFristLogin), false);
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context mContext) {
        // Removes every key in the user store, including the wifi-only setting, which saveUserInfo
        // writes again as false on the next login; the LocalStorage token is not touched.
        SPUtils.clear(mContext, GetResourcesUtils.getResourcesString(mContext, R.string.key_user_info));
    }

}
