/*
 * Returns the screen width or height in pixels from the display metrics of the context's
 * resources.
 */
package com.eldevio.common.utils;

import android.content.Context;

/**
 * 屏幕宽高
 */
public class ScreenUtils {

    /**
     * 屏幕宽（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
