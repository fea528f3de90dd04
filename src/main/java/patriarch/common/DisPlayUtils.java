/*
 * Converts dp to pixels, rounded to the nearest pixel: 3 dp at density 2.75 gives 8.
 */
package patriarch.common;

import android.content.Context;

/**
 * 显示尺寸工具类
 */
public class DisPlayUtils {

    /** dp转px */
    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
