package patriarch.album;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import patriarch.JobHost;
import patriarch.R;
import patriarch.common.image.PhoneImageModel;
import patriarch.home.MainActivity;
import patriarch.more.MoreHost;

import static org.junit.Assert.assertTrue;

/**
 * A video picked on the device, sent into the child's album: it goes into the album the platform
 * names first, is uploaded on wifi, and the dynamic is recorded with it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aPickedVideoIsUploadedIntoTheFirstAlbum() throws Exception {
        host = new MoreHost("video");
        Robolectric.buildActivity(MainActivity.class).setup();
        host.startUploads();
        JobHost.onWifi(host.app);

        File video = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/kite.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        PhoneImageModel picked = new PhoneImageModel();
        picked.setId("media-7");
        picked.setName("kite.mp4");
        picked.setPhotoPath("file:" + video.getAbsolutePath());
        picked.setThumbnail(picked.getPhotoPath());
        picked.setIsVideo(1);
        picked.setFileType(1);
        picked.setFileSize(video.length());
        picked.setFileWidth(640);
        picked.setFileHeight(360);
        ArrayList<PhoneImageModel> chosen = new ArrayList<>();
        chosen.add(picked);
        // What the video picker hands to the upload screen.
        Bundle extras = new Bundle();
        extras.putSerializable("selecteImage", chosen);
        UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class,
                new Intent(host.app, UploadVideoActivity.class).putExtras(extras)).setup().get();
        final TextView album = upload.findViewById(R.id.activity_send_blog_album_name_tv);
        MoreHost.waitFor(() -> "日常".equals(album.getText().toString()));

        ((TextView) upload.findViewById(R.id.activity_send_blog_content_et)).setText("放风筝");
        upload.findViewById(R.id.actionbar_add_send_name_tv).performClick();
        // The screen closes shortly after handing the video to the upload, which goes on without it.
        MoreHost.waitFor(() -> upload.isFinishing() && host.requested("/api/Album/AddOrUpdateHomeMood"));
        // Recorded once uploaded: into the album, with the text and the video under its upload path.
        String mood = host.request("/api/Album/AddOrUpdateHomeMood").body;
        assertTrue(mood, mood.contains("\"AlbumId\":\"al-3\"") && mood.contains("\"Content\":\"放风筝\"")
                && mood.contains("\"VideoName\":\"kite.mp4\"") && mood.matches(".*\"VideoPath\":\"[^\"]+/Video/[^\"]+\\.mp4\".*"));
    }

    @Test
    public void withNoAlbumYetTheFirstOneIsCreated() throws Exception {
        host = new MoreHost("video");
        // As the upload screen opens it when no album is known: without extras.
        CreateAlbumOldActivity create = Robolectric.buildActivity(CreateAlbumOldActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.create_album_activity_name_et)).setText("春游");
        create.findViewById(R.id.create_album_activity_save_btn).performClick();
        MoreHost.waitFor(() -> host.requested("/api/Album/AddHomeAlbum"));
        String album = host.request("/api/Album/AddHomeAlbum").body;
        assertTrue(album, album.contains("\"AlbumName\":\"春游\"") && album.contains("\"StudentId\":\"" + MoreHost.STUDENT_ID + "\""));
    }
}
