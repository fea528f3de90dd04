package patriarch.dynamic_album;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.more.Part7Host;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A slideshow album ("动感影集", opened with DynamicAlbumInfoActivity.startAct from the feed, the
 * album list and the template list): its counts, a like, and deleting one's own album.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAlbumInfoActivityTest {

    private Part7Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsLikesAndDeletesOnesOwnSlideshow() throws Exception {
        host = new Part7Host("slideshow");
        Intent intent = new Intent(host.app, DynamicAlbumInfoActivity.class).putExtra("album_id", "da-1");
        final DynamicAlbumInfoActivity album = Robolectric.buildActivity(DynamicAlbumInfoActivity.class, intent).setup().get();
        final TextView likes = album.findViewById(R.id.tv_dynamic_photo_like);
        Part7Host.waitFor(() -> "4".equals(likes.getText().toString()));
        assertEquals("userId=" + Part7Host.USER_ID + "&albumId=da-1", host.request("/api/DynamicAlbum/GetDynamicAlbumInfo").query);
        assertEquals("2", ((TextView) album.findViewById(R.id.tv_dynamic_photo_comment)).getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_dynamic_photo_state_edit).getVisibility());

        likes.performClick();
        Part7Host.waitFor(() -> "5".equals(likes.getText().toString()));
        String like = host.request("/api/Good/AddGood").body;
        assertTrue(like, like.contains("\"ObjectId\":\"da-1\"") && like.contains("\"DynamicType\":16"));

        album.findViewById(R.id.tv_dynamic_photo_state_edit).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_dynamic_album_edit).getVisibility());
        album.findViewById(R.id.tv_dynamic_album_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Part7Host.waitFor(album::isFinishing);
        PlatformStandIn.Request delete = host.request("/api/DynamicAlbum/DelDynamicAlbum");
        assertEquals("POST", delete.method);
        assertEquals("albumId=da-1", delete.query);
    }
}
