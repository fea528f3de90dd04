/*
 * Static helpers that probe the camera by opening it with the android.hardware.Camera API,
 * reapplying its own parameters and releasing it, plus helpers for the app files directory and a
 * file's extension.
 */
package patriarch.common;

import android.content.Context;
import android.hardware.Camera;

import java.io.IOException;

/**
 * @ClassName: GrowingUtil
 * @Description: 相机及文件相关工具
 */
public class GrowingUtil {

    /**
     * 检查是否有打开相机权限
     *
     * @throws IOException
     */
    public static void checkCameraPermissions() throws IOException {
        Camera mCamera = null;
        try {
            // Opening the camera and reapplying its own parameters is the test; any exception is
            // rethrown as a bare IOException, and the finally block releases a camera that did
            // open.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            throw new IOException();
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
    }

    /**
     * 检测相机是否可用
     *
     * @return boolean 是否可用
     */
    public static boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Same probe as checkCameraPermissions, but failure is reported as false instead of an
            // exception.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                // A failed release is only logged; the probe result is returned unchanged.
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * 获取应用文件目录的绝对路径
     *
     * @return
     */
    public static String getAbsolutePath() {
        Context context = BaseApplication.getContext();
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取文件扩展名
     *
     * @param filename
     * @return
     */
    public static String getExtensionFile(String filename) {
        String fileType;
        if (filename != null && filename.length() > 0) {
            // With no dot, lastIndexOf gives -1, so the whole name is kept: "photo.JPEG" gives
            // "JPEG" and then "jpg" below, while "README" gives "README".
            fileType = filename.substring(filename.lastIndexOf(".") + 1);
        } else {
            fileType = "";
        }
        return fileType.toLowerCase().equals("jpeg") ? "jpg" : fileType;
    }

}
