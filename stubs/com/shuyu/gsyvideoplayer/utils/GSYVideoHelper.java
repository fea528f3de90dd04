// Stand-in for com.shuyu.gsyvideoplayer.utils.GSYVideoHelper (GSYVideoPlayer; no registry serves it): its
// option builder, which sets a player up in build(player).
package com.shuyu.gsyvideoplayer.utils;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoHelper {

    public static class GSYVideoHelperBuilder {
        private String mUrl;
        private String mVideoTitle;
        private boolean mCacheWithPlay;
        private boolean mRotateViewAuto = true;
        private boolean mShowFullAnimation = true;
        private boolean mNeedLockFull;
        private boolean mLockLand;
        private boolean mRotateWithSystem = true;
        private int mEnlargeImageRes = -1;
        private int mShrinkImageRes = -1;
        private float mSeekRatio = 1;
        private long mSeekOnStart = -1;
        private View mThumbImageView;
        private VideoAllCallBack mVideoAllCallBack;
        private GSYVideoProgressListener mGSYVideoProgressListener;
        private LockClickListener mLockClickListener;

        public GSYVideoHelperBuilder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            this.mVideoTitle = videoTitle;
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.mCacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setRotateViewAuto(boolean rotateViewAuto) {
            this.mRotateViewAuto = rotateViewAuto;
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            this.mShowFullAnimation = showFullAnimation;
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            this.mNeedLockFull = needLockFull;
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            this.mLockLand = lockLand;
            return this;
        }

        public GSYVideoHelperBuilder setEnlargeImageRes(int enlargeImageRes) {
            this.mEnlargeImageRes = enlargeImageRes;
            return this;
        }

        public GSYVideoHelperBuilder setShrinkImageRes(int shrinkImageRes) {
            this.mShrinkImageRes = shrinkImageRes;
            return this;
        }

        public GSYVideoHelperBuilder setThumbImageView(View thumbImageView) {
            this.mThumbImageView = thumbImageView;
            return this;
        }

        public GSYVideoHelperBuilder setSeekRatio(float seekRatio) {
            this.mSeekRatio = seekRatio;
            return this;
        }

        public GSYVideoHelperBuilder setSeekOnStart(long seekOnStart) {
            this.mSeekOnStart = seekOnStart;
            return this;
        }

        public GSYVideoHelperBuilder setRotateWithSystem(boolean rotateWithSystem) {
            this.mRotateWithSystem = rotateWithSystem;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
            this.mVideoAllCallBack = videoAllCallBack;
            return this;
        }

        public GSYVideoHelperBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) {
            this.mGSYVideoProgressListener = listener;
            return this;
        }

        public GSYVideoHelperBuilder setLockClickListener(LockClickListener lockClickListener) {
            this.mLockClickListener = lockClickListener;
            return this;
        }

        /**
         * This stub passes every value on as it is, so a null callback clears the player's; the
         * library's option builder sets a callback only when one is given, and also hands a cache
         * path and request headers to setUp.
         */
        public void build(GSYBaseVideoPlayer player) {
            player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
            if (mThumbImageView != null) {
                player.setThumbImageView(mThumbImageView);
            }
            player.setNeedLockFull(mNeedLockFull);
            player.setLockLand(mLockLand);
            player.setRotateViewAuto(mRotateViewAuto);
            player.setShowFullAnimation(mShowFullAnimation);
            player.setRotateWithSystem(mRotateWithSystem);
            player.setEnlargeImageRes(mEnlargeImageRes);
            player.setShrinkImageRes(mShrinkImageRes);
            player.setSeekRatio(mSeekRatio);
            player.setSeekOnStart(mSeekOnStart);
            player.setVideoAllCallBack(mVideoAllCallBack);
            player.setGSYVideoProgressListener(mGSYVideoProgressListener);
            player.setLockClickListener(mLockClickListener);
        }
    }
}
