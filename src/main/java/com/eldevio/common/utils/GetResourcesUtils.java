/*
 * Reads a string resource by id through the given context's resources.
 */
package com.eldevio.common.utils;

import android.content.Context;

/**
 * 读取资源
 */
public class GetResourcesUtils {

    /**
     * 读取字符串资源
     */
    public static String getResourcesString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
