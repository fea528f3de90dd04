/*
 * An image view that turns a press-and-drag gesture into recording events for one listener.
 * Without a listener, touches get the normal image view handling. A press reports DOWN_SPEAK.
 * While moving, the finger's y distance from the view's top picks the event: 200 to 250 px reports
 * ON_THE_CANCEL at once, and beyond 300 px arms a flag so that release reports CANCEL instead of
 * LOOSEN_THE_SAVE.
 */
package com.eldevio.media.voice_recording;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;

import com.eldevio.common.utils.ZLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImageVoiceRecordingView extends AppCompatImageView {

    private OnVoiceRecordingListener voiceRecordingListener;

    /**
     * Set once the finger passes 300 px. It is read on release and cleared after each release or
     * on entering the 200 to 250 px band.
     */
    private boolean isNoMove = false;

    public ImageVoiceRecordingView(Context context) {
        this(context, null);
    }

    public ImageVoiceRecordingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageVoiceRecordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVoiceRecordingListener(OnVoiceRecordingListener voiceRecordingListener) {
        this.voiceRecordingListener = voiceRecordingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the return value comes from the superclass, so this view may not
        // receive the rest of the gesture.
        if (null == voiceRecordingListener) {
            return super.onTouchEvent(event);
        }
        // getAction keeps pointer-index bits, so secondary-pointer events match no case and just
        // return true.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float y = event.getY();
                voiceRecordingListener.voiceRecording(voiceRecordingView.DOWN_SPEAK);
                break;
            case MotionEvent.ACTION_MOVE:
                //获得当前的手指位移
                float y_sub = Math.abs(event.getY() - 0);

                ZLog.d("手指移动了 " + y_sub);

                // 如果手指滑动的距离 大于 200，可以进行取消录音操作。
                if (y_sub > 200 && y_sub < 250) {
                    // Example: at y=220 the cancel event fires on every move event inside this
                    // band, and the early return skips the shared return at the end.
                    isNoMove = false;
                    voiceRecordingListener.voiceRecording(voiceRecordingView.ON_THE_CANCEL);
                    return true;
                } else if (y_sub > 300) {
                    // Example: y=320 arms the flag. Values from 250 to 300 leave it as it was, and
                    // so does any y of 200 or less.
                    isNoMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is treated like a finger lift, so an interrupted gesture still
                // ends with a report.
                if (isNoMove) {
                    voiceRecordingListener.voiceRecording(voiceRecordingView.CANCEL);
                } else {
                    voiceRecordingListener.voiceRecording(voiceRecordingView.LOOSEN_THE_SAVE);
                }
                isNoMove = false;
                break;
        }
        // Returning true for DOWN keeps MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Source-only int constants, checked by lint on the listener's parameter.
     */
    @IntDef({
            voiceRecordingView.DOWN_SPEAK,
            voiceRecordingView.LOOSEN_THE_SAVE,
            voiceRecordingView.ON_THE_CANCEL,
            voiceRecordingView.CANCEL,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface voiceRecordingView {
        int
                DOWN_SPEAK = 0,     //按住说话
                LOOSEN_THE_SAVE = 1,          //松即保存
                ON_THE_CANCEL = 2,        //上滑取消
                CANCEL = 3;                   //取消
    }

    /**
     * Receives one of the voiceRecordingView constants per gesture step.
     */
    public interface OnVoiceRecordingListener {
        void voiceRecording(@voiceRecordingView int type);
    }
}
