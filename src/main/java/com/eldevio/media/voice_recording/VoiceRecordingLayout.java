/*
 * A bottom panel that inflates the recording layout, receives gesture events from the
 * hold-to-record image and drives a VoiceRecorder. A press shows the timer and starts recording.
 * Release stops it, reports path and seconds to OnVoiceRecorderCallback and hides the panel. Both
 * cancel events discard the recording. MyHandler gets ticks from the recorder's thread, plus one
 * posted at start, and calls lintVoiceRecording. That method shows mm:ss and, when elapsed seconds
 * equal the limit, ends and reports the recording itself. recordTime, written by ticks and read on
 * release, keeps a limit-ended recording from being reported twice.
 */
package com.eldevio.media.voice_recording;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ZLog;
import com.eldevio.media.R;

import java.lang.ref.WeakReference;

/**
 * 录音布局
 */
public class VoiceRecordingLayout extends RelativeLayout implements View.OnClickListener, ImageVoiceRecordingView.OnVoiceRecordingListener {

    /**
     * 录音最多3分钟
     */
    private int outputRecordTime = 180;

    /**
     * Created in the constructor with mHandler, so its ticks land in MyHandler.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the layout must be
     * built on a thread that has one, normally the UI thread.
     */
    private Handler mHandler = new MyHandler(this);

    private TextView tvVoiceRecordingHint, tvVoiceRecordingTime;
    private ImageView imgDown;
    private ImageVoiceRecordingView imgVoiceRecording;
    private LinearLayout llVoiceRecording;

    private OnVoiceRecorderCallback onVoiceRecorderCallback;

    private Context context;

    /**
     * Seconds seen by the latest tick; it stays at its last value after recording ends.
     */
    private int recordTime;

    /**
     * Limit in seconds. It is matched by equality, so a tick must land inside that exact second.
     */
    public void setOutputRecordTime(int outputRecordTime) {
        this.outputRecordTime = outputRecordTime;
    }

    public void setOnVoiceRecorderCallback(OnVoiceRecorderCallback onVoiceRecorderCallback) {
        this.onVoiceRecorderCallback = onVoiceRecorderCallback;
    }

    public VoiceRecordingLayout(Context context) {
        this(context, null);
    }

