/*
 * Builds rounded solid-colour drawables, and a selector that switches between two of them by the
 * view's enabled state.
 */
package patriarch.common;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 创建 android.graphics.drawable
 */

public class DrawableUtils {

    public static Drawable createShape(int radius, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static Drawable createEnableDisableSelector(int radius, int disableColor, int enableColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, createShape(radius, enableColor));
        // The empty state set matches any state, and StateListDrawable uses the first entry that
        // matches. This fallback must therefore stay after the enabled entry, or it would win
        // every time.
        stateListDrawable.addState(new int[]{}, createShape(radius, disableColor));
        return stateListDrawable;
    }
}
