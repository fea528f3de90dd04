package patriarch.upload;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upload queue outlives the upload service: a dynamic published while no upload service runs
 * stays queued, and the service uploads it and records the dynamic once it starts (as at the next
 * app start) and the OSS endpoint is known.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadResumeTest {

    @Rule
    public UploadRig rig = new UploadRig();

    @Test
    public void aBatchLeftUnfinishedIsUploadedWhenTheServiceStartsAgain() throws Exception {
        rig.startPlatform();
        // published while no upload service runs: the batch stays queued in the upload tables
        byte[] bytes = rig.publishAPhoto();
        rig.host.settle();
        assertTrue(rig.oss.calls.isEmpty());

        rig.startUploads();
        // the service checks the queue once the OSS endpoint is known, every second until then
        for (int i = 0; i < 100 && !rig.host.requested("/api/Album/AddOrUpdateHomeMood"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        rig.assertUploadedAndRecorded(bytes);
    }
}
