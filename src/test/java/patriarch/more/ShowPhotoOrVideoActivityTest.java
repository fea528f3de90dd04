package patriarch.more;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.model.AlbumModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A family album's page (ShowPhotoOrVideoActivity, as a newly created album opens it): editing
 * its name and text, and the way to its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotoOrVideoActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void editsTheAlbumInfoAndOpensTheCoverChoice() throws Exception {
        host = new MoreHost("albuminfo");
        AlbumModel created = new AlbumModel();
        created.setAlbumId("al-3");
        created.setAlbumName("日常");
        created.setDes("");
        created.setCoverImg("");
        Bundle extras = new Bundle();
        extras.putBoolean(ShowPhotoOrVideoActivity.MY_OR_CLASS, false);
        extras.putSerializable(ShowPhotoOrVideoActivity.ALBUM_OBJECT, created);
        ShowPhotoOrVideoActivity album = Robolectric.buildActivity(ShowPhotoOrVideoActivity.class,
                new Intent(host.app, ShowPhotoOrVideoActivity.class).putExtras(extras)).setup().get();
        final TextView name = album.findViewById(R.id.txt_album_name);
        assertEquals("日常", name.getText().toString());

        album.findViewById(R.id.liner_comment).performClick();
        MoreHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑相册");
        ModifyAlbumInformationActivity edit = host.startNext(ModifyAlbumInformationActivity.class);
        ((TextView) edit.findViewById(R.id.txt_album_name)).setText("春天");
        ((TextView) edit.findViewById(R.id.txt_album_des)).setText("公园");

        edit.findViewById(R.id.re_modify_album_face).performClick();
        Intent cover = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ChangeCoverActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("al-3", ((AlbumModel) cover.getSerializableExtra("keyguard")).getAlbumId());

        edit.findViewById(R.id.txt_save).performClick();
        MoreHost.waitFor(() -> "春天".equals(name.getText().toString()));
        String sent = host.request("/api/Album/UpdateHomeAlbum").body;
        assertTrue(sent, sent.contains("\"AlbumId\":\"al-3\"") && sent.contains("\"AlbumName\":\"春天\"") && sent.contains("\"Des\":\"公园\""));
        assertTrue(edit.isFinishing());
        assertEquals("公园", ((TextView) album.findViewById(R.id.txt_album_des)).getText().toString());
    }
}
