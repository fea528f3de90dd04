/*
 * Draws an EditText with a dashed line under each text line that fits in its height, drawn before
 * the text so the text sits on top. The line colour and dash length are read from the
 * LinedEditText styleable attributes and can be changed later with setLinedColor, which redraws
 * the view.
 */
package patriarch.parent_child_diary.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import patriarch.R;

//带有线的EditText
public class LinedEditText extends AppCompatEditText {

    private Paint mPaint;
    private int lineadColor;
    /**
     * Used both as the dash length and the gap length in pixels; the default is 10.
     */
    private int lineadWidth;

    /**
     * Only invalidates; the paint is rebuilt with the new colour on the next onDraw.
     */
    public void setLinedColor(int color){
        this.lineadColor = color;
        invalidate();
    }


    private  Path mPath;

    public LinedEditText(Context context) {
        this(context,null);
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context,attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        try {
            // Attribute index 1 gives the colour, default #d9d9d9, and index 0 gives the dash
            // length; if reading fails, the fields stay 0.
            TypedArray taa = context.obtainStyledAttributes(attrs, R.styleable.LinedEditText);
            lineadColor = taa.getColor(1, Color.parseColor("#d9d9d9"));
            lineadWidth = taa.getInt(0, 10);
            taa.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        mPaint= new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(lineadColor);
        mPaint.setAntiAlias(true);
        // Equal dash and gap lengths, with a phase of 1 pixel.
        float[] floats = new float[]{lineadWidth,lineadWidth,lineadWidth,lineadWidth};
        DashPathEffect pathEffect = new DashPathEffect(floats, 1);
        mPaint.setPathEffect(pathEffect);
        mPath = new Path();
        int w = getWidth();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();
        int he = getHeight();
        int lineHeight = getLineHeight();
        int lineSpaceExtra = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            lineSpaceExtra = (int) getLineSpacingExtra();
        }
        // 每一行文字的底部画一条虚线
        int line = (he - pt - pb) / lineHeight;
        for (int i = 0; i < line; i++) {
            // Each line sits at the bottom of its text row, raised by half the extra spacing: with
            // top padding 10, line height 56 and extra 8, the first line is at 10 + 56 - 4 = 62.
            int lineY = pt + (i + 1) * lineHeight - lineSpaceExtra / 2;
            this.mPath.moveTo(0, lineY);
            this.mPath.lineTo(w, lineY);
            canvas.drawPath(this.mPath, mPaint);
        }
        // Called last, so the text is drawn over the dashed lines.
        super.onDraw(canvas);
    }
}
