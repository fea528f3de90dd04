/*
 * Looks up the platform dimension status_bar_height by name and returns its pixel size, or 0 when
 * getIdentifier finds no such resource.
 */
package com.eldevio.common.eyes;

import android.content.Context;

/**
 * 状态栏
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
