/*
 * Wraps the back camera behind a process-wide singleton: doOpenCamera opens it, doStartPreview
 * sizes and starts the preview on a surface, and doStopCamera releases it. Photos come back
 * through a JPEG callback that rotates, saves and reports them; videos are recorded with
 * VideoRecorder into a timestamped file and reported or deleted on stop. The camera, preview flag
 * and recorder are shared state, so calls follow the order open, preview, then capture or record,
 * and finally stop.
 */
package patriarch.work_collection.workscamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.eldevio.camera.utils.VideoRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 作品拍摄的相机: opens the back camera, shows its preview on a surface, takes photos and records
 * videos into {@link FileUtil#getCameraPath()}. Results go to the {@link CameraViewListener}.
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";
    /**
     * Widest preview size getPropSize will pick; wider supported sizes are skipped.
     */
    private static final int PREVIEW_SIZE_MAX_WIDTH = 1280;
    private static final int PICTURE_SIZE_MAX_WIDTH = 1920;

    private static CameraInterface mCameraInterface;
    private Camera mCamera;
    /**
     * True once startPreview has returned, cleared by a taken picture or doStopCamera; takePicture
     * is only attempted while it is true.
     */
    private boolean isPreviewing = false;
    /**
     * Non-null while recording, which also blocks a second startRecord.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Path of the latest recording, used by stopRecord to report or delete the file.
     */
    private String mVideoPath;
    private CameraViewListener cameraViewListener;

    private CameraInterface() {
    }

    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    public void setCameraViewListener(CameraViewListener cameraViewListener) {
        this.cameraViewListener = cameraViewListener;
    }

    /** 打开相机, then tells the callback */
    public void doOpenCamera(CamOpenOverCallback callback) {
        Log.i(TAG, "Camera open....");
        // An already open camera is reused and the callback fires again.
        if (mCamera == null) {
            try {
                // Camera.open() gives null when the device has no back-facing camera; the callback
                // is then skipped.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera open failed", e);
                // A failed open is only logged and the caller gets no callback.
                return;
            }
        }
        if (mCamera != null && callback != null) {
            callback.cameraHasOpened();
        }
    }

    /**
     * 开启预览
     *
     * @param previewRate the screen's height/width, to pick preview and picture sizes of that shape
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        if (mCamera == null) {
            return;
        }
        // Preview size can't be changed while the preview runs, so a running preview is stopped
        // first.
        if (isPreviewing) {
            mCamera.stopPreview();
        }
        try {
            Camera.Parameters params = mCamera.getParameters();
            params.setPictureFormat(android.graphics.ImageFormat.JPEG);
            // Picture and preview sizes are chosen apart but with the same shape, so the photo's
            // framing matches what the screen showed.
            Camera.Size pictureSize = getPropSize(params.getSupportedPictureSizes(), previewRate, PICTURE_SIZE_MAX_WIDTH);
            if (pictureSize != null) {
                params.setPictureSize(pictureSize.width, pictureSize.height);
            }
            Camera.Size previewSize = getPropSize(params.getSupportedPreviewSizes(), previewRate, PREVIEW_SIZE_MAX_WIDTH);
            if (previewSize != null) {
                params.setPreviewSize(previewSize.width, previewSize.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            // A rejected parameter set is logged and the preview still starts with the camera's
            // current settings.
            Log.e(TAG, "setParameters failed", e);
        }
        try {
            // Turns the preview 90 degrees for a portrait screen; photos are turned separately in
            // the picture callback.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            isPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview failed", e);
        }
    }

    /** 停止预览，释放Camera */
    public void doStopCamera() {
        if (mCamera != null) {
            // Clears any preview callback before stopping so no frame arrives after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /** 拍照; the photo goes to {@link CameraViewListener#captureSuccess} */
    public void doTakePicture() {
        if (isPreviewing && mCamera != null) {
            mCamera.takePicture(null, null, mJpegPictureCallback);
        }
    }

    private final Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = null;
            String path = null;
            // Null data saves nothing and the listener is not called.
            if (data != null) {
                // what the camera gave is kept as is when it is no image this side can decode
                Bitmap b = data.length > 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
                if (b != null) {
                    // the sensor delivers landscape frames; the screen is portrait
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                    // saveBitmap returns null when writing fails, which also keeps the listener
                    // from being called.
                    path = FileUtil.saveBitmap(bitmap);
                } else {
                    // The listener then gets a null bitmap together with the path of the raw
                    // bytes.
                    path = saveBytes(data);
                }
            }
            // The preview stops after takePicture, so the flag is cleared and a new photo needs
            // doStartPreview again.
            isPreviewing = false;
            if (path != null && cameraViewListener != null) {
                cameraViewListener.captureSuccess(bitmap, path);
            }
        }
    };

    private String saveBytes(byte[] data) {
        String jpegName = FileUtil.getCameraPath() + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream fos = new FileOutputStream(new File(jpegName))) {
            fos.write(data);
            return jpegName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 开始录制 */
    public void startRecord(SurfaceHolder holder) {
        // Needs an open camera and no recording in progress; otherwise nothing happens.
        if (mCamera == null || mMediaRecorder != null) {
            return;
        }
        mVideoPath = FileUtil.getCameraPath() + System.currentTimeMillis() + ".mp4";
        // A null recorder means no timing callback, and leaves startRecord free to try again.
        mMediaRecorder = VideoRecorder.start(mCamera, holder.getSurface(), mVideoPath);
        if (mMediaRecorder != null && cameraViewListener != null) {
            cameraViewListener.RecordingTiming();
        }
    }

    /**
     * 停止录制
     *
     * @param isSave true: the video goes to {@link CameraViewListener#stopRecording}; false: it is dropped
     */
    public void stopRecord(boolean isSave) {
        if (mMediaRecorder == null) {
            return;
        }
        // Reports whether the file was finished; an unfinished file is deleted below even when
        // saving was asked for.
        boolean stopped = VideoRecorder.stop(mMediaRecorder, mCamera);
        // Cleared right after stopping so a repeated stopRecord returns early.
        mMediaRecorder = null;
        if (!stopped || !isSave) {
            FileUtil.delFile(mVideoPath);
        }
        if (isSave && cameraViewListener != null) {
            // A recording that could not be finished is deleted above and hands over no path.
            cameraViewListener.stopRecording(stopped ? mVideoPath : null);
        }
    }


    /** The largest size not wider than maxWidth whose shape is closest to the rate. */
    private Camera.Size getPropSize(List<Camera.Size> sizes, float rate, int maxWidth) {
        // With no sizes, or none within maxWidth, the result is null and the caller keeps the
        // camera's current size.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : sizes) {
            if (s.width > maxWidth || s.height == 0) {
                continue;
            }
            // The shape is width/height against rate: for rate 1.778 (a 1080x1920 portrait screen)
            // 1280x720 gives diff 0, while 1280x960 gives about 0.444.
            float diff = Math.abs((float) s.width / s.height - rate);
            // Differences within 0.01 count as a tie won by the wider size, so 1920x1080 replaces
            // 1280x720 when both fit; a narrower size needs a diff more than 0.01 smaller.
            if (best == null || diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && s.width > best.width)) {
                best = s;
                bestDiff = diff;
            }
        }
        return best;
    }

    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }

    public interface CameraViewListener {
        /** 拍照完成 */
        void captureSuccess(Bitmap bitmap, String imgPath);

        /** 录制已开始 */
        void RecordingTiming();

        /** 录制结束; videoPath is null when no file could be finished. */
        void stopRecording(String videoPath);
    }
}
