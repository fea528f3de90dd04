/*
 * Sends the user to this app's details page in system settings, where permissions can be turned
 * on, and asks for a result under the caller's request code.
 */
package com.eldevio.common.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开应用的系统设置页，以便用户开启权限
 */
public class PhoneOpenPermissions {

    /**
     * 打开本应用的详情设置页，返回时回调 onActivityResult(requestCode)
     */
    public static void settingPermissionActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
