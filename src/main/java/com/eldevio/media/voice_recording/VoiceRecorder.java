/*
 * Records microphone audio to an AAC file named by a random UUID in a storage folder, and pushes
 * progress ticks to a Handler. startRecording builds a fresh MediaRecorder, starts it, sets
 * isRecording and spawns a thread that posts what=0 every 100 ms while that flag stays true.
 * stopRecoding and discardRecording both release the recorder and clear the flag, which ends the
 * tick loop. Elapsed seconds come from startTime, and the file path and name stay readable after
 * recording ends.
 */
package com.eldevio.media.voice_recording;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.eldevio.common.utils.StorageUtils;
import com.eldevio.common.utils.ZLog;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

public class VoiceRecorder {
    private static final String EXTENSION = ".aac";  //.aac
    private static final String PREFIX = "voice";
    private static final String VOICE_DICTIONARY = "/在成长/Voice/";

    /**
     * Written here and by the stop methods, and polled by the tick thread as its loop condition.
     */
    private boolean isRecording = false;   //是否正在录制中...

    private MediaRecorder recorder;
    private long startTime;
    private File file;
    private Handler handler;

    private String voiceFilePath = null;
    private String voiceFileName = null;

    /**
     * Gets what=0 ticks from a background thread. Handler.sendMessage may be called from any
     * thread.
     */
    public VoiceRecorder(Handler handler) { 
        this.handler = handler;
    }

    /**
     * start recording to the file
     * @param context
     */
    public String startRecording(final Context context) {
        // Cleared first so a failed start leaves no stale file.
        file = null;
        try {
            // Releases any earlier recorder so only one holds the microphone.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.reset();
            // MediaRecorder needs the source set before the format, and the format before the
            // encoder and output file, all before prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioSamplingRate(44100);     //音频的采样频率
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(96000);  //编码比特率，每秒96kbit

            String mFileName = getVoiceName();
            voiceFileName = mFileName;

            // The path is the folder URL followed by a name like "<uuid>.aac".
            voiceFilePath = StorageUtils.getLocalFolderUrl(context, VOICE_DICTIONARY) + mFileName;

            file = new File(voiceFilePath);

            recorder.setOutputFile(file.getAbsolutePath());
            // 准备录制
            recorder.prepare();
            recorder.start();

            isRecording = true;

            ZLog.d("已经开始录音了");

            // Posts about ten ticks a second until a stop method clears isRecording.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (isRecording) {
                            ZLog.d("录音中...");

                            Message message = new Message();

                            message.what = 0;

                            handler.sendMessage(message);

                            SystemClock.sleep(100);
                        }
                    } catch (Exception e) {
                        ZLog.d("录音异常 " + e.getMessage());
                    }
                }
            }).start();

        } catch (IOException e) {
            // Only IOException from prepare lands here; runtime failures such as start throwing
            // propagate to the caller.
            e.printStackTrace();
            ZLog.d("录音异常 " + e.getMessage());
            recorder.release();
            recorder = null;
            file = null;
            return null;
        }

        // startTime is taken after start, so elapsed time excludes setup.
        startTime = new Date().getTime();
        ZLog.d("voice start voice recording to file:" + file.getAbsolutePath());

        // Reaching here means file was set, so this returns the absolute path.
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * discard the recording
     */
    public void discardRecording() {
        ZLog.d("discardRecording...");

        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // IllegalStateException subclasses RuntimeException, so it must be caught first.
                recorder.stop();
                recorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                recorder.release();
            }
            // Cleared in every branch, so a later stop or discard skips the recorder block.
            recorder = null;
        }
        isRecording = false;
    }

    /**
     * stop the recoding
     * @return recording time in senconds
     */
    public int stopRecoding() {
        ZLog.d("stopRecoding...");

        if (recorder != null) {
            try {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.stop();
                recorder.release();

            } catch (IllegalStateException e) {
                recorder.release();
            } catch (RuntimeException e) {
                recorder.reset();
                recorder.release();
            }
            recorder = null;
        }
        isRecording = false;
        // The cast binds to the difference before dividing, and integer division truncates: 2999
        // ms gives 2.
        return (int) (new Date().getTime() - startTime) / 1000;
    }

    /**
     * Computed from the current time with no stored end, so after a stop the value keeps growing.
     */
    public int recodSeconds() {
        return (int) (new Date().getTime() - startTime) / 1000;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (recorder != null) {
            recorder.release();
        }
    }

    private String getVoiceName() {
        return UUID.randomUUID().toString() + EXTENSION;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

}
