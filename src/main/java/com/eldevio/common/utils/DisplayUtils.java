/*
 * Converts between dp, sp and pixels using the display metrics of the context's resources, and
 * reads the screen size in pixels from the same metrics.
 */
package com.eldevio.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px 转 sp
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, which includes the user's font size setting, so 42 px at 3.0 gives
        // 14.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 屏幕宽高（像素），x 为宽，y 为高
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕宽（像素）
     */
    public static int getScreenWidthV(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高（像素）
     */
    public static int getScreenHeightV(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
