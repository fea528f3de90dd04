/*
 * Draws a LinearLayout with a dashed line across its full width, 5 pixels above its bottom edge,
 * behind its children. The colour and dash length come from the LinedLinearLayout styleable
 * attributes when the view is created, and a direction value is read as well.
 */
package patriarch.parent_child_diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import patriarch.R;

//带有虚线的LinearLayout

public class LinedLinearLayout extends LinearLayout {
    private int lineadColor;
    private int direction;
    private int lineadWidth;

    private  Paint mPaint;
    private  Path mPath ;

    public LinedLinearLayout(Context context) {
        this(context,null);
    }

    public LinedLinearLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public LinedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Indices 1, 0 and 2 give colour (default black), direction (default 0) and dash length
        // (default 10).
        TypedArray taa = getContext().obtainStyledAttributes(attrs, R.styleable.LinedLinearLayout);
        lineadColor = taa.getColor(1, Color.parseColor("#000000"));
        direction = taa.getInt(0, 0);
        lineadWidth = taa.getInt(2,10);
        taa.recycle();

        mPaint = new Paint();
        mPath  = new Path();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lineadColor);
        mPaint.setAntiAlias(true);
        // A LinearLayout skips onDraw by default, so this is needed for the line to appear.
        setWillNotDraw(false);


    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The ViewGroup draws its children after onDraw, so children cover the line where they
        // overlap.
        super.onDraw(canvas);
            // Reset first, since the path is reused across draws and would otherwise collect old
            // segments.
            mPath.reset();
            mPath.moveTo(0,getHeight()-5);
            mPath.lineTo(getWidth(), getHeight() - 5);
        // Equal dash and gap lengths in pixels, with a phase of 1.
        float[] floats = new float[]{lineadWidth,lineadWidth,lineadWidth,lineadWidth};
        DashPathEffect pathEffect = new DashPathEffect(floats, 1);
      mPaint.setPathEffect(pathEffect);
        canvas.drawPath(mPath,mPaint);
    }
}
