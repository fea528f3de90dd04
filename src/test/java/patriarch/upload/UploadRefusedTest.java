package patriarch.upload;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;

import patriarch.upload.httpupload.BatchUploadFileModel;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.manage.UploadTaskManage;
import platform.PlatformStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An upload the OSS service refuses: each refusal is reported to the platform's monitor as an OSS
 * record (type 2, with OSS's error code); after its tries the file stays pending, so the dynamic is
 * not recorded without its photo, and when the app is left and opened again the upload queue
 * uploads it and records the dynamic.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRefusedTest {

    @Rule
    public UploadRig rig = new UploadRig();

    @Test
    public void aRefusedUploadIsReportedAndUploadedWhenTheAppOpensAgain() throws Exception {
        rig.startPlatform();
        rig.oss.refuse = true;
        rig.startUploads();
        byte[] bytes = rig.publishAPhoto();

        rig.host.idleUntil(() -> rig.host.requested("/javaApi/monitor/addMonitorCount")
                && (rig.host.requested("/api/Album/AddOrUpdateHomeMood") || aFileFailed()));
        PlatformStandIn.Request report = rig.host.request("/javaApi/monitor/addMonitorCount");
        assertTrue(report.body, report.body.contains("\"type\":2") && report.body.contains("AccessDenied"));
        assertTrue(rig.oss.objects.isEmpty());
        assertFalse(rig.host.requested("/api/Album/AddOrUpdateHomeMood"));

        rig.oss.refuse = false;
        // the user leaves the home screen with two back presses, which stops all uploads, and opens
        // the app again: the upload service checks the queue as at each start
        HttpUploadManage.getInstance(rig.host.app).stopUploadThread();
        UploadTaskManage.getInstance().checkUploadTask();
        rig.host.idleUntil(() -> rig.host.requested("/api/Album/AddOrUpdateHomeMood"));
        rig.assertUploadedAndRecorded(bytes);
    }

    private boolean aFileFailed() {
        for (BatchUploadFileModel batch : HttpUploadManage.getInstance(rig.host.app).uploadMap.values()) {
            for (UploadFileModel file : batch.getConcurrentFile().values()) {
                if (file.getUploadState() == UploadState.上传失败) {
                    return true;
                }
            }
        }
        return false;
    }
}
