/*
 * Loads pictures through ImgLoader.displayProgressImage from a local server that PlatformStandIn
 * serves from a resource folder, records every progress callback and checks how the progress ends.
 * idleUntilComplete alternates main-looper idling with short sleeps until a callback reports
 * completion. This lets results posted to the main thread be delivered while network threads keep
 * working. The cases cover a full download, a URL with no image, a load cleared early, a screen
 * stopped and resumed, and a reply without a length. Several cases also check that ProgressManager
 * drops the URL's listener once the load ends.
 */
package com.cyrolix.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrolix.glide.progress.OnProgressListener;
import com.cyrolix.glide.progress.ProgressManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

/** Image loading with progress (ImgLoader over Glide and ProgressManager's OkHttp client) against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImgLoaderProgressTest {
    private PlatformStandIn platform;
    private Activity activity;
    /**
     * One entry per callback, holding the percentage, the bytes read and the total bytes, with the
     * longs cast to int. complete keeps that callback's flag at the same index.
     */
    private final List<int[]> progress = new ArrayList<>();
    private final List<Boolean> complete = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test and stopped in tearDown; requests() lists what
        // it received.
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/network/img").toURI()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private OnProgressListener recorder() {
        return new OnProgressListener() {
            @Override
            public void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes) {
                progress.add(new int[]{percentage, (int) bytesRead, (int) totalBytes});
                complete.add(isComplete);
            }
        };
    }

    /** An image view of a fixed size, so Glide needs no layout pass to size the request. */
    private ImageView imageView() {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
        return imageView;
    }

    private void idleUntilComplete() throws InterruptedException {
        // Gives up after 15 seconds, so a load that never completes fails on the assertions
        // instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!complete.contains(true) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs whatever was posted together with the final callback, such as setting
        // the drawable.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageFromPlatformReportsByteProgressAndShowsIt() throws Exception {
        String url = platform.baseUrl() + "/images/cover.png";
        long size = new File(getClass().getResource("/network/img/images/cover.png").toURI()).length();
        ImageView imageView = imageView();

        ImgLoader.Companion.get().displayProgressImage(activity, url, imageView, recorder());
        idleUntilComplete();

        assertTrue("the picture is fetched from the platform", platform.requests().get(0).path.equals("/images/cover.png"));
        // first the start signal, then the bytes of the body as they are read, then completion
        assertEquals(1, progress.get(0)[0]);
        boolean sawAllBytes = false;
        for (int[] p : progress) {
            // Looks for a callback in which the bytes read and the total both equal the file's
            // size, however the reads before it were split.
            if (p[1] == size && p[2] == size) sawAllBytes = true;
        }
        assertTrue("the listener sees the whole body read", sawAllBytes);
        assertTrue(complete.get(complete.size() - 1));
        assertEquals(100, progress.get(progress.size() - 1)[0]);
        assertTrue(imageView.getDrawable() != null);
        // the listener is dropped once the load has ended
        assertNull(ProgressManager.Companion.getProgressListener(url));
    }

    @Test
    public void urlThatIsNoImageStillEndsTheProgress() throws Exception {
        // Loading this path yields no image, yet the progress must still end complete at 100 and
        // the listener must still be dropped.
        String url = platform.baseUrl() + "/images/missing.png";
        ImageView imageView = imageView();

        ImgLoader.Companion.get().displayProgressImage(activity, url, imageView, recorder());
        idleUntilComplete();

        assertFalse(complete.isEmpty());
        assertTrue(complete.get(complete.size() - 1));
        assertEquals(100, progress.get(progress.size() - 1)[0]);
        assertNull(ProgressManager.Companion.getProgressListener(url));
    }

    @Test
    public void aLoadClearedBeforeItEndsDropsItsListener() throws Exception {
        // e.g. a list row recycled while its picture still loads
        String url = platform.baseUrl() + "/images/cover.png";
        ImageView imageView = imageView();

        ImgLoader.Companion.get().displayProgressImage(activity, url, imageView, recorder());
        // The load is cleared at once, without idling, so the listener must be gone as soon as
        // clear returns.
        Glide.with(activity).clear(imageView);

        assertNull(ProgressManager.Companion.getProgressListener(url));
    }

    @Test
    public void aLoadStoppedWithItsScreenStillEndsTheProgressWhenTheScreenComesBack() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        activity = screen.get();
        // Creating Glide's request manager for this activity and idling first ties Glide to the
        // activity's lifecycle before the load. That way the stop below pauses the request and the
        // restart resumes it.
        Glide.with(activity);
        shadowOf(Looper.getMainLooper()).idle();
        String url = platform.baseUrl() + "/images/cover.png";

        ImgLoader.Companion.get().displayProgressImage(activity, url, imageView(), recorder());
        screen.pause().stop();
        // A restart runs onRestart and onStart, then resume; the paused load must then finish and
        // report 100.
        screen.restart().resume();
        idleUntilComplete();

        assertTrue(complete.get(complete.size() - 1));
        assertEquals(100, progress.get(progress.size() - 1)[0]);
    }

    @Test
    public void imageOfUnknownLengthEndsAtOneHundredWithItsByteCount() throws Exception {
        // a chunked reply carries no length, so OkHttp gives the body's length as -1
        byte[] png = Files.readAllBytes(new File(getClass().getResource("/network/img/images/cover.png").toURI()).toPath());
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/chunked.png", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            // Closing the stream ends the chunked body.
            try (OutputStream out = exchange.getResponseBody()) { out.write(png); }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/chunked.png";
            ImgLoader.Companion.get().displayProgressImage(activity, url, imageView(), recorder());
            idleUntilComplete();
        } finally {
            server.stop(0);
        }

        // Even without a known total, no percentage may go below 0 or above 100.
        for (int[] p : progress) assertTrue("percentage " + p[0] + " lies in 0-100", p[0] >= 0 && p[0] <= 100);
        int[] last = progress.get(progress.size() - 1);
        assertEquals(100, last[0]);
        // At the end, the byte count fills both the read and total fields, so the final callback
        // reports the real size.
        assertEquals(png.length, last[1]);
        assertEquals(png.length, last[2]);
    }
}
