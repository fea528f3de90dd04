/*
 * Opens the system dialer with the given number filled in, and the user still places the call.
 */
package com.eldevio.common.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话
 */
public class PhoneCallUtils {

    /**
     * 打开拨号界面并填入号码
     */
    public static void callPhone(Activity activity, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }
}
