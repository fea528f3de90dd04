package patriarch.upload;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Background upload of a published dynamic: the upload service (started as MainActivity starts
 * it, with the OSS settings the platform hands out) puts the photo of a family dynamic into the
 * OSS bucket, and once the batch is complete the dynamic is recorded on the platform with the
 * photo's bucket path.
 */
@RunWith(RobolectricTestRunner.class)
public class OssUploadJobTest {

    @Rule
    public UploadRig rig = new UploadRig();

    @Test
    public void aPublishedPhotoGoesToTheBucketAndTheDynamicIsRecorded() throws Exception {
        rig.startPlatform();
        rig.startUploads();
        byte[] bytes = rig.publishAPhoto();

        rig.host.idleUntil(() -> rig.host.requested("/api/Album/AddOrUpdateHomeMood"));
        rig.assertUploadedAndRecorded(bytes);
    }
}
