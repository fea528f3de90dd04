// Stand-in for io.vov.vitamio.Vitamio (no registry serves it). Playback here runs on the platform's
// android.media.MediaPlayer, which needs no native libraries to unpack, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
