/*
 * Stores and reads one int, "read_permission", through SPUtils in the preference file named by
 * R.string.key_user_info. Access goes through a lazily built singleton, created under a lock with
 * a second null check.
 */
package com.eldevio.common.utils;

import android.content.Context;

import com.eldevio.common.R;

/**
 * <pre>
 *     desc   : 权限状态
 * </pre>
 */
public class PermissionState {

    public static volatile PermissionState instance;

    public static PermissionState getInstance() {
        if (instance == null) {
            synchronized (PermissionState.class) {
                if (instance == null) {
                    instance = new PermissionState();
                }
            }
        }
        return instance;
    }

    /**
     * A missing value defaults to 0, and a stored -1 is also reported as 0, so callers see 0 in
     * both cases.
     */
    public int getReadPermission(Context context) {
        int read_permission = (int) SPUtils.get(context,
                GetResourcesUtils.getResourcesString(context, R.string.key_user_info),
                "read_permission", 0);
        if (read_permission != -1){
            return read_permission;
        }else {
            return 0;
        }
    }

    public void setReadPermission(Context context, int value) {
        SPUtils.put(context, GetResourcesUtils.getResourcesString(context, R.string.key_user_info),
                "read_permission", value);
    }
}
