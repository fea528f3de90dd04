/*
 * Scales ViewPager pages by their distance from the centre, never letting them drop below 0.9 of
 * full size.
 */
package patriarch.common.Theme;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyPagerTranformer implements ViewPager.PageTransformer {
    private static final String TAG = MyPagerTranformer.class.getName();
    private static final float MAX_SCALE = 0.9F;

    @Override
    public void transformPage(View view, float position) {
        // Pages fully off screen stay at the floor, so they match the edge size when they slide
        // in.
        if (position < -1 || position > 1) {
            view.setScaleX(MAX_SCALE);
            view.setScaleY(MAX_SCALE);
        } else {
            // scale = max(MAX_SCALE, 1 - absP)
            float absP = Math.abs(position);
            // Example: position 0.05 gives 0.95, while 0.5 gives 0.5, which is raised to 0.9.
            float scale = Math.max(MAX_SCALE, 1 - absP);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

}
