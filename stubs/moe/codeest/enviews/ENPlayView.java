// Stand-in for moe.codeest.enviews.ENPlayView (ENViews; no registry serves it): a round button that draws a
// play triangle or pause bars and morphs between them over setDuration() ms.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ignores the XML attributes apart from passing them to View, and always draws in white. The real
 * ENViews button can be styled through attributes and morphs gradually between its two shapes.
 * This stub animates a fraction from 0 to 1, but the shape simply switches when that fraction
 * crosses 0.5.
 */
public class ENPlayView extends View {

    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mDuration = 1200;
    private int mCurrentState = STATE_PAUSE;
    // 0 = play triangle shown (paused), 1 = pause bars shown (playing)
    private float mFraction;
    private ValueAnimator mAnimator;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void play() {
        if (mCurrentState == STATE_PLAY) {
            return;
        }
        mCurrentState = STATE_PLAY;
        animateTo(1f);
    }

    public void pause() {
        if (mCurrentState == STATE_PAUSE) {
            return;
        }
        mCurrentState = STATE_PAUSE;
        animateTo(0f);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mFraction, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float size = Math.min(w, h);
        float cx = w / 2, cy = h / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(size / 20);
        canvas.drawCircle(cx, cy, size / 2 - size / 20, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        float half = size / 5;
        mPath.reset();
        if (mFraction < 0.5f) {
            mPath.moveTo(cx - half * 0.7f, cy - half);
            mPath.lineTo(cx + half, cy);
            mPath.lineTo(cx - half * 0.7f, cy + half);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        } else {
            float bar = half * 0.6f;
            canvas.drawRect(cx - half * 0.9f, cy - half, cx - half * 0.9f + bar, cy + half, mPaint);
            canvas.drawRect(cx + half * 0.9f - bar, cy - half, cx + half * 0.9f, cy + half, mPaint);
        }
    }
}
