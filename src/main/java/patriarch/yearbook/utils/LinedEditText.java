/*
 * An edit text that paints a dashed grey rule under each of a fixed number of text lines. The
 * rules are drawn before the text, so the text sits on top. How many rules appear comes from
 * mMaxLines, 25 unless setMaxLines changes it, not from the view's height or content.
 */
package patriarch.yearbook.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LinedEditText extends AppCompatEditText {
    /**
     * Number of rules onDraw paints. Rules that fall below the view's bottom are clipped.
     */
    private int mMaxLines = 25;

    public LinedEditText(Context context) {
        super(context);
        initPaint();
    }

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LinedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // This only records the rule count. The call does not reach AppCompatEditText, so the
        // editor's own line limit stays as it was.
        this.mMaxLines = maxLines;
    }

    private void initPaint() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置画笔格式
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#999999"));
        // Intervals of 5 give 5 px dashes with 5 px gaps. A phase of 5 shifts the pattern by one
        // dash length.
        PathEffect effects = new DashPathEffect(
                new float[]{5,5,5,5},5f);
        paint.setPathEffect(effects);

        int left = getLeft();
        int right = getRight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int viewHeight = getHeight();
        int viewLineHeight = getLineHeight();
        int lineSpace = (int) getLineSpacingExtra();
        //控件内可容纳的行数
        int count = (viewHeight - paddingTop - paddingBottom) / viewLineHeight;
        //每行底部画一条虚线
        for (int i = 0; i < mMaxLines; i++) {
            // Rule i sits (i + 1) line heights below the top padding, raised by half the extra
            // line spacing, using integer division. Example: line height 60, top padding 10 and
            // spacing 20 put the rules at y 60, 120 and 180.
            canvas.drawLine(paddingLeft, (int) (((i + 1) * viewLineHeight + paddingTop - (lineSpace / 2)) * 1.0),
                    right - paddingRight * 1, (int) (((i + 1) * viewLineHeight + paddingTop - (lineSpace / 2)) * 1.0), paint);
        }
        // Called after the rules so that the text is drawn over them.
        super.onDraw(canvas);
    }
}
