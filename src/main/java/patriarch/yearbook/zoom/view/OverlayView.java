/*
 * Draws eight short lines after the uCrop overlay, two per corner of the crop frame, running
 * inward along its edges. The lines are white by default. Their thickness and length scale with
 * screen density. setCropGridCornerColor changes the colour used from the next draw onward.
 */
package patriarch.yearbook.zoom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 剪切框蒙层：uCrop 的 OverlayView，另在剪切框四角画出角标
 */
public class OverlayView extends com.yalantis.ucrop.view.OverlayView {

    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        // Passes a null attribute set, so both constructors share one setup.
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setColor(Color.WHITE);
        // The stroke is 3 dp, for example 6 px at density 2. It is centred on each edge, so half
        // of it lies outside the frame.
        mCornerPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void setCropGridCornerColor(int color) {
        mCornerPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = getCropViewRect();
        // The corner arms are 16 dp, for example 32 px at density 2.
        float len = getResources().getDisplayMetrics().density * 16;
        canvas.drawLine(r.left, r.top, r.left + len, r.top, mCornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + len, mCornerPaint);
        canvas.drawLine(r.right, r.top, r.right - len, r.top, mCornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + len, mCornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, mCornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, mCornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, mCornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, mCornerPaint);
    }
}
