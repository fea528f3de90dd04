// Stand-in for com.shuyu.gsyvideoplayer.player.IPlayerManager (GSYVideoPlayer; no registry serves it):
// the media engine under the player views.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

/**
 * The library's interface differs: its initVideoPlayer takes a Message, option list and cache
 * manager.
 */
public interface IPlayerManager {

    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onBufferingUpdate(int percent);
    }

    void initVideoPlayer(Context context, String url, Listener listener) throws Exception;

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long time);

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();
}
