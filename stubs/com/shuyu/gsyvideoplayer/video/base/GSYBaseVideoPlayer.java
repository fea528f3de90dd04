// Stand-in for com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (GSYVideoPlayer; no registry serves it).
// A FrameLayout that plays one url through the engine PlayerFactory names, on a TextureView. Its controls come
// from getLayoutId(), found by GSY's id names (surface_container, start, layout_top, layout_bottom, back,
// title, fullscreen, current, total, progress, thumb, loading, lock_screen); a layout without one of them gets
// a plain view in its place, and getLayoutId() 0 builds the controls in code. States and the changeUiTo*
// hooks, VideoAllCallBack events, a progress listener, full screen inside the activity's content view.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 500;

    protected int mCurrentState = -1;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mLockLand;
    protected boolean mRotateViewAuto = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mRotateWithSystem = true;
    protected boolean mLockCurScreen;
    protected int mEnlargeImageRes = -1;
    protected int mShrinkImageRes = -1;
    protected float mSeekRatio = 1;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;

    protected ViewGroup mSurfaceContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected View mThumbImageView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;

    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected LockClickListener mLockClickListener;

    private IPlayerManager mPlayerManager;
    private TextureView mTextureView;
    private Surface mSurface;
    private int mBufferPercent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    // Where the player stood before full screen.
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalLayoutParams;
    private View mPlaceholder;
    private int mNormalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mStatusBarHidden;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** The controls' layout; 0 builds them in code. */
    public abstract int getLayoutId();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void updateStartImage();

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
            findControls(context);
        } else {
            buildDefaultControls(context);
        }

        mStartButton.setOnClickListener(this);
        mThumbImageViewLayout.setOnClickListener(this);
        mSurfaceContainer.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mLockScreen.setOnClickListener(this);
        mLockScreen.setVisibility(GONE);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayerManager != null && isInPlayback()) {
                    mPlayerManager.seekTo(mPlayerManager.getDuration() * seekBar.getProgress() / 100);
                }
            }
        });
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void findControls(Context context) {
        View surface = find("surface_container");
        if (surface instanceof ViewGroup) {
            mSurfaceContainer = (ViewGroup) surface;
        } else {
            mSurfaceContainer = new FrameLayout(context);
            addView(mSurfaceContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mStartButton = orElse(find("start"), new ImageView(context));
        mTopContainer = group(find("layout_top"), context);
        mBottomContainer = group(find("layout_bottom"), context);
        mThumbImageViewLayout = group(find("thumb"), context);
        mLoadingProgressBar = orElse(find("loading"), new ProgressBar(context));
        mBackButton = image(find("back"), context);
        mFullscreenButton = image(find("fullscreen"), context);
        mLockScreen = image(find("lock_screen"), context);
        mTitleTextView = text(find("title"), context);
        mCurrentTimeTextView = text(find("current"), context);
        mTotalTimeTextView = text(find("total"), context);
        View progress = find("progress");
        mProgressBar = progress instanceof SeekBar ? (SeekBar) progress : new SeekBar(context);
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private static View orElse(View found, View fallback) {
        return found != null ? found : fallback;
    }

    private static ViewGroup group(View found, Context context) {
        return found instanceof ViewGroup ? (ViewGroup) found : new RelativeLayout(context);
    }

    private static ImageView image(View found, Context context) {
        return found instanceof ImageView ? (ImageView) found : new ImageView(context);
    }

    private static TextView text(View found, Context context) {
        return found instanceof TextView ? (TextView) found : new TextView(context);
    }

    private void buildDefaultControls(Context context) {
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * d);
        mSurfaceContainer = new FrameLayout(context);
        addView(mSurfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        top.setBackgroundColor(0x66000000);
        ImageView back = new ImageView(context);
        back.setImageResource(android.R.drawable.ic_menu_revert);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(pad, 0, 0, 0);
        top.addView(back);
        top.addView(title);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        bottom.setBackgroundColor(0x66000000);
        TextView current = new TextView(context);
        current.setTextColor(Color.WHITE);
        SeekBar seek = new SeekBar(context);
        TextView total = new TextView(context);
        total.setTextColor(Color.WHITE);
        ImageView full = new ImageView(context);
        full.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(current);
        bottom.addView(seek, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(total);
        bottom.addView(full);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ImageView start = new ImageView(context);
        addView(start, new LayoutParams((int) (56 * d), (int) (56 * d), Gravity.CENTER));
        ProgressBar loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView lock = new ImageView(context);
        lock.setImageResource(android.R.drawable.ic_lock_lock);
        addView(lock, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        mTopContainer = top;
        mBottomContainer = bottom;
        mBackButton = back;
        mTitleTextView = title;
        mCurrentTimeTextView = current;
        mTotalTimeTextView = total;
        mProgressBar = seek;
        mFullscreenButton = full;
        mStartButton = start;
        mLoadingProgressBar = loading;
        mLockScreen = lock;
    }

    // ---- set-up (the option builder) ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is only stored in this stub, and nothing plays through a cache.
        // GSYVideoPlayer can send the url through its caching proxy when the flag is true.
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title == null ? "" : title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        mThumbImageViewLayout.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view);
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // This stub stores the flag but never animates the switch to or from full screen.
        // GSYVideoPlayer animates that change when the flag is set.
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        if (!mIfCurrentIsFullscreen && res != -1) {
            mFullscreenButton.setImageResource(res);
        }
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        if (mIfCurrentIsFullscreen && res != -1) {
            mFullscreenButton.setImageResource(res);
        }
    }

    public void setSeekRatio(float seekRatio) {
        // The ratio is stored only, because this stub has no touch-slide seeking for it to scale.
        // In GSYVideoPlayer it scales gesture seeking.
        mSeekRatio = seekRatio;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    // ---- accessors ----

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The player that shows the video now (full screen uses this same view). */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- playing ----

    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mUrl, mTitle, this);
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        releaseMedia();
        if (mUrl == null || mUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.setPlaying(this);
        ensureTextureView();
        mBufferPercent = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        // Each view builds and owns its own engine from PlayerFactory. GSYVideoPlayer instead
        // drives playback through the shared GSYVideoManager instance.
        mPlayerManager = PlayerFactory.getPlayManager();
        try {
            mPlayerManager.initVideoPlayer(getContext(), mUrl, new IPlayerManager.Listener() {
                @Override
                public void onPrepared() {
                    onMediaPrepared();
                }

                @Override
                public void onCompletion() {
                    onMediaCompletion();
                }

                @Override
                public void onError(int what, int extra) {
                    onMediaError();
                }

                @Override
                public void onInfo(int what, int extra) {
                    if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
                    } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END
                            && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                        setStateAndUi(CURRENT_STATE_PLAYING);
                    }
                }

                @Override
                public void onBufferingUpdate(int percent) {
                    mBufferPercent = percent;
                }
            });
            if (mSurface != null) {
                mPlayerManager.showDisplay(mSurface);
            }
        } catch (Exception e) {
            onMediaError();
        }
    }

    private void onMediaPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || mPlayerManager == null) {
            return;
        }
        if (mSeekOnStart > 0) {
            mPlayerManager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        mPlayerManager.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        mTotalTimeTextView.setText(CommonUtil.stringForTime((int) mPlayerManager.getDuration()));
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    private void onMediaCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        updateProgress();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    private void onMediaError() {
        releaseMedia();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    private boolean isInPlayback() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START;
    }

    public void onVideoPause() {
        if (mPlayerManager != null && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mCurrentPosition = mPlayerManager.getCurrentPosition();
            mPlayerManager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    public void onVideoResume(boolean seek) {
        if (mPlayerManager != null && mCurrentState == CURRENT_STATE_PAUSE) {
            if (seek && mCurrentPosition > 0) {
                mPlayerManager.seekTo(mCurrentPosition);
            }
            mPlayerManager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        releaseMedia();
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void release() {
        releaseMedia();
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    private void releaseMedia() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayerManager != null) {
            mPlayerManager.release();
            mPlayerManager = null;
        }
        GSYVideoManager.clearPlaying(this);
    }

    private void ensureTextureView() {
        if (mTextureView != null) {
            return;
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mPlayerManager != null) {
                    mPlayerManager.showDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mPlayerManager != null) {
                    mPlayerManager.showDisplay(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        mSurfaceContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void updateProgress() {
        if (mPlayerManager == null) {
            return;
        }
        long duration = mPlayerManager.getDuration();
        long position = mCurrentState == CURRENT_STATE_AUTO_COMPLETE ? duration : mPlayerManager.getCurrentPosition();
        int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
        mProgressBar.setProgress(percent);
        mProgressBar.setSecondaryProgress(mBufferPercent);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime((int) position));
        if (duration > 0) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime((int) duration));
        }
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(percent, mBufferPercent, (int) position, (int) duration);
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                mHandler.removeCallbacks(mProgressTask);
                mHandler.post(mProgressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                mHandler.removeCallbacks(mProgressTask);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                mHandler.removeCallbacks(mProgressTask);
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout) {
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                startPlayLogic();
            }
        } else if (v == mSurfaceContainer) {
            if (mLockCurScreen) {
                return;
            }
            // A tap only toggles the bars, and nothing hides them again after a delay.
            // GSYVideoPlayer starts a timer that dismisses the controls on its own.
            boolean shown = mBottomContainer.getVisibility() == VISIBLE;
            if (shown && (mCurrentState == CURRENT_STATE_PLAYING)) {
                setViewShowState(mTopContainer, INVISIBLE);
                setViewShowState(mBottomContainer, INVISIBLE);
                setViewShowState(mStartButton, INVISIBLE);
            } else {
                setStateAndUi(mCurrentState);
            }
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            }
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            int shown = mLockCurScreen ? INVISIBLE : VISIBLE;
            setViewShowState(mTopContainer, shown);
            setViewShowState(mBottomContainer, shown);
            setViewShowState(mStartButton, shown);
            mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock
                    : android.R.drawable.ic_lock_idle_lock);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        }
    }

    private void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    if (mCurrentState == CURRENT_STATE_ERROR) {
                        mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                    }
                }
                prepareVideo();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                    }
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (mVideoAllCallBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                    } else {
                        mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                    }
                }
                onVideoResume(false);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                prepareVideo();
                break;
            default:
                break;
        }
    }

    // ---- full screen ----

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows this player over the whole activity content; hides the status bar if asked. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null) {
            activity = activityOf(getContext());
        }
        if (mIfCurrentIsFullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        // This stub moves this same view into the content view and always returns this.
        // GSYVideoPlayer builds a separate player instance for full screen and returns that one.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalLayoutParams = getLayoutParams();
        mPlaceholder = new View(getContext());
        mNormalParent.removeView(this);
        mNormalParent.addView(mPlaceholder, mNormalIndex, mNormalLayoutParams);
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIfCurrentIsFullscreen = true;
        GSYVideoManager.setFullscreen(this);
        // The actionBar argument is ignored here, and only the status bar flag has an effect.
        // GSYVideoPlayer also hides the action bar when actionBar is true.
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mStatusBarHidden = true;
        }
        if (mLockLand) {
            mNormalOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mShrinkImageRes != -1) {
            mFullscreenButton.setImageResource(mShrinkImageRes);
        }
        if (mNeedLockFull) {
            mLockScreen.setVisibility(VISIBLE);
        }
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    /** Puts the player back where it stood before full screen. */
    public void backFromFull(Context context) {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null) {
            activity = activityOf(getContext());
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mNormalParent != null) {
            int index = mNormalParent.indexOfChild(mPlaceholder);
            mNormalParent.removeView(mPlaceholder);
            mNormalParent.addView(this, index < 0 ? mNormalIndex : index, mNormalLayoutParams);
        }
        mIfCurrentIsFullscreen = false;
        mLockCurScreen = false;
        GSYVideoManager.setFullscreen(null);
        if (activity != null) {
            if (mStatusBarHidden) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mStatusBarHidden = false;
            }
            if (mLockLand) {
                activity.setRequestedOrientation(mNormalOrientation);
            }
        }
        if (mEnlargeImageRes != -1) {
            mFullscreenButton.setImageResource(mEnlargeImageRes);
        }
        mLockScreen.setVisibility(GONE);
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Landscape enters full screen, portrait leaves it and re-enables the orientation helper. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (isIfCurrentIsFullscreen()) {
                backFromFull(activity);
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }
}
