/*
 * These Robolectric tests drive an album's page and its photo management against a MoreHost. The
 * host serves a named data set ("albuminfo", "managephotos") and records the requests the
 * activities send. Each test builds its own host before any activity and tearDown stops it. The
 * first test follows an edit from the album page, through its dialog, into
 * ModifyAlbumInformationActivity and back. The second calls MyScrollView's overscroll hook by
 * reflection. The third opens two management pages one after the other.
 */
package patriarch.more;

import android.content.Intent;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import patriarch.R;
import patriarch.common.myview.MyScrollView;
import patriarch.model.AlbumModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family album's page (ShowPhotoOrVideoActivity, as a newly created album opens it): editing
 * its name and text, the way to its cover, and its photo management.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoOrVideoActivityTest {

    /**
     * Set at the start of every test; tearDown calls stop on it without a null check, so a test
     * must assign it first.
     */
    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void editsTheAlbumInfoAndOpensTheCoverChoice() throws Exception {
        host = new MoreHost("albuminfo");
        // Built as a newly created album: empty description and cover, so only the name is shown
        // at first.
        AlbumModel created = new AlbumModel();
        created.setAlbumId("al-3");
        created.setAlbumName("日常");
        created.setDes("");
        created.setCoverImg("");
        Bundle extras = new Bundle();
        // The page reads these two extras when it is created; setup() takes it through create,
        // start and resume before the test touches it.
        extras.putBoolean(ShowPhotoOrVideoActivity.MY_OR_CLASS, false);
        extras.putSerializable(ShowPhotoOrVideoActivity.ALBUM_OBJECT, created);
        ShowPhotoOrVideoActivity album = Robolectric.buildActivity(ShowPhotoOrVideoActivity.class,
                new Intent(host.app, ShowPhotoOrVideoActivity.class).putExtras(extras)).setup().get();
        final TextView name = album.findViewById(R.id.txt_album_name);
        // The name comes straight from the extras, before any request has returned.
        assertEquals("日常", name.getText().toString());

        // The comment bar opens a dialog, and its edit entry is found by its text inside the
        // dialog's decor view.
        album.findViewById(R.id.liner_comment).performClick();
        MoreHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑相册");
        // startNext builds the activity that the click started, so the edit screen gets the album
        // the page passed on.
        ModifyAlbumInformationActivity edit = host.startNext(ModifyAlbumInformationActivity.class);
        ((TextView) edit.findViewById(R.id.txt_album_name)).setText("春天");
        ((TextView) edit.findViewById(R.id.txt_album_des)).setText("公园");

        // The cover row only starts ChangeCoverActivity; the test reads the started intent and
        // checks that the album travels under "keyguard".
        edit.findViewById(R.id.re_modify_album_face).performClick();
        Intent cover = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ChangeCoverActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("al-3", ((AlbumModel) cover.getSerializableExtra("keyguard")).getAlbumId());

        // Saving sends UpdateHomeAlbum, and the album page's name changes only once that is
        // answered, so the wait comes before the body is read.
        edit.findViewById(R.id.txt_save).performClick();
        MoreHost.waitFor(() -> "春天".equals(name.getText().toString()));
        String sent = host.request("/api/Album/UpdateHomeAlbum").body;
        // Each JSON field is checked on its own so field order does not matter; on failure the
        // whole body is the message.
        assertTrue(sent, sent.contains("\"AlbumId\":\"al-3\"") && sent.contains("\"AlbumName\":\"春天\"") && sent.contains("\"Des\":\"公园\""));
        assertTrue(edit.isFinishing());
        assertEquals("公园", ((TextView) album.findViewById(R.id.txt_album_des)).getText().toString());
    }

    @Test
    public void pullingAnAlbumWithNoListedFilesPastItsEndKeepsThePageOpen() throws Exception {
        host = new MoreHost("albuminfo");
        AlbumModel created = new AlbumModel();
        created.setAlbumId("al-3");
        created.setAlbumName("日常");
        // Three photos counted while the served list is empty, so the count and the loaded list
        // disagree.
        created.setPhotoNum(3);
        Bundle extras = new Bundle();
        extras.putBoolean(ShowPhotoOrVideoActivity.MY_OR_CLASS, false);
        extras.putSerializable(ShowPhotoOrVideoActivity.ALBUM_OBJECT, created);
        ShowPhotoOrVideoActivity album = Robolectric.buildActivity(ShowPhotoOrVideoActivity.class,
                new Intent(host.app, ShowPhotoOrVideoActivity.class).putExtras(extras)).setup().get();
        // The list is requested on creation; pumping afterwards lets its answer be handled before
        // the overscroll.
        MoreHost.waitFor(() -> host.requested("/api/Album/GetHomePhotoAndVideoList"));
        MoreHost.pump(300);

        // The album counts three photos, but its list comes back with none (the stand-in has no
        // data for it); the page is then pulled past its end (MyScrollView reports it).
        Method overScrolled = MyScrollView.class.getDeclaredMethod("onOverScrolled", int.class, int.class, boolean.class, boolean.class);
        // onOverScrolled is protected, hence reflection; the arguments are scrollX 0, scrollY 120,
        // clampedX false and clampedY true, that is, vertical scrolling stopped at an edge.
        overScrolled.setAccessible(true);
        overScrolled.invoke(album.findViewById(R.id.scroll_view), 0, 120, false, true);
        MoreHost.pump(300);
        assertFalse(album.isFinishing());
    }

    /** The album's photo management, opened with the extras ShowPhotoOrVideoActivity gives it. */
    private ManagementPhotoActivity manage(String albumId) throws Exception {
        AlbumModel album = new AlbumModel();
        album.setAlbumId(albumId);
        Bundle extras = new Bundle();
        extras.putSerializable("keyguard", album);
        extras.putBoolean(ManagementPhotoActivity.ISALBUMNAME, false);
        ManagementPhotoActivity manage = Robolectric.buildActivity(ManagementPhotoActivity.class,
                new Intent(host.app, ManagementPhotoActivity.class).putExtras(extras)).setup().get();
        // Waits for the photo list request, then pumps so the caller finds rows to lay out.
        MoreHost.waitFor(() -> host.requested("/api/Album/GetHomePhotoAndVideoList"));
        MoreHost.pump(300);
        return manage;
    }

    @Test
    public void aSelectionLeftInOneAlbumIsNotDeletedFromTheNext() throws Exception {
        host = new MoreHost("managephotos");
        ManagementPhotoActivity first = manage("al-1");
        View rows = first.findViewById(R.id.list_album);
        // Laying out the list makes it create its row views, so the row checkbox can be found by
        // id.
        MoreHost.layOut(rows);
        CheckBox day = rows.findViewById(R.id.txt_select_no_yes);
        day.performClick();
        assertTrue(day.isChecked());
        // The system back key leaves the first album with its day still ticked.
        first.onBackPressed();

        // Opened on the same host after the first page was left with its selection still set.
        ManagementPhotoActivity second = manage("al-2");
        second.findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MoreHost.pump(500);
        // Nothing was ticked on the second album, so confirming delete must send no request; a
        // DelPhotoAndVideo call would mean the first album's selection carried over.
        assertFalse(host.requested("/api/Album/DelPhotoAndVideo"));
    }
}
