/*
 * Plays one video whose address and title arrive as intent extras, inside a player view taken from
 * the layout. onCreate binds the view and its back and fullscreen buttons first. It then reads the
 * extras and, only when the address is non-empty, configures the player through the GSY helper
 * builder and starts playback half a second later. The lifecycle callbacks pause, resume and
 * release the current player. The isPlay and isPause flags, set by those callbacks and by the
 * prepared callback, decide whether a rotation is passed on to the player.
 */
package com.eldevio.media;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.eldevio.common.base.BaseActivity;
import com.eldevio.common.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * Extra keys a caller puts into the launching intent; initData reads both.
     */
    public static final String VIDEO_URL = "VIDEO_URL";
    public static final String VIDEO_NAME = "VIDEO_NAME";

    private String videoName;
    private String videoUrl;
    private VideoPlayer mVideoPlayer;
    /**
     * isVideoSrc records whether a non-empty URL arrived; isPlay becomes true once the player
     * reports prepared and is never reset here; isPause follows onPause and onResume.
     */
    private boolean isVideoSrc, isPlay, isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // initView must run before initData, because initEduVideoPlayer builds onto mVideoPlayer,
        // which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // With no extras at all nothing is configured and the view stays idle.
        if (extras != null) {
            videoName = extras.getString(VIDEO_NAME, "");
            videoUrl = extras.getString(VIDEO_URL, "");
            // A missing URL extra yields "" through the default, so a missing or empty URL leaves
            // isVideoSrc false and playback never starts.
            if (TextUtils.isEmpty(videoUrl)) {
                isVideoSrc = false;
            } else {
                isVideoSrc = true;
            }

            //初始化视频
            if (isVideoSrc) {
                initEduVideoPlayer();
            }
        }
    }

    private void initEduVideoPlayer() {
        // Selects the system media player backend before the builder runs, so the playback it sets
        // up uses that backend.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        //增加title
        new GSYVideoHelper.GSYVideoHelperBuilder()
            .setVideoTitle(TextUtils.isEmpty(videoName) ? "" : videoName)
            .setUrl(videoUrl)
            .setNeedLockFull(true)
            .setCacheWithPlay(false)
            .setShowFullAnimation(false)
            .setRotateViewAuto(false)
            .setShrinkImageRes(R.drawable.video_rotate)
            .setEnlargeImageRes(R.drawable.video_rotate)
            .setLockLand(true)
            .setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // Marks playback as ready; onConfigurationChanged forwards rotations only
                    // after this.
                    isPlay = true;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                }
            }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        }).build(mVideoPlayer);

        //延迟 播放
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created on the main thread, so this runs there after 500 ms; if
                // onDestroy has nulled the view in the meantime, a "播放错误" toast is shown instead
                // of starting.
                if (mVideoPlayer != null) {
                    mVideoPlayer.startPlayLogic();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.shortToastMessage(VideoPlayerActivity.this, "播放错误");
                        }
                    });
                }
            }
        }, 500);
    }

    @Override
    public void onBackPressedSupport() {

        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // Pauses whichever player getCurrentPlayer returns, and isPause then blocks rotation
            // handling until onResume.
            mVideoPlayer.getCurrentPlayer().onVideoPause();
        }
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            mVideoPlayer.getCurrentPlayer().onVideoResume(false);
        }
        // Clearing isPause lets rotations reach the player again.
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayer.getCurrentPlayer().release();
        // Nulling the field makes a still-pending delayed start take the toast branch instead of
        // touching a released player.
        mVideoPlayer = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //如果旋转了就全屏
        if (isPlay && !isPause) {
            mVideoPlayer.onConfigurationChanged(this, newConfig, null, true, true);
        }
    }

    private void initView() {
        mVideoPlayer = findViewById(R.id.edu_video_player);
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes directly rather than through onBackPressedSupport, so this button skips
                // the fullscreen check.
                finish();
            }
        });
        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the window-level fullscreen that backFromWindowFull later undoes on back.
                mVideoPlayer.startWindowFullscreen(VideoPlayerActivity.this, true, true);
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }
}
