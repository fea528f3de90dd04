package patriarch.common.swipeback;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /** dp转px */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** 屏幕宽度(dp) */
    public static int getWidthInDp(Context context) {
        final float width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (width / context.getResources().getDisplayMetrics().density);
    }
}
