/*
 * Draws a circular gauge with three layers: a filled inner disc of radius mMinRadio, a ring of
 * width mRingWidth just outside it, and a highlighted arc on that ring that starts at 12 o'clock.
 * The constructor reads sizes, colours and flags from XML attributes. onLayout then works out the
 * centre, both bounding rectangles and the width of one segment, and onDraw paints the disc, the
 * grey ring, an optional outline and the highlight. With isShowSelect off, mSelectRing is a sweep
 * in degrees. With it on, the ring is split into mSelect segments with gaps of mSelectAngle
 * degrees, and mSelectRing counts the filled segments.
 */
package patriarch.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import patriarch.R;

public class SuperCircleView extends View {

    // 最小的 view 半径
    private int mMinRadio;
    // 环的宽度
    private float mRingWidth;
    // 总份数
    private int mSelect;
    // 每份之间的间距
    private int mSelectAngle;
    // view 的宽，高，中心点坐标
    private int mViewWidth, mViewHeight, mViewCenterX, mViewCenterY;
    // 最小的圆型颜色
    private int mMinCircleColor;
    // 选中的环的颜色
    private int mMaxCircleColor;
    // 非选中的环的颜色
    private int mRingNormalColor;
    /**
     * Shared base paint: each draw helper copies it and changes only the copy, so stroke style,
     * width and shader do not carry over into the next helper.
     */
    private Paint mPaint;
    // 是否显示环描边
    private boolean isShowStroke;
    // 是否显示线条是否为圆形
    private boolean isProgressRounded;
    private boolean isBuckTheNeedle;
    /**
     * mRectF bounds the centre line of the thick ring and mRectF1 the edge of the inner disc; both
     * are null until the first onLayout.
     */
    private RectF mRectF, mRectF1;
    private final String TAG = "SuperCircleView";
    /**
     * Colour stops of the SweepGradient used when isProgressRounded is true; the constructor gives
     * all three the same colour, so the gradient shows no change until setColor supplies other
     * values.
     */
    private int[] color = new int[3];

    // 一份的度数
    private float mRingAngleWidth;
    // 当前选择了几份
    private int mSelectRing = 100;
    // 是否需要显示颜色，默认为 false
    private boolean isShowSelect = false;

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //对view 属性进行绑定
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        mMinRadio = obtainStyledAttributes.getInteger(R.styleable.SuperCircleView_sr_min_radius, 400);
        mRingWidth = obtainStyledAttributes.getFloat(R.styleable.SuperCircleView_sr_ring_width, 40);
        mSelect = obtainStyledAttributes.getInteger(R.styleable.SuperCircleView_sr_selected_count, 7);
        mSelectAngle = obtainStyledAttributes.getInteger(R.styleable.SuperCircleView_sr_selected_angle, 3);
        mMinCircleColor = obtainStyledAttributes.getColor(R.styleable.SuperCircleView_sr_min_circle_color, Color.WHITE);
        mMaxCircleColor = obtainStyledAttributes.getColor(R.styleable.SuperCircleView_sr_max_circle_color, context.getResources().getColor(R.color.huise2));
        mRingNormalColor = obtainStyledAttributes.getColor(R.styleable.SuperCircleView_sr_ring_normal_color, context.getResources().getColor(R.color.huise));
        isShowSelect = obtainStyledAttributes.getBoolean(R.styleable.SuperCircleView_sr_is_show_select, false);
        // The attribute default of 0 replaces the field initializer of 100, so a view without
        // sr_select starts with nothing highlighted.
        mSelectRing = obtainStyledAttributes.getInt(R.styleable.SuperCircleView_sr_select, 0);
        isShowStroke = obtainStyledAttributes.getBoolean(R.styleable.SuperCircleView_sr_is_show_stroke, true);
        isProgressRounded = obtainStyledAttributes.getBoolean(R.styleable.SuperCircleView_sr_is_progress_rounded, true);
        isBuckTheNeedle = obtainStyledAttributes.getBoolean(R.styleable.SuperCircleView_sr_is_buck_the_needle, false);
        obtainStyledAttributes.recycle();
        //将半径、环宽数值转换单位（份数和间距度数不是长度，不转换）
        mMinRadio = ConvertDpAndPx.Dp2Px(context, mMinRadio);
        mRingWidth = ConvertDpAndPx.Dp2Px(context, mRingWidth);
        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        //设置绘图
        setWillNotDraw(false);

