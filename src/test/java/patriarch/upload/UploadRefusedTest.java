package patriarch.upload;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformStandIn;

import static org.junit.Assert.assertTrue;

/**
 * An upload the OSS service refuses: each refusal is reported to the platform's monitor as an OSS
 * record (type 2, with OSS's error code); after its tries the file counts as done (the upload
 * manager treats a failed file like a finished one), so the queue does not stall and the dynamic
 * is still recorded, without the photo in the bucket.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadRefusedTest {

    @Rule
    public UploadRig rig = new UploadRig();

    @Test
    public void aRefusedUploadIsReportedAndThenGivenUp() throws Exception {
        rig.startPlatform();
        rig.oss.refuse = true;
        rig.startUploads();
        rig.publishAPhoto();

        rig.host.idleUntil(() -> rig.host.requested("/api/Album/AddOrUpdateHomeMood") && rig.host.requested("/javaApi/monitor/addMonitorCount"));
        PlatformStandIn.Request report = rig.host.request("/javaApi/monitor/addMonitorCount");
        assertTrue(report.body, report.body.contains("\"type\":2") && report.body.contains("AccessDenied"));
        assertTrue(rig.oss.objects.isEmpty());
    }
}
