package patriarch.download;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import patriarch.common.BadgeView;
import patriarch.model.DownloadInfo;
import platform.PlatformStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads to the gallery with the home page's download badge: DownloadFileDal queues the file in
 * DownloadManager, the file lands in DCIM/Camera, and DownloadBroadcastReceiver keeps the badge on
 * the number of queued downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    private PlatformStandIn standIn;
    private Application app;
    private BadgeView badge;
    private LinearLayout badgeBox;

    private static File dataDir(String name) {
        try {
            return new File(DownloadJobTest.class.getResource(name).toURI());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        standIn = PlatformStandIn.start(0, dataDir("/common/download"));
        System.setProperty("platform.url", standIn.baseUrl());
        app = RuntimeEnvironment.getApplication();
        badge = new BadgeView(app);
        badgeBox = new LinearLayout(app);
        app.registerReceiver(new DownloadBroadcastReceiver(badge, badgeBox),
                new IntentFilter("patriarch.download.DownloadBroadcastReceiver"));
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("platform.url");
    }

    /** Runs the main looper until cond holds or 5 s pass (the download runs on a pool thread). */
    private void runUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photoIsDownloadedToTheGalleryAndTheBadgeFollowsTheQueue() throws Exception {
        DownloadManager manager = DownloadService.getDownloadManager(app);
        new DownloadFileDal(app).DownlodFile(standIn.baseUrl() + "/img/a.jpg", "", DownloadFileDal.DOWNLOAD_IMAGE);

        // While the file is queued the badge shows it.
        shadowOf(Looper.getMainLooper()).idle();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        runUntil(() -> manager.getDownloadInfoListCount() == 0);

        File[] files = camera.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpg"));
        assertArrayEquals("JPEGDATA".getBytes(), Files.readAllBytes(files[0].toPath()));
        assertEquals("GET", standIn.requests().get(standIn.requests().size() - 1).method);
        assertEquals("/img/a.jpg", standIn.requests().get(standIn.requests().size() - 1).path);
        // Done: the queue is empty again, and the badge with it.
        assertEquals("0", badge.getText().toString());
        assertEquals(View.GONE, badgeBox.getVisibility());
    }

    @Test
    public void aFailedDownloadStaysQueuedAsFailedAndCanBeRemoved() throws Exception {
        DownloadManager manager = DownloadService.getDownloadManager(app);
        // A server that is gone: nothing answers on its port any more.
        PlatformStandIn gone = PlatformStandIn.start(0, dataDir("/common/download"));
        String deadUrl = gone.baseUrl() + "/img/a.jpg";
        gone.stop();
        File target = new File(app.getCacheDir(), "missing.mp4");
        manager.addNewDownload(deadUrl, "missing.mp4", target.getAbsolutePath(),
                true, false, DownloadFileDal.DOWNLOAD_VIDEO, null);
        runUntil(() -> manager.getDownloadInfoList().get(0).state == DownloadInfo.STATE_FAILURE);

        List<DownloadInfo> queued = manager.getDownloadInfoList();
        assertEquals(1, queued.size());
        assertEquals(DownloadInfo.STATE_FAILURE, queued.get(0).state);
        assertFalse(target.exists());
        // A new manager (the receiver makes one) reads the same stored queue.
        assertEquals(1, new DownloadManager(app).getDownloadInfoListCount());

        manager.removeDownload(queued.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, manager.getDownloadInfoListCount());
        assertEquals("0", badge.getText().toString());
    }
}
