/*
 * Keeps at most one open Camera for recording and gives the folder where recorded files are saved.
 * getCameraInstance frees any camera already held before it opens a new one, and CameraStopRelease
 * is the one place that stops and frees it. Callers must therefore call CameraStopRelease when
 * they are done.
 */
package patriarch.home.record;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;

import patriarch.common.BaseApplication;

/**
 * 录像用的后置摄像头，以及录像文件的保存目录
 */
public class CameraPreview {

    private final Activity mActivity;
    private Camera mCamera;

    public CameraPreview(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 打开后置摄像头，竖屏预览；之前打开的先释放。打不开时返回 null
     */
    public Camera getCameraInstance() {
        CameraStopRelease();
        try {
            // Camera.open with no id opens the first back-facing camera, returns null if there is
            // none, and throws RuntimeException when the camera is busy or cannot be reached.
            mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.setDisplayOrientation(90);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Cleared so a failed open does not leave a stale handle to release later.
            mCamera = null;
        }
        return mCamera;
    }

    /**
     * 停止预览并释放摄像头
     */
    public void CameraStopRelease() {
        if (mCamera != null) {
            // stopPreview can throw when the camera is in a bad state; catching it lets release
            // still run.
            try {
                mCamera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mCamera.release();
            // Set to null so a second call does nothing.
            mCamera = null;
        }
    }

    /**
     * 录像文件目录，以 "/" 结尾：有 SD 卡时为 SD 卡根目录下的 growing，否则为应用内部存储下的 growing
     */
    public static String getVideoCachePath() {
        File sdCardDir;
        // External storage is used only when it is mounted; otherwise the app's private files
        // directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdCardDir = Environment.getExternalStorageDirectory();
        } else {
            sdCardDir = BaseApplication.getContext().getFilesDir();
        }
        File savePath = new File(sdCardDir.toString() + "/growing/");
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        // File.toString drops the trailing slash, so one is added back: "<root>/growing" becomes
        // "<root>/growing/".
        return savePath.toString() + "/";
    }
}
