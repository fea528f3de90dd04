/*
 * Plays one audio stream from a URL with a single MediaPlayer at a time, starting it once
 * asynchronous preparation finishes and reporting end or failure to an optional callback. A static
 * field tracks the most recently constructed instance, and getUtils returns it or creates one.
 * playUrl always calls stop first, so a previous player is released before a new one takes the
 * mediaPlayer field.
 */
package patriarch.common;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 网络语音播放
 */
public class PlayerUtils {

    public interface PlayerCallBack {
        /** 播放完毕 */
        void playerend();

        /** 播放出错 */
        void onError();
    }

    private static PlayerUtils utils;

    private MediaPlayer mediaPlayer;
    private PlayerCallBack playerCallBack;

    public PlayerUtils() {
        // Each new instance replaces the one getUtils returns; separate instances keep separate
        // players.
        utils = this;
    }

    /** 最近创建的播放工具 */
    public static PlayerUtils getUtils() {
        if (utils == null) {
            utils = new PlayerUtils();
        }
        return utils;
    }

    public void setPlayerCallBack(PlayerCallBack callBack) {
        this.playerCallBack = callBack;
    }

    /** 播放网络语音，正在播放的会先停止 */
    public void playUrl(String url) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        // prepareAsync returns at once, so start is deferred until this callback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerCallBack != null) {
                    playerCallBack.playerend();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playerCallBack != null) {
                    playerCallBack.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and playerend is not reported.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            if (playerCallBack != null) {
                playerCallBack.onError();
            }
        }
    }

    /** 停止播放并释放 */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                // isPlaying can throw in some player states; catching it lets release still run.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            // Nulling the field makes a second stop a no-op.
            mediaPlayer = null;
        }
    }
}
