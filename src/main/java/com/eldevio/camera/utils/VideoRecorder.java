package com.eldevio.camera.utils;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * Records the camera's picture and sound into an mp4 file (480p where the device has that profile),
 * for the shooting screens. Call from the thread that owns the camera.
 */
public final class VideoRecorder {
    private static final String TAG = "VideoRecorder";

    private VideoRecorder() {
    }

    /** Starts recording into path; null when the recorder could not start (the camera is locked again). */
    public static MediaRecorder start(Camera camera, Surface preview, String path) {
        MediaRecorder recorder = new MediaRecorder();
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
                recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOrientationHint(90);
            recorder.setOutputFile(path);
            recorder.setPreviewDisplay(preview);
            recorder.prepare();
            recorder.start();
            return recorder;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord failed", e);
            release(recorder, camera);
            return null;
        }
    }

    /** Stops and releases; false when no file could be finished (stop() right after start() has no data). */
    public static boolean stop(MediaRecorder recorder, Camera camera) {
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        release(recorder, camera);
        return stopped;
    }

    /** Frees the recorder and gives the camera back to the app. */
    public static void release(MediaRecorder recorder, Camera camera) {
        recorder.reset();
        recorder.release();
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
