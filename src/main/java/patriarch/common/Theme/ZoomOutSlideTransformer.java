/*
 * Page transformer that shrinks pages toward 0.85 of full size as they move off centre. It shifts
 * them back toward the middle and fades them down to half opacity.
 */
package patriarch.common.Theme;

import android.view.View;

public class ZoomOutSlideTransformer extends ABaseTransformer {
    private static final float MIN_SCALE = 0.85F;
    private static final float MIN_ALPHA = 0.5F;

    @Override
    protected void onTransform(View view, float position) {
        if (position >= -1 || position <= 1) {
            float height = view.getHeight();
            float width = view.getWidth();
            // Example: a 1000 by 2000 page at position -0.5 gets scale 0.85, margins of 75
            // horizontal and 150 vertical, and translation 75 - 75 = 0. At position 0.1 the scale
            // is 0.9.
            float scale = Math.max(MIN_SCALE,1 - Math.abs(position));

            float vertMargin = height * (1 - scale) / 2;
            float horzMargin = width * (1 - scale) / 2;

            view.setPivotY(0.5f * height);
            if (position < 0) {
                float trans = horzMargin - vertMargin / 2;
                view.setTranslationX(trans);
            } else {
                float trans = -horzMargin + vertMargin / 2;
                view.setTranslationX(trans);
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Maps scale 0.85..1 linearly onto alpha 0.5..1. For example, scale 0.9 gives 0.5 +
            // 0.05 / 0.15 * 0.5 ≈ 0.67.
            view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }

}
