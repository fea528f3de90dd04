/*
 * Converts dp to pixels, rounded to the nearest pixel: 10 dp at density 1.5 gives 15.
 */
package patriarch.common;

import android.content.Context;

/**
 * dp与px转换
 */
public class ConvertDpAndPx {

    /** dp转px */
    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
