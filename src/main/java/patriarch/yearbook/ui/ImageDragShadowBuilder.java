/*
 * Builds a drag shadow that draws its view enlarged by 1.27 in each direction, with the touch
 * point at the shadow's centre.
 */
package patriarch.yearbook.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

//自定义图片拖拽的shadow类
public class ImageDragShadowBuilder extends View.DragShadowBuilder {
    private Point mScaleFactor;

    public ImageDragShadowBuilder(View v) {
        super(v);
    }

    // 在app绘制拖拽shadow时调用mShadowBuilder的此接口,上层需要
    // 构造shadow的尺寸大小和shadow的画图位置（touch position）
    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        // 宽高按照比例放大的倍数
        int width = (int) (getView().getWidth() * 1.27);
        int height = (int) (getView().getHeight() * 1.27);
        shadowSize.set(width, height);
        // 画布的中心点 shadowTouchPoint
        shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
        // The size is stored for onDrawShadow, which relies on this method having run first. For
        // example, a 100x200 view gives a 127x254 shadow, so both scale factors come to 1.27.
        mScaleFactor = shadowSize;
    }

    @Override
// 在画布中绘制拖拽shadow的图片
    public void onDrawShadow(Canvas canvas) {
        canvas.scale(mScaleFactor.x / (float) getView().getWidth(),
                mScaleFactor.y / (float) getView().getHeight());
        getView().draw(canvas);
    }
}
