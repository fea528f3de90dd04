/*
 * Converts dp to pixels and reads the screen size and height-to-width ratio from the resource
 * display metrics.
 */
package patriarch.work_collection.workscamera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtil {

    /** dip转px */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28
        // px.
        return (int) (dipValue * scale + 0.5f);
    }

    /** 屏幕宽高(px), x为宽, y为高 */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** 屏幕高宽比 */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        float h = p.y;
        float w = p.x;
        // A 1080x1920 portrait screen gives 1920/1080, about 1.778, the width/height shape of a
        // landscape camera size.
        return h / w;
    }
}
