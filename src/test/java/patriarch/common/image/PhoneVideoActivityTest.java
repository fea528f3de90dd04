/*
 * Robolectric tests for the local video picker run against one fake video. setUp writes a
 * three-byte party.mp4 under DCIM/Camera and registers DeviceVideos, so that file is the only
 * video the media store returns. The picker is opened with the yearbook extras and used only after
 * its grid shows that one row. Each test first sets the video's length through the metadata or
 * media player shadows, because that length decides whether the video is sent back, clipped or
 * refused.
 */
package patriarch.common.image;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.eldevio.media.clip_video.ClipVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import io.vov.vitamio.widget.VideoView;
import patriarch.JobHost;
import patriarch.R;
import patriarch.common.browse.VideoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local video picker (PhoneVideoActivity, as the yearbook page opens it to add a video) lists
 * the device's videos from the media store; tapping one plays it in VideoPlayerActivity, and a
 * picked video short enough is handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVideoActivityTest {

    /**
     * Static because DeviceVideos is a static nested class that Robolectric instantiates itself,
     * and its query reads the file's path, name and size from here.
     */
    private static File video;
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("common");
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs is needed before Files.write, which fails when the parent folder is missing.
        dir.mkdirs();
        video = new File(dir, "party.mp4");
        Files.write(video.toPath(), "MP4".getBytes());
        // Runs on every test, after video is set, so the provider's row always describes the file
        // written just above.
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the picker with the extras the yearbook page gives it and waits for the listing. */
    private PhoneVideoActivity openFromYearBook() throws InterruptedException {
        Intent intent = new Intent(host.app, PhoneVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedImage", new ArrayList<PhoneImageModel>());
        bundle.putBoolean("is_form_add_video", true);
        bundle.putInt("year_book_page", 1);
        intent.putExtras(bundle);
        PhoneVideoActivity picker = Robolectric.buildActivity(PhoneVideoActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.phone_image_activity);
        // Waits until the adapter holds exactly the one row DeviceVideos returns, so callers can
        // take position 0 without racing the picker's loading.
        host.idleUntil(() -> grid.getAdapter().getCount() == 1);
        return picker;
    }

    private static View cell(PhoneVideoActivity picker) {
        GridView grid = picker.findViewById(R.id.phone_image_activity);
        // A null convertView makes the adapter inflate a fresh cell for the video, so clicks on
        // its children reach the listeners the adapter binds.
        return grid.getAdapter().getView(0, null, grid);
    }

    @Test
    public void aPickedVideoGoesBackToTheYearBookPage() throws Exception {
        // 60000 ms is one minute, which the picker accepts as it is; compare the 180000 ms in the
        // clipping test, which is sent to ClipVideoActivity instead.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        PhoneVideoActivity picker = pickAndSend();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<PhoneImageModel> picked = (ArrayList<PhoneImageModel>) shadowOf(picker).getResultIntent().getSerializableExtra("selecteImage");
        assertEquals(1, picked.size());
        assertEquals(video.getAbsolutePath(), picked.get(0).getPhotoPath());
    }

    /** Picks the one video and presses send. */
    private PhoneVideoActivity pickAndSend() throws InterruptedException {
        PhoneVideoActivity picker = openFromYearBook();
        Button send = picker.findViewById(R.id.phone_image_activity_select_btn);
        cell(picker).findViewById(R.id.ll_select).performClick();
        // The send button's label shows the selection count, so "(1)" confirms the tap on
        // ll_select registered before send is pressed.
        host.idleUntil(() -> send.getText().toString().contains("(1)"));
        send.performClick();
        return picker;
    }

    @Test
    public void aVideoOverTheLengthLimitIsClippedFirst() throws Exception {
        // 180000 ms, three minutes, is over the picker's limit, so the limit lies somewhere
        // between one and three minutes.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        PhoneVideoActivity picker = pickAndSend();

        Intent clip = shadowOf(picker).getNextStartedActivity();
        assertEquals(ClipVideoActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), clip.getStringExtra("Uri"));
        // The picker stays open while the clip screen works, so it can still receive the clipped
        // video.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void aVideoWithoutReadableLengthIsNotSent() throws Exception {
        // No duration metadata is added here, so the retriever has no length to report and the
        // picker shows the toast asserted below instead of sending.
        PhoneVideoActivity picker = pickAndSend();

        assertEquals("资源文件有问题", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** Taps the video's picture in the picker and opens the player it asks for. */
    private VideoPlayerActivity tapToPlay() throws InterruptedException {
        PhoneVideoActivity picker = openFromYearBook();
        cell(picker).findViewById(R.id.phone_image_activity_item_rl).performClick();
        return (VideoPlayerActivity) host.startNext(picker);
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        // The DataSource is built from the same Uri the player uses; MediaInfo(60000, 0) gives a
        // one-minute length with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(video.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayerActivity player = tapToPlay();
        VideoView view = player.findViewById(R.id.paly_video);
        // The duration becomes 60000 only once the player has prepared the registered media, which
        // proves the tapped file was the one opened.
        host.idleUntil(() -> view.getDuration() == 60000);

        // the controller bar over the video carries its name
        java.lang.reflect.Field bar = VideoPlayerActivity.class.getDeclaredField("mCustomMediaController");
        // The controller is reached through its private field name, so renaming that field in
        // VideoPlayerActivity breaks this test.
        bar.setAccessible(true);
        TextView name = ((View) bar.get(player)).findViewById(R.id.mediacontroller_file_name_tv);
        assertEquals("party.mp4", name.getText().toString());
        assertFalse(player.isFinishing());
    }

    /** The device's media store: the one video file. */
    public static class DeviceVideos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection, so addRow's eleven values must match the
            // picker's column count and order, or MatrixCursor throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other media store URI gets an empty cursor with the same columns, so nothing
            // besides this one video is listed.
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                // _id, _data, _display_name, _size, width, height, datetaken, date_modified, bucket_id, bucket_display_name, duration
                cursor.addRow(new Object[]{"v-1", video.getAbsolutePath(), video.getName(), video.length(), 640, 360, 0L, 1700000000L, "b-1", "Camera", 60000L});
            }
            return cursor;
        }

        // nothing is written to the media store in these tests
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
