package com.eldevio.media.shoot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import androidx.fragment.app.Fragment;

import com.eldevio.camera.CameraRecordingShootActivity;

/**
 * Opens the camera screen ({@link CameraRecordingShootActivity}) for a result. The shots come back
 * under "SEL_FILE_MODEL" (ArrayList&lt;FileModel&gt;, type 0 photo, 1 video).
 */
public class CameraRecordingShootBundle {
    // activity
    private Activity activity;
    // fragment，由fragment接收返回
    private Fragment fragment;
    // 请求码
    private int requestCode;
    // 拍摄类型 0:拍照和录像 1:只拍照 2:只录像
    private int shootType;
    // 最多拍摄数量
    private int maxShootNum = 1;
    // 切换相机 (the camera screen offers the back camera only)
    private int switchCamera;
    // 录像最长时间(毫秒)
    private long recordingTime;
    // 视频只能有一个
    private boolean videoOnlyOne;

    private Intent buildIntent() {
        if (activity == null) {
            throw new AndroidRuntimeException("CameraRecordingShootBundle: setActivity() is required");
        }
        Intent intent = new Intent(activity, CameraRecordingShootActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(CameraRecordingShootActivity.SHOOT_TYPE, shootType);
        bundle.putInt(CameraRecordingShootActivity.MAX_SHOOT_NUM, maxShootNum);
        if (recordingTime > 0) {
            bundle.putLong(CameraRecordingShootActivity.RECORDING_TIME, recordingTime);
        }
        bundle.putBoolean(CameraRecordingShootActivity.VIDEO_ONLY_ONE, videoOnlyOne);
        intent.putExtras(bundle);
        return intent;
    }

    /** The activity receives the result. */
    public void startActivityForResult() {
        activity.startActivityForResult(buildIntent(), requestCode);
    }

    /** The fragment receives the result. */
    public void startFragmentForResult() {
        if (fragment == null) {
            throw new AndroidRuntimeException("CameraRecordingShootBundle: setFragment() is required");
        }
        fragment.startActivityForResult(buildIntent(), requestCode);
    }

    public static final class CameraRecordingShootBundleBuilder {
        private Activity activity;
        private Fragment fragment;
        private int requestCode;
        private int shootType;
        private int maxShootNum = 1;
        private int switchCamera;
        private long recordingTime;
        private boolean videoOnlyOne;

        public CameraRecordingShootBundleBuilder() {
        }

        public CameraRecordingShootBundleBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public CameraRecordingShootBundleBuilder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public CameraRecordingShootBundleBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public CameraRecordingShootBundleBuilder setShootType(int shootType) {
            this.shootType = shootType;
            return this;
        }

        public CameraRecordingShootBundleBuilder setMaxShootNum(int maxShootNum) {
            this.maxShootNum = maxShootNum;
            return this;
        }

        public CameraRecordingShootBundleBuilder setSwitchCamera(int switchCamera) {
            this.switchCamera = switchCamera;
            return this;
        }

        public CameraRecordingShootBundleBuilder setRecordingTime(long recordingTime) {
            this.recordingTime = recordingTime;
            return this;
        }

        public CameraRecordingShootBundleBuilder setVideoOnlyOne(boolean videoOnlyOne) {
            this.videoOnlyOne = videoOnlyOne;
            return this;
        }

        public CameraRecordingShootBundle build() {
            CameraRecordingShootBundle bundle = new CameraRecordingShootBundle();
            bundle.activity = activity;
            bundle.fragment = fragment;
            bundle.requestCode = requestCode;
            bundle.shootType = shootType;
            bundle.maxShootNum = maxShootNum;
            bundle.switchCamera = switchCamera;
            bundle.recordingTime = recordingTime;
            bundle.videoOnlyOne = videoOnlyOne;
            return bundle;
        }
    }
}