    public VoiceRecordingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initChildView();
    }

    private void initChildView() {
        //布局控件
        RelativeLayout mView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_voice_recording, null);

        //添加到布局中
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 216));
        // Pins the 216 dp panel to this layout's bottom.
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mView, layoutParams);

        initVoiceRecordingLayout(mView);

        voiceRecorder = new VoiceRecorder(mHandler); // 开启录音功能
    }

    /**
     * 更新录音
     */
    private void lintVoiceRecording() {
        recordTime = voiceRecorder.recodSeconds();
        // With ticks every 100 ms, roughly ten fall in each second, and the first one reading 180
        // ends the recording. Without a callback the limit is not enforced.
        if (recordTime == outputRecordTime) {
            if (null != onVoiceRecorderCallback) {
                // Stops through the recorder's discard path while keeping the file; clearing
                // isRecording also ends the tick thread.
                discardRecording();

                // Reports the limit rather than the measured seconds.
                onVoiceRecorderCallback.onVoiceRecordComplete(voiceRecorder.getVoiceFilePath(), outputRecordTime);

                String mMessageTime = formatMiss(recordTime);
                tvVoiceRecordingTime.setText(mMessageTime);
                // Drops ticks already queued so the label stops updating.
                mHandler.removeMessages(0);
                setVisibility(GONE);
            }

        } else {
            String mMessageTime = formatMiss(recordTime);
            tvVoiceRecordingTime.setText(mMessageTime);
        }
    }

    public void startRecording() {
        try {
            // Posts one tick right away so the label updates before the first background tick
            // arrives.
            mHandler.sendEmptyMessage(0);

            // The returned path is ignored. Runtime failures from the recorder reach the catch
            // below.
            voiceRecorder.startRecording(context);

        } catch (Exception e) {
            e.printStackTrace();
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            ZLog.e("录音失败:" + e.toString());
            Toast.makeText(context, "录音失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    public void discardRecording() {
        try {
            // Guarded by isRecording, so repeated calls do nothing.
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as mm:ss after dropping whole hours. Example: 75 gives minute 1 and 15
     * seconds, so "01:15"; 3661 gives "01:01".
     */
    public String formatMiss(int mss) {
        String DateTimes = null;
        long minute = (mss % 3600) / 60;
        long miss = (mss % 3600) % 60;
        if (minute > 9) {
            DateTimes = "" + minute;
        } else {
            DateTimes = "0" + minute;
        }
        if (miss > 9) {
            DateTimes = DateTimes + ":" + miss;
        } else {
            DateTimes = DateTimes + ":0" + miss;
        }
        return DateTimes;
    }

    private static class MyHandler extends Handler {
        /**
         * Weakly held so queued ticks do not keep the layout alive.
         */
        WeakReference<RelativeLayout> weakReference;

        MyHandler(RelativeLayout weakReference) {
            this.weakReference = new WeakReference<>(weakReference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The cast holds because this private class is only built with a VoiceRecordingLayout.
            VoiceRecordingLayout threadImpl = (VoiceRecordingLayout) weakReference.get();
            if (threadImpl == null) {
                return;
            }
            // Code 0 is the only one used, by both startRecording and the recorder's thread.
            switch (msg.what) {
                case 0:
                    threadImpl.lintVoiceRecording();
                    break;
            }
        }
    }

    private void initVoiceRecordingLayout(View mView) {
        imgDown = (ImageView) mView.findViewById(R.id.img_down);
        imgDown.setOnClickListener(this);

        tvVoiceRecordingHint = (TextView) mView.findViewById(R.id.tv_hint);
        tvVoiceRecordingHint.setText("按住说话");

        llVoiceRecording = (LinearLayout) mView.findViewById(R.id.ll_voice_recording_time);

        tvVoiceRecordingTime = (TextView) mView.findViewById(R.id.tv_voice_recording_time);

        imgVoiceRecording = (ImageVoiceRecordingView) mView.findViewById(R.id.img_voice_recording);
        imgVoiceRecording.setVoiceRecordingListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_down) {
            setVisibility(GONE);
        }
    }

    @Override
    public void voiceRecording(@ImageVoiceRecordingView.voiceRecordingView int type) {
        switch (type) {
            // Swaps the hint for the timer row, then starts a recording.
            case ImageVoiceRecordingView.voiceRecordingView.DOWN_SPEAK:
                tvVoiceRecordingHint.setVisibility(GONE);
                llVoiceRecording.setVisibility(VISIBLE);
                startRecording();
                break;
            case ImageVoiceRecordingView.voiceRecordingView.LOOSEN_THE_SAVE:
                tvVoiceRecordingHint.setVisibility(VISIBLE);
                llVoiceRecording.setVisibility(GONE);
                tvVoiceRecordingHint.setText("按住说话");

                // With no callback, the recording is not stopped here and the panel stays visible.
                // Only the discard below stops it.
                if (onVoiceRecorderCallback != null) {
                    int recodSeconds = voiceRecorder.stopRecoding();

                    // recordTime is the last tick's value. If it already reached the limit,
                    // lintVoiceRecording has reported, so this skips a second report.
                    if (recordTime < outputRecordTime) {
                        //如果录音时间等于最大录音时间，不会在这里回调消息
                        onVoiceRecorderCallback.onVoiceRecordComplete(voiceRecorder.getVoiceFilePath(), recodSeconds);
                    }

                    String mMessageTime = formatMiss(recodSeconds);
                    tvVoiceRecordingTime.setText(mMessageTime);
                    setVisibility(GONE);
                }
                // After stopRecoding has cleared isRecording this is a no-op, so it only matters
                // when no callback is set.
                discardRecording();
                break;
            case ImageVoiceRecordingView.voiceRecordingView.ON_THE_CANCEL:
                // Discards at once, while the finger is still down.
                tvVoiceRecordingHint.setText("上滑取消");
                tvVoiceRecordingHint.setVisibility(VISIBLE);
                llVoiceRecording.setVisibility(GONE);
                discardRecording();
                break;
            case ImageVoiceRecordingView.voiceRecordingView.CANCEL:
                tvVoiceRecordingHint.setVisibility(VISIBLE);
                llVoiceRecording.setVisibility(GONE);
                tvVoiceRecordingHint.setText("按住说话");
                discardRecording();
                break;
        }
    }

    /**
     * Gets the recorded file path and its length in whole seconds.
     */
    public interface OnVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, long voiceTimeLength);
    }
}
