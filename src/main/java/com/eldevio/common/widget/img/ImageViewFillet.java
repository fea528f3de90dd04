/*
 * Image view that clips its drawing to a rectangle with 5 dp rounded corners.
 */
package com.eldevio.common.widget.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片（头像等）
 */
public class ImageViewFillet extends AppCompatImageView {
    /**
     * 圆角半径（dp）
     */
    private static final float RADIUS_DP = 5f;

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public ImageViewFillet(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius in pixels is fixed at construction: at density 3, 5 dp gives 15 px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The path is reused across draws, so it is reset before the new rectangle is added.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and then restoring to the saved count keeps the clip from affecting drawing after
        // this view.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
