// Stand-in for com.shuyu.gsyvideoplayer.utils.OrientationUtils (GSYVideoPlayer; no registry serves it): turns
// the activity with the device while enabled, and by call (resolveByClick, backToProtVideo).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;
    private boolean mEnable = true;
    private boolean mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.mActivity = activity;
        this.mVideoPlayer = player;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (!mEnable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // This stub turns only between portrait and landscape and ignores the system's
                // auto-rotate setting; the library also turns to reverse landscape and, when
                // rotating with the system, follows that setting.
                if ((rotation >= 0 && rotation <= 30) || rotation >= 330) {
                    if (mIsLand) {
                        setLand(false);
                    }
                } else if (rotation >= 240 && rotation <= 300) {
                    if (!mIsLand) {
                        setLand(true);
                    }
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setLand(boolean land) {
        mIsLand = land;
        mActivity.setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Toggles between landscape and portrait. */
    public void resolveByClick() {
        setLand(!mIsLand);
    }

    /** Back to portrait if landscape; returns the delay the turn needs (ms), 0 when none. */
    public int backToProtVideo() {
        if (mIsLand) {
            setLand(false);
            return 500;
        }
        return 0;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        if (mOrientationEventListener != null) {
            if (enable) {
                mOrientationEventListener.enable();
            } else {
                mOrientationEventListener.disable();
            }
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }
}
