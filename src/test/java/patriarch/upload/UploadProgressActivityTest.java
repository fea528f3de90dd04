/*
 * Checks the upload transfer list against the HttpUploadManage queue, which the tests fill by
 * hand. The first test points the app at a platform server through the platform.url property and
 * waits for ALiOssConfig to learn its endpoint. It registers UploadBroadCastReceiver on a badge,
 * queues one empty batch, deletes it with a long click and the confirm dialog, and then checks the
 * queue, the list and the badge. The second test queues a half-sent file with its upload thread
 * and checks the progress text that the update listener writes into the laid-out row.
 */
package patriarch.upload;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;

import patriarch.JobHost;
import patriarch.R;
import patriarch.common.BadgeView;
import patriarch.upload.httpupload.BatchUploadFileModel;
import patriarch.upload.httpupload.HttpURLUploadPiecePhotoThread;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;
import patriarch.upload.oss.ALiOssConfig;
import platform.PlatformStandIn;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transfer list and the home page's upload badge: UploadProgressActivity lists the queued
 * upload batches; deleting one takes it out of the queue and the badge (UploadBroadCastReceiver)
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProgressActivityTest {

    private PlatformStandIn standIn;

    /**
     * Clears the property and stops the manager's upload threads so the next test starts without
     * them.
     */
    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("platform.url");
        HttpUploadManage.getInstance(RuntimeEnvironment.getApplication()).stopUploadThread();
    }

    @Test
    public void aQueuedBatchIsListedAndDeletingItEmptiesTheBadge() throws Exception {
        standIn = PlatformStandIn.start(0, new File(getClass().getResource("/common/upload").toURI()));
        System.setProperty("platform.url", standIn.baseUrl());
        // as MainActivity does at start: the OSS upload configuration from the platform
        ALiOssConfig.getInstance().initProvider();
        // Waits up to 100 times 50 ms, about five seconds, because the endpoint is filled in after
        // initProvider returns; an empty string means it is not known yet.
        for (int i = 0; i < 100 && ALiOssConfig.getInstance().endpoint.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(standIn.baseUrl(), ALiOssConfig.getInstance().endpoint);
        Application app = RuntimeEnvironment.getApplication();
        BadgeView badge = new BadgeView(app);
        LinearLayout badgeBox = new LinearLayout(app);
        // as HomeFragment registers it
        app.registerReceiver(new UploadBroadCastReceiver(badge, badgeBox), new IntentFilter(UploadBroadCastReceiver.class.getName()));
        HttpUploadManage manage = HttpUploadManage.getInstance(app);
        BatchUploadFileModel batch = new BatchUploadFileModel();
        batch.setBatchId("b-1");
        batch.setResourcesType(UploadResourcesType.成长图片);
        // The batch goes into both uploadMap and uploadIdList; after the deletion the test checks
        // the map entry and the list adapter.
        manage.uploadMap.put("b-1", batch);
        manage.uploadIdList.add("b-1");

        UploadProgressActivity activity = Robolectric.buildActivity(UploadProgressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.upload_progress_activity_file_lv);
        assertEquals(1, list.getAdapter().getCount());

        // getView builds a row for position 0, because the long-click listener takes the clicked
        // view as an argument.
        View row = list.getAdapter().getView(0, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 40 times, about two seconds, and idles the main looper each time so the
        // deletion broadcast reaches the receiver; the badge text stays empty until then.
        for (int i = 0; i < 40 && badge.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(manage.uploadMap.containsKey("b-1"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0", badge.getText().toString());
        assertEquals(View.GONE, badgeBox.getVisibility());
    }

    @Test
    public void aFileUnder100BytesShowsItsProgressWhileUploading() throws Exception {
        standIn = PlatformStandIn.start(0, new File(getClass().getResource("/common/upload").toURI()));
        Application app = RuntimeEnvironment.getApplication();
        File note = new File(app.getFilesDir(), "note.jpg");
        // A 50-byte file with 25 bytes sent: 25 / 50 gives the 50.00% expected below.
        Files.write(note.toPath(), new byte[50]);
        UploadFileModel file = new UploadFileModel(note.getPath());
        file.setServerId("f-1");
        file.setBatchdId("b-2");
        file.setUploadState(UploadState.正在上传);
        file.setProgressLength(25);
        HttpUploadManage manage = HttpUploadManage.getInstance(app);
        BatchUploadFileModel batch = new BatchUploadFileModel();
        batch.setBatchId("b-2");
        batch.setResourcesType(UploadResourcesType.成长图片);
        batch.addUploadInfo(file);
        manage.uploadMap.put("b-2", batch);
        manage.uploadIdList.add("b-2");
        // The thread is registered under the file's server id, f-1.
        manage.uploadThread.put("f-1", new HttpURLUploadPiecePhotoThread(app, null, file));

        UploadProgressActivity activity = Robolectric.buildActivity(UploadProgressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.upload_progress_activity_file_lv);
        // Lays the list out at 1080 by 1920 so it has child rows; without this, getChildAt(0)
        // would have no row to return.
        JobHost.layOut(list, 1080, 1920);
        // Pushes the update for batch b-2, which rewrites the progress text in the row.
        manage.getUpdateListener().updateUi("b-2", file);

        TextView progress = list.getChildAt(0).findViewById(R.id.tv_file_progress);
        assertEquals("50.00%", progress.getText().toString());
    }
}
