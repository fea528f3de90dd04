/*
 * Process-wide voice player that holds at most one MediaPlayer. playUrl first stops and releases
 * the current player, then prepares the new source asynchronously and starts it once ready.
 * Completion and errors go to a single callback set through setPlayerCallBack, which every caller
 * shares. playUrl and stop both synchronize on the instance, so a release cannot interleave with
 * building the next player.
 */
package patriarch.interflow.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 聊天语音播放: one voice at a time; a new one stops the one playing.
 */
public class MediaPlayerUtils {

    /**
     * Only one listener is held; setting another replaces the previous one for every caller.
     */
    public interface PlayerCallBack {
        /** 播放完毕 */
        void playerend();

        /** 播放出错 */
        void onError();
    }

    private static MediaPlayerUtils mInstance;

    private MediaPlayer mMediaPlayer;
    private PlayerCallBack mPlayerCallBack;

    private MediaPlayerUtils() {
    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static MediaPlayerUtils getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerUtils.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerUtils();
                }
            }
        }
        return mInstance;
    }

    public void setPlayerCallBack(PlayerCallBack playerCallBack) {
        mPlayerCallBack = playerCallBack;
    }

    /**
     * Plays a voice file from a url or a local path.
     */
    public synchronized void playUrl(String url) {
        // Releasing the previous player first is what keeps playback to one voice at a time.
        stop();
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only after the asynchronous prepare finishes, so playUrl returns
                // before any sound starts.
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayerCallBack != null) {
                    mPlayerCallBack.playerend();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mPlayerCallBack != null) {
                    mPlayerCallBack.onError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; playerend is not reported after onError.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (mPlayerCallBack != null) {
                mPlayerCallBack.onError();
            }
        }
    }

    public synchronized void stop() {
        if (mMediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player was never prepared, for
                // example while it is still preparing, so the exception is caught and release
                // still runs.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
