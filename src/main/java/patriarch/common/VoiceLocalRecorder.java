/*
 * Records microphone audio to an AMR file in the app cache and reports progress through a Handler.
 * startRecording discards any recording in progress, prepares and starts a MediaRecorder, and
 * starts a ticker that sends message 0 to the handler every 200 ms while recording. stopRecoding
 * and discardRecording both end the ticker and release the recorder. stop keeps the file only when
 * it holds audio and lasted at least a second, while discard always deletes it. Elapsed time is
 * measured on the monotonic clock from the start, not read from the file.
 */
package patriarch.common;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制：录音时每隔一段时间给handler发一个消息，用于刷新录音时长
 */
public class VoiceLocalRecorder {

    private static final int REFRESH_INTERVAL = 200;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording = false;
    private long startTime;
    private File file;

    /**
     * Reposts itself while recording, so clearing isRecording or removing the callback ends the
     * loop.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                handler.sendEmptyMessage(0);
                handler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    public VoiceLocalRecorder(Handler handler) {
        this.handler = handler;
    }

    /** 开始录音，返回录音文件路径 */
    public String startRecording(Context context) {
        // Starting again while a recorder is held throws away the earlier take and deletes its
        // file.
        if (recorder != null) {
            discardRecording();
        }
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A time-stamped name gives each take its own file.
        file = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        // 8000 Hz mono, the sample rate AMR narrowband is defined for.
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            throw new RuntimeException("prepare recorder failed", e);
        }
        recorder.start();
        isRecording = true;
        startTime = SystemClock.elapsedRealtime();
        // The first tick comes after one interval, not at once.
        handler.postDelayed(ticker, REFRESH_INTERVAL);
        return file.getAbsolutePath();
    }

    /** 放弃录音，删除文件 */
    public void discardRecording() {
        if (recorder != null) {
            // stop can throw when nothing was recorded, for example when called right after start.
            // The error is ignored here because the file is deleted anyway.
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        isRecording = false;
        handler.removeCallbacks(ticker);
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    /**
     * 停止录音
     *
     * @return 录音秒数；0：没有录到声音（多为没有录音权限）；负数：录音时间太短
     */
    public int stopRecoding() {
        // Never started or already stopped, so this reports no sound.
        if (recorder == null) {
            return 0;
        }
        isRecording = false;
        handler.removeCallbacks(ticker);
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
        }
        recorder.release();
        recorder = null;
        // A missing or empty file counts as nothing recorded.
        if (file == null || !file.exists() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return 0;
        }
        int seconds = recodSeconds();
        // Seconds are whole numbers, so any take under 1000 ms counts as too short and its file is
        // removed.
        if (seconds < 1) {
            file.delete();
            return -1;
        }
        return seconds;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /** 已录音秒数 */
    public int recodSeconds() {
        // Truncates, so 2999 ms gives 2. startTime is not cleared on stop, so after stopping this
        // value keeps growing.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /** 录音时长 mm:ss */
    public String recordingTimeStr() {
        return TimeUtil.secToTime(recodSeconds());
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
