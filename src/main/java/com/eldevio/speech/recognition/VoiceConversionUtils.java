package com.eldevio.speech.recognition;

import android.app.Activity;
import android.content.Context;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

/**
 * 语音转文字: one recogniser ("asr" event manager) for the app. The screen that opens last
 * registers itself as the listener in {@link #init}; results arrive in its onEvent
 * ("asr.begin", "asr.partial", "asr.exit", ...).
 */
public class VoiceConversionUtils {
    private static final String ASR_START = "asr.start";
    private static final String ASR_STOP = "asr.stop";
    private static final String ASR_CANCEL = "asr.cancel";

    private static VoiceConversionUtils instance;

    private EventManager asr;
    private EventListener mListener;

    private VoiceConversionUtils() {
    }

    public static synchronized VoiceConversionUtils getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceConversionUtils();
        }
        return instance;
    }

    /**
     * @param listener receives the recogniser's events
     * @param activity the screen the input belongs to
     */
    public void init(EventListener listener, Activity activity) {
        if (asr == null) {
            asr = EventManagerFactory.create(activity.getApplicationContext(), "asr");
        }
        if (mListener != null) {
            asr.unregisterListener(mListener);
        }
        mListener = listener;
        asr.registerListener(listener);
    }

    /** 开始识别 */
    public void start() {
        if (asr == null) {
            return;
        }
        asr.send(ASR_START, "{\"accept-audio-volume\":false}", null, 0, 0);
    }

    /** 停止录音，输出已说的识别结果 */
    public void stop() {
        if (asr == null) {
            return;
        }
        asr.send(ASR_STOP, null, null, 0, 0);
    }

    /** 取消本次识别 */
    public void onPuse() {
        if (asr == null) {
            return;
        }
        asr.send(ASR_CANCEL, null, null, 0, 0);
    }
}
