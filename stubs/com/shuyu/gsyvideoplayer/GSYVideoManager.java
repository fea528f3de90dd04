// Stand-in for com.shuyu.gsyvideoplayer.GSYVideoManager (GSYVideoPlayer; no registry serves it): keeps one
// player playing at a time and knows the player shown full screen.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYBaseVideoPlayer sPlaying;
    private static GSYBaseVideoPlayer sFullscreen;

    /** Called by a player that starts: any other player's media is released. */
    public static void setPlaying(GSYBaseVideoPlayer player) {
        if (sPlaying != null && sPlaying != player) {
            sPlaying.release();
        }
        sPlaying = player;
    }

    public static void clearPlaying(GSYBaseVideoPlayer player) {
        if (sPlaying == player) {
            sPlaying = null;
        }
    }

    public static void setFullscreen(GSYBaseVideoPlayer player) {
        sFullscreen = player;
    }

    /** Leaves full screen if a player of this context shows it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = sFullscreen;
        if (player != null && player.isIfCurrentIsFullscreen()) {
            player.backFromFull(context);
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        if (sPlaying != null) {
            sPlaying.release();
            sPlaying = null;
        }
    }
}
