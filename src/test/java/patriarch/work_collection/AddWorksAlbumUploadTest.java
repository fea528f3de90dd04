package patriarch.work_collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import patriarch.JobHost;
import patriarch.R;
import patriarch.pictorial_notes.UploadHost;

/**
 * A photo of the phone's album replacing a work goes up, then the work's record is updated. A class
 * of its own, as the upload service outlives each case of AddWorksActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWorksAlbumUploadTest {
    private UploadHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void anAlbumPhotoReplacingAWorkIsUploaded() throws Exception {
        host = new UploadHost("works_add");
        host.startUploads();
        JobHost.onWifi(host.app);
        File photo = UploadHost.photo("album.jpg");
        AddWorksActivity screen = Robolectric.buildActivity(AddWorksActivity.class, AddWorksActivityTest.albumPhotoReplacingWorkF1(host, photo)).setup().get();
        host.platform.clearRequests();

        screen.findViewById(R.id.tvUpload).performClick();
        UploadHost.idleUntil(() -> host.request("/api/Workbook/UpdateWorkbookFile") != null);

        assertArrayEquals(Files.readAllBytes(photo.toPath()), host.store.calls.get(1).body);
        JSONObject record = new JSONObject(host.request("/api/Workbook/UpdateWorkbookFile").body);
        assertEquals("F1", record.getString("Id"));
    }
}
