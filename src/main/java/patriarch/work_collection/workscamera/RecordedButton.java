/*
 * A round capture button that turns touch timing into photo or video gestures and draws recording
 * progress. ACTION_DOWN posts a delayed runnable; if it runs before the finger lifts, recording
 * starts and onLongClick fires, otherwise the lift counts as a tap. The owner feeds elapsed time
 * through setProgress, which ends recording at max with onOver, and calls closeButton to reset.
 * isClosed then swallows the rest of that touch so no extra onLift or onClick follows.
 */
package patriarch.work_collection.workscamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拍摄按钮: a tap takes a photo, holding records; while recording a ring shows the progress
 * towards the maximum, which ends the recording by itself.
 */
public class RecordedButton extends View {
    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Main-looper handler, so the long-press runnable runs on the UI thread along with the touch
     * events.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * System hold time before a press counts as recording.
     */
    private final int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();

    private OnGestureListener onGestureListener;
    /**
     * Kept at least 1, so the arc's division by max never divides by zero.
     */
    private int max = 1;
    private int progress;
    private boolean isRecording;
    /**
     * Set when a recording or capture ended without a lift; the next up or cancel clears it and
     * reports nothing.
     */
    private boolean isClosed;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            isRecording = true;
            invalidate();
            if (onGestureListener != null) {
                onGestureListener.onLongClick();
            }
        }
    };

    public RecordedButton(Context context) {
        this(context, null);
    }

    public RecordedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInnerPaint.setColor(Color.WHITE);
        mOuterPaint.setColor(0x99DDDDDD);
        mProgressPaint.setColor(0xFF8BC126);
        mProgressPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    public void setMax(int max) {
        // A max of 0 or less becomes 1.
        this.max = Math.max(1, max);
    }

    /** 录制进度; reaching the maximum ends the recording ({@link OnGestureListener#onOver()}). */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        // Only the first reach of max while recording fires onOver, because isRecording is cleared
        // here; later calls just redraw.
        if (isRecording && progress >= max) {
            isRecording = false;
            isClosed = true;
            if (onGestureListener != null) {
                onGestureListener.onOver();
            }
        }
    }

    /** 拍摄结束: back to the idle look; ignores the rest of the current touch. */
    public void closeButton() {
        // Cancels a long press still pending, so the current touch can't start recording after the
        // button was closed.
        mHandler.removeCallbacks(longPressRunnable);
        isRecording = false;
        isClosed = true;
        progress = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts unclosed; only closeButton or reaching max sets the flag
                // during the touch.
                isClosed = false;
                mHandler.postDelayed(longPressRunnable, mLongPressTimeout);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(longPressRunnable);
                // A touch that outlived closeButton or onOver is consumed without any callback.
                if (isClosed) {
                    isClosed = false;
                    return true;
                }
                if (isRecording) {
                    isRecording = false;
                    if (onGestureListener != null) {
                        onGestureListener.onLift();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (onGestureListener != null) {
                        onGestureListener.onClick();
                    }
                }
                return true;
            default:
                // Other actions, such as moves, are consumed with no effect.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // radius fits the smaller side; ring, a sixth of it, is both the idle border width and the
        // progress stroke width.
        float radius = Math.min(cx, cy);
        float ring = radius / 6f;
        canvas.drawCircle(cx, cy, radius, mOuterPaint);
        // Idle disc is radius minus two rings, so 60 px radius gives ring 10 and a 40 px disc;
        // recording shrinks it to 30.
        canvas.drawCircle(cx, cy, isRecording ? radius / 2f : radius - 2 * ring, mInnerPaint);
        if (isRecording && progress > 0) {
            mProgressPaint.setStrokeWidth(ring);
            // Inset by half the stroke so the arc stays inside the outer circle.
            mOval.set(cx - radius + ring / 2, cy - radius + ring / 2, cx + radius - ring / 2, cy + radius - ring / 2);
            // Sweeps clockwise from the top: progress 15 of max 60 gives 90 degrees, and values
            // over max are capped at a full circle.
            canvas.drawArc(mOval, -90, 360f * Math.min(progress, max) / max, false, mProgressPaint);
        }
    }

    public interface OnGestureListener {
        /** 长按开始录制 */
        void onLongClick();

        /** 松开结束录制 */
        void onLift();

        /** 到达最大时长 */
        void onOver();

        /** 单击拍照 */
        void onClick();
    }
}
