/*
 * Converts a dp length to whole pixels using the screen density, rounding half up; for example, 10
 * dp at density 1.5 gives 15.
 */
package com.eldevio.speech.recognition;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtils {

    /** dp转px */
    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
