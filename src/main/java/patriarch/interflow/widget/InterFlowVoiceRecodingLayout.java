/*
 * Runs a hold-to-talk voice recording panel: pressing the mic icon starts the scale and speaker
 * animations, takes a wake lock and starts VoiceLocalRecorder, and releasing it stops the
 * recording and reports the file path and length to the listener. The recorder is given
 * micImageHandler, whose messages refresh the time text and stop the recording on their own once
 * it reaches 60 seconds. startRecording acquires the wake lock, and stopRecoding or
 * discardRecording releases it. While no listener is set, touches are consumed but start nothing.
 */
package patriarch.interflow.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import patriarch.R;
import patriarch.common.VoiceLocalRecorder;

/**
 * @Description: 录音组件
 */
public class InterFlowVoiceRecodingLayout extends LinearLayout implements View.OnTouchListener {
    private ImageView imgClose;
    private TextView mTextRecordingTime;
    private ImageView mImgRecodingIcon;
    private ImageView mImgSendSpeaker;
    private AnimatorSet mAnimatorSet;
    private AnimationDrawable mAnimationDrawable;

    private Context context;

    /**
     * Besides receiving results, its presence gates onTouch: while it is null the whole touch
     * switch is skipped.
     */
    private RecorderCallBackListener mRecorderCallBackListener; //录音回调


    public InterFlowVoiceRecodingLayout(Context context) {
        this(context, null);
    }

    public InterFlowVoiceRecodingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public InterFlowVoiceRecodingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating into this view must come before initView, whose findViewById calls look up the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.inter_flow_voice_recording, this);

        initView();
        initData();
    }

    private VoiceLocalRecorder mVoiceRecorder;
    /**
     * A screen-dim wake lock keeps the screen from sleeping for as long as a recording is in
     * progress.
     */
    protected PowerManager.WakeLock wakeLock;

    private void initData() {
        mVoiceRecorder = new VoiceLocalRecorder(micImageHandler);
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }


    private void initView() {
        mTextRecordingTime = findViewById(R.id.txt_touch_infor);
        mImgRecodingIcon = findViewById(R.id.img_recording_icon);
        mImgSendSpeaker = findViewById(R.id.img_send_speaker);
        imgClose = findViewById(R.id.imgClose);
        // The cast requires the speaker image's drawable in the layout to be an AnimationDrawable,
        // otherwise construction fails with ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mImgSendSpeaker.getDrawable();
        mAnimatorSet = getAnimators(mImgRecodingIcon);
        mImgRecodingIcon.setOnTouchListener(this);
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorderCallBackListener != null) {
                    mRecorderCallBackListener.onVoiceDismiss();
                }
            }
        });
    }


    /**
     * Returns an empty string when no recorder exists, so the listener never receives null from
     * here.
     */
    private String getVoiceFilePath() {
        String voiceFilePath = "";
        if (mVoiceRecorder != null) {
            voiceFilePath = mVoiceRecorder.getVoiceFilePath();
        }
        return voiceFilePath;
    }

    public void setRecorderCallBackListener(RecorderCallBackListener recorderCallBackListener) {
        this.mRecorderCallBackListener = recorderCallBackListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (mRecorderCallBackListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        view.setPressed(true);
                        // The 200 ms duration is applied to every child animator in the set,
                        // overriding their own durations.
                        mAnimatorSet.setDuration(200).start();
                        mAnimationDrawable.start();
                        startRecording();//开始录音
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If starting fails, the press state is cleared so the icon does not stay
                        // pressed.
                        view.setPressed(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    view.setPressed(false);
                    mAnimatorSet.end();
                    mAnimationDrawable.stop();
                    // getY is relative to the touched icon, so a negative value means the finger
                    // was lifted above its top edge; for example, sliding up 30 px gives -30 and
                    // the clip is discarded without a callback.
                    if (event.getY() < 0) {
                        discardRecording();//不发送语音
                    } else {
                        try {

                            mTextRecordingTime.setText("按住说话");
                            int length = stopRecoding();//停止录音

                            // Here both zero and negative lengths show the too-short message,
                            // unlike getRecordingVoice, which treats zero as a permission problem.
                            if (length > 0) {
                                if (mRecorderCallBackListener != null) {
                                    mRecorderCallBackListener.onVoiceRecordComplete(getVoiceFilePath(), length);
                                }
                            } else {
                                Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // ACTION_CANCEL and any other action discard the clip and stop both animations, so
                // an interrupted gesture sends nothing.
                default:
                    discardRecording();
                    mAnimatorSet.end();
                    mAnimationDrawable.stop();
            }
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this listener.
        return true;
    }


    @SuppressLint("HandlerLeak")
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mTextRecordingTime.setText(mVoiceRecorder.recordingTimeStr() != null ? mVoiceRecorder.recordingTimeStr() : "");
            // Once the recorder reports 60 seconds or more, the recording is ended and delivered
            // without waiting for the finger to lift.
            if (mVoiceRecorder.recodSeconds() >= 60) {//超过60秒结束录音
                getRecordingVoice();
            }
        }
    };


    /**
     * Ends an automatically stopped recording: a positive length is reported, zero shows the
     * permission message and a negative value shows the too-short message.
     */
    private void getRecordingVoice() {
        mAnimatorSet.end();
        mAnimationDrawable.stop();
        try {
            int length = stopRecoding();//停止录音
            if (length > 0) {
                if (mRecorderCallBackListener != null) {
                    mRecorderCallBackListener.onVoiceRecordComplete(getVoiceFilePath(), length);
                }
            } else if (length == 0) {
                Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 停止录音，返回录音结果
     */
    public int stopRecoding() {
        // Releasing the lock before stopping means it is released even if the recorder throws.
        if (wakeLock.isHeld())
            wakeLock.release();
        return mVoiceRecorder.stopRecoding();
    }

    /**
     * 取消录音
     */
    public void discardRecording() {
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // 停止录音
            if (mVoiceRecorder.isRecording()) {
                mVoiceRecorder.discardRecording();
            }
        } catch (Exception e) {
        }
    }

    public void startRecording() {
        // Without mounted external storage the method returns before taking the wake lock, so
        // nothing needs releasing.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context,R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The lock is taken without a timeout and stays held until stopRecoding or
            // discardRecording releases it.
            wakeLock.acquire();
            if (mVoiceRecorder !=null){
                mVoiceRecorder.startRecording(context);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (mVoiceRecorder != null) {
                mVoiceRecorder.discardRecording();
                Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*动画效果*/
    private AnimatorSet getAnimators(View view) {
        AnimatorSet set = new AnimatorSet();

        // All six animators start together and share the duration set in onTouch.
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)

        );
        return set;
    }


    /**
     * 语音录制回调
     */
    public interface RecorderCallBackListener {
        /**
         * Called only with a positive voiceTimeLength, the value returned by stopRecoding.
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);

        /**
         * Fired only from the close button.
         */
        void onVoiceDismiss();
    }


}
