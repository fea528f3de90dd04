/*
 * Collects camera-screen options in a builder, packs them into an Intent's extras and launches the
 * camera activity for a result from either an activity or a fragment. build() hands the builder
 * object itself to the bundle, so buildIntent reads the builder's fields at launch time, and
 * setter calls made after build() still affect later launches. Each start method builds a fresh
 * Intent on every call.
 */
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
    /** What the builder was given. */
    private final CameraRecordingShootBundleBuilder b;

    /**
     * Only build() creates instances, and the builder reference is kept rather than a copy of its
     * values.
     */
    private CameraRecordingShootBundle(CameraRecordingShootBundleBuilder b) {
        this.b = b;
    }

    private Intent buildIntent() {
        // An explicitly set activity wins over the fragment. A fragment supplies its host only
        // while attached, because getActivity() returns null otherwise. With neither, the call
        // throws before any Intent exists.
        Activity activity = b.activity != null ? b.activity : (b.fragment != null ? b.fragment.getActivity() : null);
        if (activity == null) {
            throw new AndroidRuntimeException("CameraRecordingShootBundle: setActivity() or an attached setFragment() is required");
        }
        Intent intent = new Intent(activity, CameraRecordingShootActivity.class);
        Bundle bundle = new Bundle();
        // Shoot type, max count and the video-only-one flag are always written, so unset ones are
        // sent as the builder defaults: type 0, count 1 and false.
        bundle.putInt(CameraRecordingShootActivity.SHOOT_TYPE, b.shootType);
        bundle.putInt(CameraRecordingShootActivity.MAX_SHOOT_NUM, b.maxShootNum);
        // A zero or negative recording time leaves the key out of the extras instead of sending
        // the value.
        if (b.recordingTime > 0) {
            bundle.putLong(CameraRecordingShootActivity.RECORDING_TIME, b.recordingTime);
        }
        bundle.putBoolean(CameraRecordingShootActivity.VIDEO_ONLY_ONE, b.videoOnlyOne);
        intent.putExtras(bundle);
        return intent;
    }

    /** The activity receives the result. */
    public void startActivityForResult() {
        // The result goes to the activity's onActivityResult under the builder's request code,
        // which is 0 if it was never set.
        b.activity.startActivityForResult(buildIntent(), b.requestCode);
    }

    /** The fragment receives the result. */
    public void startFragmentForResult() {
        // This is checked here because buildIntent alone accepts an activity without a fragment,
        // and the call below needs the fragment itself.
        if (b.fragment == null) {
            throw new AndroidRuntimeException("CameraRecordingShootBundle: setFragment() is required");
        }
        // Starting through the fragment routes the result to the fragment's onActivityResult.
        b.fragment.startActivityForResult(buildIntent(), b.requestCode);
    }

    /**
     * Mutable option holder whose setters each return this for chaining. The enclosing class reads
     * its private fields directly.
     */
    public static final class CameraRecordingShootBundleBuilder {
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
            return new CameraRecordingShootBundle(this);
        }
    }
}
