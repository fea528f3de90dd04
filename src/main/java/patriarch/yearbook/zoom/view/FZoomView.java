/*
 * Frame layout that builds its two children in code, an image view and an overlay that both fill
 * it. It links them in both directions. A change of aspect ratio in the image retargets the
 * overlay's frame, and each frame change from the overlay is pushed into the image, which also
 * records it. Lookups by image_view_crop and view_overlay find the two children.
 */
package patriarch.yearbook.zoom.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.callback.OverlayViewChangeListener;

import patriarch.R;

/**
 * 缩放移动的布局：图片控件（image_view_crop）与剪切框蒙层（view_overlay），两者的剪切框保持一致
 */
public class FZoomView extends FrameLayout {

    public FZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureCropImageView cropImageView = new GestureCropImageView(context);
        cropImageView.setId(R.id.image_view_crop);
        final OverlayView overlayView = new OverlayView(context);
        overlayView.setId(R.id.view_overlay);
        addView(cropImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Because it is added second, the overlay draws over the image and is offered touches
        // first.
        addView(overlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cropImageView.setCropBoundsChangeListener(new CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float cropRatio) {
                overlayView.setTargetAspectRatio(cropRatio);
            }
        });
        overlayView.setOverlayViewChangeListener(new OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // The layout does not scroll, so its children show their pressed state without delay.
        return false;
    }
}
