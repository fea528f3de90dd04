/*
 * Drives the slideshow detail screen under Robolectric against the host started for the
 * "slideshow" data. It taps share and checks both the chooser intent that starts and the
 * share-record request sent to the platform. The main screen is built first so its start-up work
 * runs, then the activities it started are cleared so that only the share sheet is left to
 * inspect.
 */
package patriarch.dynamic_album;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.home.MainActivity;
import patriarch.more.MoreHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a slideshow: its link goes to the device's share sheet, and the share is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAlbumShareTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void sharesTheSlideshowLinkAndRecordsTheShare() throws Exception {
        host = new MoreHost("slideshow");
        // The main screen accepts the sharing terms at start.
        Robolectric.buildActivity(MainActivity.class).setup();
        MoreHost.pump(300);
        // Clearing here means getNextStartedActivity after the tap returns the chooser, not
        // whatever the main screen started during setup.
        shadowOf(host.app).clearNextStartedActivities();
        DynamicAlbumInfoActivity album = Robolectric.buildActivity(DynamicAlbumInfoActivity.class,
                new Intent(host.app, DynamicAlbumInfoActivity.class).putExtra("album_id", "da-1")).setup().get();
        final TextView likes = album.findViewById(R.id.tv_dynamic_photo_like);
        // A like count of 4 means the album's details have loaded, so the share has a title and a
        // link to use.
        MoreHost.waitFor(() -> "4".equals(likes.getText().toString()));

        album.findViewById(R.id.tv_dynamic_photo_share).performClick();
        Intent sheet = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("毕业季", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/da-1.html"));
        MoreHost.waitFor(() -> host.requested("/api/DynamicAlbum/AddDynamicAlbumShareRecord"));
        assertEquals("albumId=da-1", host.request("/api/DynamicAlbum/AddDynamicAlbumShareRecord").query);
    }
}
