/*
 * Opens ClipVideoActivity on a video file and checks the cut flow. setUp prepares the device
 * through DeviceMedia and writes a small file under DCIM. It then registers Robolectric metadata
 * giving that file a duration of 300000 ms and one 320x240 video/avc track, so the activity sees a
 * five-minute video. One test confirms the cut and expects an existing mp4 file URI in the result.
 * The other passes a missing file and expects the screen to close with a toast.
 */
package com.eldevio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import com.eldevio.media.clip_video.ClipVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Cutting a video that is longer than the platform allows (the editors and the preview open this). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipVideoActivityTest {
    /**
     * The long video file, written again before each test.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.setUp();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        video = new File(dir, "long.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The contents do not matter, only that the file exists; its duration and track come
            // from the shadow registrations below.
            out.write(new byte[64]);
        }
        // 300000 ms is five minutes, shown as 05:00 in the label.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "300000");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        // The track carries eight bytes as sample data for the extractor to read.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), format, new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
    }

    @Test
    public void theCutPartIsWrittenAndReturned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipVideoActivity.class);
        intent.putExtra("Uri", video.getAbsolutePath());
        final ClipVideoActivity clip = Robolectric.buildActivity(ClipVideoActivity.class, intent).setup().get();
        View root = clip.findViewById(android.R.id.content);
        // the default limit is three minutes
        assertEquals("截取 00:00 - 03:00 (共05:00)", DeviceMedia.findText(root, "截取").getText().toString());

        DeviceMedia.findText(root, "完成").performClick();
        // The result of the click arrives through the main looper, which is pumped until finish()
        // has been called.
        DeviceMedia.idleUntil(clip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        String uri = shadowOf(clip).getResultIntent().getStringExtra("Uri");
        assertTrue(uri, uri.startsWith("file://") && uri.endsWith(".mp4"));
        assertTrue(new File(uri.substring("file://".length())).exists());
    }

    @Test
    public void aMissingVideoClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipVideoActivity.class);
        intent.putExtra("Uri", "file://" + new File(video.getParentFile(), "gone.mp4").getAbsolutePath());
        ClipVideoActivity clip = Robolectric.buildActivity(ClipVideoActivity.class, intent).setup().get();
        // The activity is already finishing after setup, before any interaction.
        assertTrue(clip.isFinishing());
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
    }
}
