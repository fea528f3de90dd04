package patriarch.more;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import patriarch.R;
import platform.PlatformStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What part7's tests share: the platform stand-in on a free port serving a data folder under
 * src/test/resources/part7, a signed-in parent with one child, and a main looper pumped until a
 * reply has been handled.
 */
public final class Part7Host {

    public static final String USER_ID = "u-1001";
    public static final String STUDENT_ID = "s-2001";

    public final PlatformStandIn standIn;
    public final Application app;

    public Part7Host(String dataFolder) {
        standIn = PlatformStandIn.start(0, dataDir(dataFolder));
        System.setProperty("platform.url", standIn.baseUrl());
        app = RuntimeEnvironment.getApplication();
        freshEventBus();
        GlobalCommonVariable.getInstance().setApiUrl(standIn.baseUrl());
        String file = app.getString(R.string.key_user_info);
        put(file, R.string.key_UserId, USER_ID);
        put(file, R.string.key_StudentId, STUDENT_ID);
        put(file, R.string.key_StudentName, "林小满");
        put(file, R.string.key_value_class_name, "大一班");
        LocalStorage.setToken(signIn());
    }

    /** The token the platform hands out at sign-in (each data folder holds javaApi/login/smsLogin.json). */
    private String signIn() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(standIn.baseUrl() + "/javaApi/login/smsLogin").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write("{}".getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return new JSONObject(body.toString("UTF-8")).getJSONObject("data").getString("token");
        } catch (Exception e) {
            throw new AssertionError("sign-in at the platform stand-in failed", e);
        } finally {
            standIn.clearRequests();
        }
    }

    /**
     * The app's EventBus is a static singleton tied to the main looper it first saw; each
     * Robolectric test has its own, so a test starts with a fresh bus as a fresh process would.
     */
    private static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The data folder part7/<name> on the test class path (src/test/resources/part7/<name>). */
    private static File dataDir(String name) {
        try {
            return new File(Part7Host.class.getResource("/part7/" + name).toURI());
        } catch (Exception e) {
            throw new AssertionError("no test data folder part7/" + name, e);
        }
    }

    private void put(String file, int key, Object value) {
        SPUtils.put(app, file, app.getString(key), value);
    }

    public void stop() {
        standIn.stop();
        System.clearProperty("platform.url");
    }

    /** Pumps the main looper until the condition holds (network replies arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 20 s");
    }

    /** Lets the main looper and the network run for a while (replies to requests already sent). */
    public static void pump(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public boolean requested(String path) {
        for (PlatformStandIn.Request r : standIn.requests()) {
            if (r.path.equals(path) || r.path.startsWith(path + "/")) {
                return true;
            }
        }
        return false;
    }

    public PlatformStandIn.Request request(String path) {
        for (PlatformStandIn.Request r : standIn.requests()) {
            if (r.path.equals(path) || r.path.startsWith(path + "/")) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + standIn.requests().size());
    }

    /** Starts the activity the app asked for last, the way the system would. */
    public <T extends Activity> T startNext(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected a start of " + expected.getName() + ", got " + next);
        }
        ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
        return c.get();
    }
}