        color[0] = Color.parseColor("#4D993B");
        color[2] = Color.parseColor("#4D993B");
        color[1] = Color.parseColor("#4D993B");

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // view宽高
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // view中心点
        mViewCenterX = mViewWidth / 2;
        // Strokes are centred on their path, so the ring rectangle built next has a radius half a
        // stroke beyond mMinRadio: with 400 px and a 40 px ring its radius is 420, and the ring
        // covers radii 400 to 440, touching the disc.
        mViewCenterY = mViewHeight / 2;
        //初始化大圆的大小
        mRectF = new RectF(mViewCenterX - mMinRadio - mRingWidth / 2f, mViewCenterY - mMinRadio - mRingWidth / 2f,
                mViewCenterX + mMinRadio + mRingWidth / 2f, mViewCenterY + mMinRadio + mRingWidth / 2f);
        //获取一份的度数 360减去所有间距的度数，再除以份数
        int diameter = (360 - mSelectAngle * mSelect);
        // One segment gets an equal share of what is left of 360 degrees after all gaps, using
        // integer division: the defaults of 7 segments and 3-degree gaps give (360 - 21) / 7 = 48,
        // which leaves 3 degrees unassigned. mSelect must not be zero here.
        int distance = (diameter / mSelect);
        mRingAngleWidth = distance;
        //设置最小圆的大小
        mRectF1 = new RectF(mViewCenterX - mMinRadio, mViewCenterY - mMinRadio, mViewCenterX + mMinRadio
                , mViewCenterY + mMinRadio);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In segmented mode, a count above the segment total skips the whole frame, including the
        // disc and the grey ring.
        if(isShowSelect && mSelectRing > mSelect){
            //是否显示  并且 选择份数大于显示份数 不显示
            return;
        }
        //绘制最小圆
        mPaint.setColor(mMinCircleColor);
        canvas.drawCircle(mViewCenterX, mViewCenterY, mMinRadio, mPaint);
        //绘制非颜色区域大圆
        drawNormalRing(canvas);
        //绘制非颜色区域大圆的描边
        if (isShowStroke) {
            drawNormalStrokeRing(canvas);
        }
        //绘制颜色区域大圆
        drawColorRing(canvas);
    }

    /**
     * 绘制颜色区域大圆
     *
     * @param canvas 画布
     */
    private void drawColorRing(Canvas canvas) {
        // In rounded mode the arc gets round caps and the sweep gradient, whose evenly spread
        // colours start at 3 o'clock rather than at the arc start; otherwise the arc is plain
        // mMaxCircleColor.
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth);
        paint.setAntiAlias(true);
        if (isProgressRounded) {
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setShader(new SweepGradient(mViewCenterX,mViewCenterY,color,null));
        } else {
            paint.setColor(mMaxCircleColor);
        }
        //绘制顺时针渐变扇形
        //如果不显示选中的 高亮颜色
        if(!isShowSelect){
            // Canvas angles start at 3 o'clock and grow clockwise, so 270 is 12 o'clock; a value
            // of 90 fills the top-right quarter, or the top-left quarter when isBuckTheNeedle
            // makes it -90.
            canvas.drawArc(mRectF, 270, isBuckTheNeedle ? -mSelectRing : mSelectRing, false, paint);
        }else{
            // A full selection is drawn as one closed circle, because summed segments would leave
            // the unassigned degrees uncovered. Otherwise each filled segment adds its width plus
            // one gap: two segments of 48 with 3-degree gaps sweep 102 degrees.
            if(mSelect == mSelectRing && mSelectRing != 0){
                canvas.drawArc(mRectF, 270, 360,false, paint);
            }else {
                //否则显示前几份选中的扇形 下一个扇形的起始点 其实就是之前所有扇形正常大小所空出间隔还有高亮扇形自身的大小 再加上270(0点方向起始点)
                float v = mRingAngleWidth * mSelectRing + mSelectAngle + mSelectRing;
                Log.d(TAG,""+v);
                canvas.drawArc(mRectF, 270, (mRingAngleWidth * mSelectRing)+(mSelectAngle * mSelectRing)
                        ,false, paint);
            }

            // The shader must be cleared or it overrides the colour. The loop then repaints the
            // gap at the start of each filled segment, at 270 + i * (width + gap), so the
            // highlight shows the same divisions as the grey ring.
            paint.setShader(null);
            paint.setColor(mMaxCircleColor);
            for(int i = 0; i < mSelectRing; i++){
                canvas.drawArc(mRectF, 270 + (i * mRingAngleWidth)+(mSelectAngle * i), mSelectAngle,false, paint);
            }
        }
    }


    /**
     * 绘制非颜色区域大圆
     *
     * @param canvas 画布
     */
    private void drawNormalRing(Canvas canvas) {
        // Paints the whole ring in mRingNormalColor; in segmented mode it then draws mSelect short
        // arcs in mMaxCircleColor at each segment start to form the gaps.
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth);
        paint.setColor(mRingNormalColor);
        paint.setAntiAlias(true);
        //绘制圆环
        canvas.drawArc(mRectF, 270, 360, false, paint);
        if(!isShowSelect){
            return;
        }
        //绘制每份之间的间隔
        paint.setColor(mMaxCircleColor);
        for(int i = 0; i < mSelect; i++){
            canvas.drawArc(mRectF,270 + (i * mRingAngleWidth)+(mSelectAngle * i) , mSelectAngle,false, paint);
        }

    }

    /**
     * 绘制非颜色区域空心圆
     *
     * @param canvas 画布
     */
    private void drawNormalStrokeRing(Canvas canvas) {
        // Outlines the inner disc's edge with a 5 px stroke; in segmented mode the gap marks are
        // drawn again on the ring's centre line, only 5 px thick.
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(mRingNormalColor);
        paint.setAntiAlias(true);
        //绘制圆环
        canvas.drawArc(mRectF1, 270, 360, false, paint);
        if(!isShowSelect){
            return;
        }
        paint.setColor(mMaxCircleColor);
        for(int i = 0; i < mSelect; i++){
            canvas.drawArc(mRectF,270 + (i * mRingAngleWidth)+(mSelectAngle * i) , mSelectAngle,false, paint);
        }
    }

    /**
     * 设置选择的份数
     */
    public void setSelect(int row) {
        mSelectRing = row;
        invalidate();
    }

    /**
     * 设置总分数
     */
    public void setSelectCount(int count){
        // Neither this setter nor setShowSelect requests a redraw, and segment width is only
        // recomputed in onLayout, so the loops use the new count with the old width until the next
        // layout.
        mSelect = count;
    }

    /**
     * 是否显示份数间隔
     */
    public void setShowSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    public void setColor(int[] color){
        this.color = color;
    }
}
