// Stand-in for io.vov.vitamio.widget.VideoView (Vitamio; no registry serves it): a SurfaceView that plays a
// uri with the platform's android.media.MediaPlayer, with Vitamio's listener types, long positions, its
// MediaController, and setVideoLayout sizing. Like Vitamio it does not start by itself: start() does.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri mUri;
    private android.media.MediaPlayer mMediaPlayer;
    private MediaPlayer mPlayerWrapper;
    private SurfaceHolder mSurfaceHolder;
    private MediaController mMediaController;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private long mSeekWhenPrepared;
    private int mBufferPercent;
    private int mBufferSize;
    private int mVideoQuality = MediaPlayer.VIDEOQUALITY_MEDIUM;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
    private float mAspectRatio;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player is kept and only its display is swapped as the surface comes and
                // goes, unlike Vitamio, which opens the video when the surface is created and
                // releases the player when it is destroyed.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * The size is stored but never given to the platform player, unlike Vitamio, whose player is
     * handed the buffer size.
     */
    public void setBufferSize(int bufferSize) {
        mBufferSize = bufferSize;
    }

    /**
     * The quality is stored but never applied to the platform player, unlike Vitamio, which passes
     * it to its player.
     */
    public void setVideoQuality(int quality) {
        mVideoQuality = quality;
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        release();
        try {
            mMediaPlayer = new android.media.MediaPlayer();
            mPlayerWrapper = new MediaPlayer(mMediaPlayer);
            mMediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(android.media.MediaPlayer mp) {
                    mCurrentState = STATE_PREPARED;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mPlayerWrapper);
                    }
                    if (mMediaController != null) {
                        mMediaController.setEnabled(true);
                    }
                    setVideoLayout(mVideoLayout, mAspectRatio);
                    if (mSeekWhenPrepared != 0) {
                        seekTo(mSeekWhenPrepared);
                    }
                    if (mTargetState == STATE_PLAYING) {
                        start();
                        if (mMediaController != null) {
                            mMediaController.show();
                        }
                    }
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                    setVideoLayout(mVideoLayout, mAspectRatio);
                }
            });
            mMediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(android.media.MediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    if (mMediaController != null) {
                        mMediaController.hide();
                    }
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mPlayerWrapper);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                    return reportError(what, extra);
                }
            });
            mMediaPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                    return mOnInfoListener != null && mOnInfoListener.onInfo(mPlayerWrapper, what, extra);
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                    mBufferPercent = percent;
                    if (mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(mPlayerWrapper, percent);
                    }
                }
            });
            mMediaPlayer.setDataSource(getContext(), mUri);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception e) {
            android.util.Log.w("VideoView", "Unable to open content: " + mUri, e);
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean reportError(int what, int extra) {
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        if (mMediaController != null) {
            mMediaController.hide();
        }
        return mOnErrorListener != null && mOnErrorListener.onError(mPlayerWrapper, what, extra);
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
        }
    }

    public void stopPlayback() {
        release();
        mTargetState = STATE_IDLE;
    }

    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchor);
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    /** Sizes the view for the video: ORIGIN, SCALE (fit), STRETCH or ZOOM (fill), against the screen. */
    public void setVideoLayout(int layout, float aspectRatio) {
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;
        if (mMediaPlayer == null || mCurrentState < STATE_PREPARED) {
            return;
        }
        int videoWidth = mMediaPlayer.getVideoWidth();
        int videoHeight = mMediaPlayer.getVideoHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (videoWidth <= 0 || videoHeight <= 0 || lp == null) {
            return;
        }
        DisplayMetrics disp = getContext().getResources().getDisplayMetrics();
        int windowWidth = disp.widthPixels;
        int windowHeight = disp.heightPixels;
        float windowRatio = windowWidth / (float) windowHeight;
        float videoRatio = aspectRatio <= 0.01f ? videoWidth / (float) videoHeight : aspectRatio;
        if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth < windowWidth && videoHeight < windowHeight) {
            lp.width = (int) (videoHeight * videoRatio);
            lp.height = videoHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            lp.width = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
            lp.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
        } else {
            boolean full = layout == VIDEO_LAYOUT_STRETCH;
            lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (videoRatio * windowHeight);
            lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
        }
        setLayoutParams(lp);
        getHolder().setFixedSize(videoWidth, videoHeight);
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mMediaController != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return false;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mBufferPercent : 0;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }
}
