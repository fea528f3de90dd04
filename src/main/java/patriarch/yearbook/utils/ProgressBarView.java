/*
 * Draws an animated ring progress indicator: a thin background circle with a thicker arc over it,
 * whose sweep grows under a decelerating animation. start runs a ValueAnimator from 0 to the
 * target. Each frame stores the value in process and invalidates, and onDraw then paints the
 * background followed by the arc for process. Both shapes use the view's bounds inset by
 * strokeWidth, so changing the stroke width also resizes the ring.
 */
package patriarch.yearbook.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import patriarch.R;

public class ProgressBarView extends View {
    //进度条背景的画笔
    private Paint mPaintBack;
    //进度
    private Paint mPaint;
    //中间文字的画笔
    private Paint mPaintText;
    //当前进度
    private float process;
    //圆弧宽度
    private int strokeWidth = 20;
    //圆弧背景宽度
    private int backGroundStrokeWidth = 10;
    //字体
    private int textSize = 20;
    //动画时长
    private long duration = 3500L;

    public ProgressBarView(Context context) {
        super(context);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both paints are built once here. The background paint keeps backGroundStrokeWidth, and
     * setStrokeWidth later changes only mPaint.
     */
    private void init() {
        mPaintBack = new Paint();
        mPaintBack.setColor(getResources().getColor(R.color.Color_FF3D4));//背景画笔颜色
        mPaintBack.setStyle(Paint.Style.STROKE);//描边样式
        mPaintBack.setAntiAlias(true);//抗锯齿
        //圆角线帽，使进度条两端为圆角
        mPaintBack.setStrokeCap(Paint.Cap.ROUND);
        mPaintBack.setStrokeWidth(backGroundStrokeWidth);//画笔线的宽度


        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.Color_FF8BC));//画笔颜色
        mPaint.setStyle(Paint.Style.STROKE);//描边样式
        mPaint.setAntiAlias(true);//抗锯齿
        //圆角线帽，使进度条两端为圆角
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);//画笔线的宽度

    }

    //设置圆弧宽度
    public void setStrokeWidth(int strokeWidth) {
        // This also changes the inset used for both shapes, so the ring's diameter changes as
        // well. invalidate repaints it at once.
        this.strokeWidth = strokeWidth;
        mPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    //设置字体大小
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    //设置动画时长
    public void setDuration(long duration) {
        // Applies only to animations started afterward; one already running keeps its own
        // duration.
        this.duration = duration;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //先画进度条背景
        drawBack(canvas);
        //画进度
        drawProgress(canvas, process);
    }

    //设置进度,开始画进度
    public void start(int proess) {

        // The value is used directly as a sweep angle in degrees, so 360 draws a full ring and 90
        // a quarter. Each call creates a new animator that starts from 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, proess);
        valueAnimator.setDuration(duration);
        //设置插值器
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        //添加刷新监听
        valueAnimator.addUpdateListener(animation -> {
            // Each frame stores the eased value and redraws. With the decelerating interpolator,
            // most of the sweep happens early in the duration.
            process = (float) animation.getAnimatedValue();
            invalidate();
        });
        valueAnimator.start();
    }


    //画进度条背景
    private void drawBack(Canvas canvas) {
        //矩形宽高（加上画笔的宽度，不然背景环绕不了进度条的左右两侧）
        RectF rectFBack = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // Insetting by strokeWidth on each side keeps the stroke, half of which falls outside the
        // path, inside the view. Example: a 200x200 view with width 20 gives a rect from 20,20 to
        // 180,180, a circle 160 across.
        canvas.drawArc(rectFBack, 0, 360, false, mPaintBack);
    }

    //画进度
    private void drawProgress(Canvas canvas, float progress) {
        //矩形宽高（加上画笔的宽度，不然背景环绕不了进度条的左右两侧）
        RectF rectFBack = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
        // The sweep starts at 0 degrees, the 3 o'clock position, and runs clockwise by progress
        // degrees.
        canvas.drawArc(rectFBack, 0, progress, false, mPaint);
    }

    //获取文字的高度
    private int getTextHeight() {
        Paint.FontMetrics fontMetrics = mPaintText.getFontMetrics();
        // Ascent is negative, so the difference gives the full line height. Example: ascent -30.2
        // and descent 7.9 give 38.1, rounded up to 39.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    //转换字号
    private int sp2px(int sp) {
        // Scales by the display's scaled density, which includes the user's font-size setting, and
        // truncates to int. At a scaled density of 2.0, 20 sp gives 40 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }
}
