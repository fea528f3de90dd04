/*
 * Checks AddWorksActivity on its upload path. Each test builds an UploadHost on the "works_add"
 * data, starts the screen with the extras another screen would hand over, and taps tvUpload. On
 * Wi-Fi with uploads started, the first test waits until the platform records AddWorkBookFile. It
 * then reads the object-store log to check that the photo went up in three calls and that the
 * work's record names the same key. On mobile data, the tap is followed by one looper idle, so a
 * test sees the screen's first answer: it closes, keeps the album photo, or shows a prompt with
 * the video's size.
 */
package patriarch.work_collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookFileModel;
import patriarch.pictorial_notes.UploadHost;

/** Adding a work to a collection: the photo the works camera took goes up, then the work's record. */
@RunWith(RobolectricTestRunner.class)
public class AddWorksActivityTest {
    /**
     * Each test assigns this as its first step, since only some tests start uploads; tearDown
     * stops whichever host the test made.
     */
    private UploadHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void theCapturedPhotoIsUploadedThenAddedToItsCollection() throws Exception {
        host = new UploadHost("works_add");
        host.startUploads();
        JobHost.onWifi(host.app);
        File photo = UploadHost.photo("work.jpg");
        // what the works camera hands over
        Intent intent = new Intent(host.app, AddWorksActivity.class).putExtra("works_book_id", "W1").putExtra("jpegName", photo.getAbsolutePath());
        AddWorksActivity screen = Robolectric.buildActivity(AddWorksActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(com.melvelor.patriarch.R.id.edit_input)).setText("春天的花");
        // Clears requests recorded while the screen started, so the lookups below only see what
        // the upload tap caused.
        host.platform.clearRequests();

        screen.findViewById(R.id.tvUpload).performClick();
        UploadHost.idleUntil(() -> host.request("/api/Workbook/AddWorkBookFile") != null);

        // the photo went to the object store (start, its bytes, complete), then the work's record
        List<String> store = host.store.lines();
        // Three store calls are expected: the start, the single call carrying the photo's bytes,
        // then the complete call. Index 1 is the bytes call.
        assertEquals(3, store.size());
        // The key is the part of the request line between the "PUT /family-files/" prefix and the
        // first '?'. For example, "PUT /family-files/a/b.jpg?x=1" gives "a/b.jpg".
        String key = store.get(1).substring("PUT /family-files/".length(), store.get(1).indexOf('?'));
        // The key must hold a segment of eight digits and a name of 36 hex digits and dashes,
        // ending in .jpg.
        assertTrue(key, key.matches("Oss/Android/ChildMobile/\\d{8}/Photo/[-0-9a-f]{36}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), host.store.calls.get(1).body);
        // The complete call must target the same key with an uploadId query, tying all three calls
        // to one object.
        assertTrue(store.get(2), store.get(2).matches("POST /family-files/" + key + "\\?uploadId=up-\\d+"));
        JSONObject work = new JSONObject(host.request("/api/Workbook/AddWorkBookFile").body);
        assertEquals("W1", work.getString("BookId"));
        assertEquals("C1", work.getString("StudentId"));
        assertEquals("春天的花", work.getString("Intro"));
        assertEquals(0, work.getInt("FileType"));
        // The record points at the stored object by the key the PUT used, not at the local file
        // path.
        assertEquals(key, work.getString("FilePath"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadingOnMobileDataWithNoWorkChosenClosesTheScreen() throws Exception {
        host = new UploadHost("works_add");
        // Neither jpegName nor a video path is given, so the screen starts with no work chosen.
        Intent intent = new Intent(host.app, AddWorksActivity.class).putExtra("works_book_id", "W1");
        AddWorksActivity screen = Robolectric.buildActivity(AddWorksActivity.class, intent).setup().get();

        uploadOnMobileData(screen);
        // With no work chosen, the mobile-data tap ends with the screen finishing.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uploadingAnAlbumPhotoKeepsItInTheAlbum() throws Exception {
        host = new UploadHost("works_add");
        File photo = UploadHost.photo("album.jpg");
        AddWorksActivity screen = Robolectric.buildActivity(AddWorksActivity.class, albumPhotoReplacingWorkF1(host, photo)).setup().get();

        // on mobile data the upload first asks to go on; the photo stays in the album meanwhile
        uploadOnMobileData(screen);
        // The album photo must still exist after the tap, so the screen must not remove it while
        // the mobile-data prompt waits.
        assertTrue(photo.exists());
    }

    @Test
    public void aVideoRecordedInTheWorksCameraIsTheWorkToUpload() throws Exception {
        host = new UploadHost("works_add");
        File video = UploadHost.photo("work.mp4");
        // 2048 zero bytes give an exact size: 2048 / 1024 = 2.00, which the prompt is expected to
        // show as "2.00KB".
        Files.write(video.toPath(), new byte[2048]);
        // what the works camera hands over after a recording
        Intent intent = new Intent(host.app, AddWorksActivity.class).putExtra("works_book_id", "W1")
                .putExtra("works_record_video_path", video.getAbsolutePath()).putExtra("is_record_video", true);
        AddWorksActivity screen = Robolectric.buildActivity(AddWorksActivity.class, intent).setup().get();

        // on mobile data the upload first asks to go on, giving the size of the recording
        uploadOnMobileData(screen);
        // The screen stays open while the prompt waits for an answer.
        assertFalse(screen.isFinishing());
        // re_video shown and re_ucrop gone means the recording, not a photo, was taken as the
        // work.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.re_video).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.re_ucrop).getVisibility());
        String asked = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(asked, asked.contains("2.00KB"));
    }

    /** What the works list hands over when a photo of the phone's album replaces the work F1. */
    static Intent albumPhotoReplacingWorkF1(UploadHost host, File photo) {
        // The file's path is the album photo itself, so tests can compare the uploaded bytes with
        // it and check that it still exists afterwards.
        WorkbookFileModel file = new WorkbookFileModel();
        file.setFileId("F1");
        file.setFileType(0);
        file.setFilePath(photo.getAbsolutePath());
        StudentWorkbookInfoModel work = new StudentWorkbookInfoModel();
        work.setBookId("W1");
        work.setFileInfo(file);
        // The model travels as an extra under TYPE_WORKS_FILE_INFOR, next to the int 2 under
        // TYPE_IS_FROM_WHO; AddWorksAlbumUploadTest checks that the resulting update carries Id
        // F1.
        return new Intent(host.app, AddWorksActivity.class).putExtra(AddWorksActivity.TYPE_IS_FROM_WHO, 2)
                .putExtra(AddWorksActivity.TYPE_WORKS_FILE_INFOR, work);
    }

    /** Taps upload on mobile data (no Wi-Fi) and lets the screen answer. */
    private static void uploadOnMobileData(AddWorksActivity screen) {
        // Both static flags are set, Wi-Fi off and mobile on. Being static, they keep these values
        // for any later code in the same process.
        BaseApplication.S_IsWifiConnection = false;
        BaseApplication.S_IsMobileConnection = true;
        screen.findViewById(R.id.tvUpload).performClick();
        // One idle runs what the click posted to the main looper, so the prompt or the finish is
        // in place when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
