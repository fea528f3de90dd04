package patriarch.upload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import patriarch.JobHost;
import patriarch.album.SendBlogActivity;
import patriarch.common.image.PhoneImageModel;
import patriarch.upload.oss.ALiOssConfig;
import patriarch.upload.service.UploadFileService;
import platform.ObjectStorageStandIn;
import platform.PlatformStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the upload tests share: the platform stand-in handing out a local OSS bucket stand-in as the
 * upload endpoint, the app's upload start (OSS settings, upload service), a family dynamic with one
 * photo published from SendBlogActivity, and the check that it reached the bucket and the platform.
 * A JUnit rule: the servers stop after each test.
 */
class UploadRig extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    JobHost host;
    ObjectStorageStandIn oss;

    @Override
    protected void after() {
        if (host != null) {
            host.stop();
        }
        if (oss != null) {
            oss.close();
        }
        folder.delete();
    }

    /** The platform hands out the local bucket as the OSS endpoint and accepts the dynamic. */
    void startPlatform() throws Exception {
        oss = ObjectStorageStandIn.start();
        folder.create();
        File data = folder.newFolder("platform");
        JobHost.reply(data, "javaApi/ossFile/getRamOssInfo/cross", "{\"bucketName\":\"family-files\",\"endPoint\":\"" + oss.url()
                + "\",\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\",\"securityToken\":\"st\",\"expiration\":\"2099-01-01T00:00:00Z\"}");
        JobHost.reply(data, "api/Album/AddOrUpdateHomeMood", "\"true\"");
        host = new JobHost(data);
    }

    /** As MainActivity does at start: the OSS settings, then the upload service in the foreground. */
    void startUploads() {
        ALiOssConfig.getInstance().initProvider();
        Robolectric.buildService(UploadFileService.class, new Intent().putExtra(UploadFileService.SERVICE_BACKGROUND, false)).create().startCommand(0, 1);
    }

    /** Publishes a family dynamic with one photo from SendBlogActivity; returns the photo's bytes. */
    byte[] publishAPhoto() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/kite.jpg");
        photo.getParentFile().mkdirs();
        byte[] bytes = "JPEG-KITE".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        PhoneImageModel picked = new PhoneImageModel();
        picked.setId("i-1");
        picked.setName(photo.getName());
        picked.setPhotoPath(photo.getAbsolutePath());
        ArrayList<PhoneImageModel> selection = new ArrayList<>();
        selection.add(picked);
        Intent intent = new Intent(host.app, SendBlogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selecteImage", selection);
        intent.putExtras(bundle);
        SendBlogActivity blog = Robolectric.buildActivity(SendBlogActivity.class, intent).setup().get();
        blog.mTxtPublished.performClick();
        return bytes;
    }

    /** The photo is in the bucket under the album photo folder, and the dynamic names its path. */
    void assertUploadedAndRecorded(byte[] bytes) {
        assertEquals(1, oss.objects.size());
        String key = oss.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("/family-files/" + UploadFileServerPath.pathAlbumPhoto) && key.endsWith(".jpg"));
        assertArrayEquals(bytes, oss.objects.get(key));
        PlatformStandIn.Request record = host.request("/api/Album/AddOrUpdateHomeMood");
        assertTrue(record.body, record.body.contains(key.substring("/family-files/".length())));
    }
}
