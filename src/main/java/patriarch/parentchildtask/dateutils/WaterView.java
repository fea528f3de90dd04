/*
 * Draws a small circle whose look follows a task status: outline only, filled, or filled up to a
 * wave line that rises with a completion fraction. Colors and stroke come from XML attributes read
 * in the constructor before init configures the two paints. onSizeChanged stores the size and
 * derives the wave count and baseline. setComplateProgress moves the baseline and schedules a
 * redraw 50 ms later through the Handler. onDraw clips to the circle and paints by mTaskStaus:
 * status 2 has its own full-fill branch, 1 and 3 add fills over the outline, and any other value
 * draws only the outline.
 */
package patriarch.parentchildtask.dateutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import patriarch.R;

public class WaterView extends View{

    int waveHight = 10;//波高
    int waveW=80;//波宽
    /**
     * Set in init as waveW*2/5, so 32 px for the default width of 80; each bezier segment in
     * onDraw spans this width.
     */
    int halfwave;//波半宽
    int waveCount;//一页显示波数
    int offset = 5;//偏移
    float baseLine;//底线
    private Context mContext;
    private Paint framePaint = new Paint();
    private Paint circlePaint = new Paint();
    private Handler mHandler;

    int frameColor = Color.GREEN;
    int w;
    int h;


    private Path framePath=new Path();


    private int mCircleStroke = Color.LTGRAY;
    /**
     * Has no initializer, so without XML attributes it stays 0, a fully transparent color; onDraw
     * uses it as the outline color for status 0.
     */
    private int mCircleNoOffTaskStroke ;
    private int mCircleStrokeSize = 3;
    private int mFillNoTask = Color.LTGRAY;
    private int mFillOffTask = Color.GREEN;
    private int mTaskStaus = 0;
    private int mFillProgressTask = Color.GREEN;
    private Float ComplateProgress = 0f;
    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Reads the WaterView styleable attributes, using the defaults passed here for any that are
     * missing; with null attrs every field keeps its initializer, and if an exception occurs it is
     * printed and the fields not yet read keep their current values.
     */
    private void initAttrs(AttributeSet attributeSet) {
        if (attributeSet == null){
            return;
        }
        try {
            TypedArray tya = mContext.obtainStyledAttributes(attributeSet, R.styleable.WaterView);
            mCircleStroke = tya.getColor(R.styleable.WaterView_circle_stroke, Color.LTGRAY);
            mCircleNoOffTaskStroke = tya.getColor(R.styleable.WaterView_circle_off_no_task_stroke, Color.LTGRAY);
            mCircleStrokeSize = tya.getInt(R.styleable.WaterView_circle_stroke_size, 3);
            mFillNoTask = tya.getColor(R.styleable.WaterView_fill_no_task, Color.LTGRAY);
            mFillOffTask = tya.getColor(R.styleable.WaterView_fill_off_task, Color.GREEN);
            mFillProgressTask = tya.getInt(R.styleable.WaterView_fill_progress_task, Color.GREEN);
            mTaskStaus = tya.getInt(R.styleable.WaterView_task_staus, 0);
            tya.recycle();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setTaskStaus(int status){
        this.mTaskStaus = status;
    }
    public void setComplateProgress(float progress){
        this.ComplateProgress = progress;
        // baseLine is measured from the top: progress 0 gives h and 1 gives 0. For example, h=60
        // and progress 0.25 give 45. It uses h from the last onSizeChanged, so before layout it is
        // 0, and onSizeChanged computes it again from the new height.
        baseLine = h*1f-h*ComplateProgress;       //底线

        // The redraw goes through the Handler created in the constructor, 50 ms later;
        // postInvalidate also works when called off the UI thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 50);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initAttrs must run before init, because init copies the stroke color and stroke width
        // into circlePaint.
        initAttrs(attrs);
        mHandler = new Handler();
        init();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler = null;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.h=h;
        this.w=w;
        baseLine = this.h*1f-this.h*ComplateProgress;       //底线

        // For example, w=60 gives 60/80+1 = 1, so onDraw's wave loop runs i from -2 to 1.
        waveCount = w/waveW + 1;
        framePath.reset();
    }

    private void init() {
        framePaint.setColor(frameColor);
        framePaint.setAntiAlias(true);
        halfwave = waveW * 2/5;

        circlePaint.setColor(mCircleStroke);
        framePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(mCircleStrokeSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mTaskStaus != 2){
            framePath.reset();
            // The clip radius is w/2 while the outline below uses h/2, so the two match only when
            // the view is square.
            framePath.addCircle(w/2,h/2,w/2,Path.Direction.CW);
            canvas.clipPath(framePath, Region.Op.INTERSECT);
            //画第一个圈
            if(mTaskStaus == 0){
                circlePaint.setColor(mCircleNoOffTaskStroke);
            } else {
                circlePaint.setColor(mCircleStroke);
            }
            canvas.drawCircle(w*1f/2, h*1f/2,h*1f/2, circlePaint);

            if(mTaskStaus == 1){
                framePaint.setColor(mFillOffTask);
                // framePath still holds the circle added above, so this rectangle is added to it;
                // once clipped, the fill covers the whole disc.
                framePath.moveTo(0, 0);
                framePath.lineTo(w, 0);
                framePath.lineTo(w, h);
                framePath.lineTo(0, h);
                framePath.close();

                canvas.drawPath(framePath,framePaint);
            } else if(mTaskStaus == 3){
                framePaint.setColor(mFillProgressTask);
                framePath.reset();
                // Starts two half-waves left of x=0 plus offset, for example -2*32+5 = -59 with
                // the defaults, so the first curve begins outside the clip.
                framePath.moveTo(-halfwave * 2 +offset, baseLine);
                for (int i = -2; i < waveCount * 2; i++){
                    // Even segments bend below the baseline and odd ones above it, since y grows
                    // downward. A quadratic curve reaches half its control offset, so waveHight 10
                    // puts the crests 5 px from baseLine. Each segment ends halfwave further
                    // right: i=1 ends at 32+32+5 = 69, past a 60 px width.
                    if(i%2==0){
                        framePath.quadTo(i*halfwave + halfwave/2+offset, baseLine+waveHight, i*halfwave + halfwave+offset, baseLine);
                    }else {
                        framePath.quadTo(i*halfwave + halfwave/2+offset, baseLine-waveHight, i*halfwave + halfwave+offset, baseLine);
                    }
                }
                // Closing along the bottom edge makes the fill cover everything below the wave
                // line.
                framePath.lineTo(w, h);
                framePath.lineTo(0, h);
                framePath.close();
                canvas.drawPath(framePath,framePaint);
            }
        }else{
            // Status 2 fills the whole clipped disc with the no-task color; circlePaint keeps
            // whatever color it last had, set by init or by an earlier draw.
            framePath.reset();
            framePath.addCircle(w/2,h/2,w/2,Path.Direction.CW);
            canvas.clipPath(framePath, Region.Op.INTERSECT);
            //画第一个圈
            canvas.drawCircle(w*1f/2, h*1f/2,h*1f/2, circlePaint);
            framePaint.setColor(mFillNoTask);
            framePath.moveTo(0, 0);
            framePath.lineTo(w, 0);
            framePath.lineTo(w, h);
            framePath.lineTo(0, h);
            framePath.close();
            canvas.drawPath(framePath,framePaint);
        }
    }
}
