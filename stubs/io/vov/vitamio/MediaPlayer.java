// Stand-in for io.vov.vitamio.MediaPlayer (Vitamio; no registry serves it): the player handed to the
// listeners of io.vov.vitamio.widget.VideoView, over the platform's android.media.MediaPlayer.
package io.vov.vitamio;

import android.media.PlaybackParams;

/**
 * Wraps a platform player it is given and forwards a few calls to it. Vitamio's own player is
 * instead built from a Context and decodes with its own native libraries.
 */
public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    private final android.media.MediaPlayer player;
    private float speed = 1.0f;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    /** Playback speed; 1.0 is normal. */
    public void setPlaybackSpeed(float speed) {
        if (speed == this.speed) {
            return;
        }
        try {
            PlaybackParams params = player.getPlaybackParams();
            player.setPlaybackParams(params.setSpeed(speed));
            this.speed = speed;
        } catch (RuntimeException e) {
            android.util.Log.w("MediaPlayer", "setPlaybackSpeed " + speed + ": " + e);
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }
}
