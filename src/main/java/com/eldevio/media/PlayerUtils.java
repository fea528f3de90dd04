/*
 * Plays one audio source at a time through a single shared MediaPlayer. playUrl checks remote
 * sources on a worker thread, then resets or rebuilds the player on the main thread and prepares
 * it asynchronously. onPrepared starts playback. onCompletion releases the player and tells the
 * callback. The one registered callback is shared by all callers of the instance; onDestory clears
 * it along with the player.
 */
package com.eldevio.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * MediaPlayer
 */
public class PlayerUtils implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    /**
     * Null before the first play and again after stop, completion or onDestory; initMediaPlayer
     * recreates it on demand.
     */
    private MediaPlayer mediaPlayer;
    private static PlayerUtils instance;
    private OnPlayerCallBack playerCallBack;

    public interface OnPlayerCallBack {
        void onError();

        void onCompletion();
    }

    public void setPlayerCallBack(OnPlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    private PlayerUtils() {
    }

    public static PlayerUtils getInstance() {
        if (instance == null) {
            synchronized (PlayerUtils.class) {
                instance = new PlayerUtils();
            }
        }
        return instance;
    }

    /**
     * 播放链接
     */
    public void playUrl(final String audioUrl) {
        // Null or empty input returns at once, without any callback.
        if (TextUtils.isEmpty(audioUrl)) return;
        // The existence check is network I/O, so it runs on its own thread rather than on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = audioUrl;
                // The "http" prefix also matches https; anything else, such as a local path, skips
                // the check. A remote URL whose HEAD answers 404 goes to the error branch.
                if (!url.startsWith("http") || NetworkFileChecker.fileExists(url)) {
                    // The player is created and driven on the main looper, so its listener
                    // callbacks also arrive there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mediaPlayer == null) {
                                    initMediaPlayer();
                                }
                                // A playing player is released and rebuilt; the reset below then
                                // puts the player in the idle state that setDataSource requires.
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    initMediaPlayer();
                                }
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(url);
                                // Asynchronous prepare; playback starts in onPrepared. An
                                // IOException here is only logged and never reaches
                                // playerCallBack.
                                mediaPlayer.prepareAsync();// 准备
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Checked before posting so nothing is queued without a listener, and again
                    // inside, because onDestory may clear it before the post runs.
                    if (playerCallBack != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (playerCallBack != null) {
                                    playerCallBack.onError();
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 停止并释放
     */
    public void stop() {
        // After this, the next playUrl creates a fresh player. A player still preparing or in
        // error is only released, as pause and stop are not allowed there.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Releases without pausing and drops the callback, so later errors or completions reach no
     * listener; the shared instance itself stays.
     */
    public void onDestory() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        playerCallBack = null;
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 初始化MediaPlayer
     */

    private void initMediaPlayer() {
        // Uses the music stream and registers this object for buffering, prepared, error and
        // completion events.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        //播放完成监听
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp
            , int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 释放
        stop();
        if (playerCallBack != null) {
            playerCallBack.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (playerCallBack != null) {
            playerCallBack.onError();
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //开始播放
        mp.start();
    }
}
