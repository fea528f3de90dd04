/*
 * Builds a drag shadow of a caller-given width and height, draws its view scaled to fill that box,
 * and puts the touch point at the box's centre.
 */
package patriarch.yearbook.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public class ImagePageDragShadowBuilder extends View.DragShadowBuilder {
    private Point mScaleFactor;
    private final int height;
    private final int width;

    public ImagePageDragShadowBuilder(View v, int dragWidth, int dragHeight) {
        super(v);
        width = dragWidth;
        height = dragHeight;
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.set(width, height);
        // 画布的中心点 shadowTouchPoint
        shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
        mScaleFactor = shadowSize;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        // Each axis is scaled on its own, so the aspect ratio can change. For example, a 200x100
        // view with a 100x100 drag size scales by 0.5 across and 1.0 down.
        canvas.scale(mScaleFactor.x / (float) getView().getWidth(), mScaleFactor.y / (float) getView().getHeight());
        getView().draw(canvas);
    }
}
