/*
 * Checks that VideoPlayerActivity, opened with a video address and name in its intent, starts
 * playback by itself after a short delay and stays idle when the address is empty. Robolectric's
 * ShadowMediaPlayer is given media info for the test address so the player can prepare it.
 */
package com.eldevio.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Playing a video (the yearbook preview and the works pages open this with its address). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerActivityTest {
    /**
     * The address registered with ShadowMediaPlayer in setUp; the playing test opens exactly this
     * one.
     */
    private static final String URL = "/storage/emulated/0/DCIM/clip.mp4";

    @Before
    public void setUp() {
        DeviceMedia.setUp();
        // MediaInfo with a 60000 ms duration and a 0 ms preparation delay, so preparing completes
        // without waiting on the shadow clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Runs the activity through setup, so its create, start and resume steps have all run when it
     * is returned.
     */
    private VideoPlayerActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.VIDEO_URL, url);
        intent.putExtra(VideoPlayerActivity.VIDEO_NAME, "clip");
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void theVideoStartsPlayingShortlyAfterTheScreenOpens() {
        VideoPlayerActivity activity = open(URL);
        GSYBaseVideoPlayer player = activity.findViewById(R.id.edu_video_player);
        // Right after setup the player is still NORMAL, because playback is started from delayed
        // main-looper work.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        // Advancing the main looper clock by 600 ms runs that delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void withoutAnAddressNothingPlays() {
        VideoPlayerActivity activity = open("");
        // The same 600 ms as the playing case, so staying NORMAL shows that the empty address is
        // what prevents the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        GSYBaseVideoPlayer player = activity.findViewById(R.id.edu_video_player);
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
    }
}
