/*
 * Tests CrashManager and CrashExceptionManager with real threads and a PlatformStandIn reached
 * over HTTP. startPlatform logs in so that reports carry a token, then clears the request log and
 * the stored records, so each test starts empty. crashOnAThread installs the hook and throws on a
 * worker thread, and awaitReport polls for the addMonitorCount request. tearDown restores the
 * default handler saved at construction, stops the server, and clears platform.url and the Room
 * store, so no hook or record carries over into the next test.
 */
package patriarch.monitor;

import android.os.Looper;

import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.room.entity.CrashExceptionDaoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import patriarch.monitor.data.CrashExceptionManager;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crash records kept and sent: the crash hook stores an uncaught exception, checkException posts the
 * stored records to the platform and clears them once it answers code 200.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashJobTest {

    private PlatformStandIn standIn;
    /**
     * Captured when the instance is built, before any test installs a hook, so tearDown can put
     * back the handler that was there first.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty("platform.url");
        patriarch.home.PlatformHost.forgetRoomStore();
    }

    /** Starts the platform and logs in there (reports go out with the user's token only). */
    private void startPlatform(String folder) throws Exception {
        // The server runs over the test resources in /common/<folder>; the line below sets its
        // base URL as platform.url, which tearDown clears.
        standIn = PlatformStandIn.start(0, new File(getClass().getResource("/common/" + folder).toURI()));
        System.setProperty("platform.url", standIn.baseUrl());
        HttpURLConnection login = (HttpURLConnection) new URL(standIn.baseUrl() + "/javaApi/login/validLogin").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        String reply = new String(readAll(login.getInputStream()), StandardCharsets.UTF_8);
        // The token is taken from the JSON reply with a regex, and find() fails the test if the
        // reply has none.
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(reply);
        assertTrue(token.find());
        LocalStorage.setToken(token.group(1));
        // The login request is dropped from the log, so only requests made afterwards are seen;
        // nothingIsSentWithoutStoredRecords relies on this to expect an empty list.
        standIn.clearRequests();
        CrashExceptionManager.getInstance().delCrashExceptionData();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops when read returns -1 at end of stream, or 0.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void crashOnAThread() throws InterruptedException {
        // The hook is installed before each crash. The thread is joined, so the hook has finished
        // storing the record before the caller reads the records.
        CrashManager.getInstance().init();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom in a worker");
            }
        });
        t.start();
        t.join();
    }

    private PlatformStandIn.Request awaitReport() throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep plus idling, about five seconds. Once the request
        // shows up, a further 100 ms and an idle let the reply be handled, clearing or keeping
        // records, before the caller checks.
        for (int i = 0; i < 100; i++) {
            for (PlatformStandIn.Request r : standIn.requests()) {
                if (r.path.equals("/javaApi/monitor/addMonitorCount")) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                    return r;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no crash report reached the platform");
    }

    @Test
    public void aCrashIsStoredThenSentAndCleared() throws Exception {
        startPlatform("crash");
        crashOnAThread();
        List<CrashExceptionDaoEntity> stored = CrashExceptionManager.getInstance().getCrashExceptionData();
        assertEquals(1, stored.size());
        // The stored details equal the exception's message exactly.
        assertEquals("boom in a worker", stored.get(0).exceptionDetails);

        CrashExceptionManager.getInstance().checkException();
        PlatformStandIn.Request report = awaitReport();

        assertEquals("POST", report.method);
        assertTrue(report.body.contains("\"type\":1"));
        assertTrue(report.body.contains("boom in a worker"));
        assertEquals(0, CrashExceptionManager.getInstance().getCrashExceptionData().size());
    }

    @Test
    public void theStartedAppKeepsACrash() throws Exception {
        // no hook installed by the test: the application installs it as it starts (the shipped build is the release one)
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom after the start");
        });
        t.start();
        t.join();
        assertEquals("boom after the start", CrashExceptionManager.getInstance().getCrashExceptionData().get(0).exceptionDetails);
    }

    @Test
    public void recordsStayWhenThePlatformRefusesTheReport() throws Exception {
        startPlatform("crash-refused");
        crashOnAThread();

        CrashExceptionManager.getInstance().checkException();
        // awaitReport only waits for the request. Since the "crash-refused" folder answers with
        // something other than code 200, the one record stays.
        awaitReport();

        assertEquals(1, CrashExceptionManager.getInstance().getCrashExceptionData().size());
    }

    @Test
    public void nothingIsSentWithoutStoredRecords() throws Exception {
        startPlatform("crash");
        CrashExceptionManager.getInstance().checkException();
        // There is no request to wait for, so a fixed 300 ms and an idle pass before checking that
        // none was made.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(standIn.requests().isEmpty());
    }

    @Test
    public void aCrashIsStoredThenHandedOnToTheEarlierHandler() throws Exception {
        startPlatform("crash");
        final List<Throwable> handedOn = new ArrayList<>();
        // Set before crashOnAThread calls init, so that this is the earlier handler; the crash
        // must be both stored and handed on exactly once.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        crashOnAThread();
        assertEquals(1, CrashExceptionManager.getInstance().getCrashExceptionData().size());
        assertEquals(1, handedOn.size());
        assertEquals("boom in a worker", handedOn.get(0).getMessage());
    }
}
