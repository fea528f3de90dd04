package patriarch.home;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.time.Duration;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.google.gson.Gson;
import com.melvelor.data.mmkv.LocalStorage;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.config.AppConfig;
import patriarch.home.login.SaveUserInfo;
import patriarch.model.UserLoginModel;
import platform.PlatformStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support of the start, login and home tests: the platform stand-in on a free port serving a data folder of
 * src/test/resources/home/, the app pointed at it, and waiting for what the app does on the main
 * looper (replies of the network threads arrive there).
 */
public final class PlatformHost {

    public final PlatformStandIn standIn;

    private PlatformHost(PlatformStandIn standIn) {
        this.standIn = standIn;
    }

    /** Starts the stand-in with src/test/resources/home/{folder} and sets platform.url. */
    public static PlatformHost start(String folder) throws Exception {
        forgetApplicationSingletons();
        URL url = PlatformHost.class.getResource("/home/" + folder);
        if (url == null) {
            throw new IllegalArgumentException("no data folder home/" + folder);
        }
        PlatformStandIn standIn = PlatformStandIn.start(0, new File(url.toURI()));
        System.setProperty("platform.url", standIn.baseUrl());
        // BaseApplication made its request signer before the setting was in place: as it does at start
        new ApiHttpSign(RuntimeEnvironment.getApplication(), SoftMethod.getServerTimeUrl(), AppConfig.AppID, "");
        return new PlatformHost(standIn);
    }

    /**
     * A login done before: the platform's SMS-login reply (its data folder's javaApi/login/smsLogin)
     * saved the way the login screen saves it, and the platform address the launcher fetched.
     */
    public UserLoginModel signedIn() throws Exception {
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
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        Gson gson = new Gson();
        JsonObject reply = gson.fromJson(body.toString("UTF-8"), JsonObject.class);
        UserLoginModel model = gson.fromJson(reply.get("data"), UserLoginModel.class);
        Application app = RuntimeEnvironment.getApplication();
        SaveUserInfo.saveUserInfo(app, model);
        SPUtils.put(app, GetResourcesUtils.getResourcesString(app, R.string.key_user_info),
                GetResourcesUtils.getResourcesString(app, R.string.key_StudentId), model.getStudentId());
        // the first start before it: the privacy consent given and the guide seen
        LocalStorage.setPolicy(true);
        SPUtils.put(app, GetResourcesUtils.getResourcesString(app, R.string.key_path_soft_info),
                GetResourcesUtils.getResourcesString(app, R.string.key_isFristLogin), false);
        GlobalVariable.getGlobalVariable().setApiUrl(standIn.baseUrl());
        standIn.clearRequests();
        return model;
    }

    /**
     * The platform address the launcher fetched, and the platform's clock that the first signed
     * request of a session fetches (ApiHttpSign signs nothing before it has it).
     */
    public void launched() throws Exception {
        GlobalVariable.getGlobalVariable().setApiUrl(standIn.baseUrl());
        ApiHttpSign.splicingApiSignUrl(standIn.baseUrl());
        if (awaitRequest("/javaApi/homePage/getServerTime/cross", 5000) == null) {
            throw new IllegalStateException("the app did not ask for the platform's clock");
        }
        runFor(200);
    }

    /**
     * Robolectric gives each test a new Application, but static singletons created in an earlier test
     * of the same JVM still hold that earlier application's context (and its preferences).
     */
    private static void forgetApplicationSingletons() throws Exception {
        clearStatic("patriarch.common.GlobalVariable", "gv");
        clearStatic("com.eldevio.common.GlobalCommonVariable", "globalCommonVariable");
        clearStatic("growing.push.PushDistributeUtils", "instance");
    }

    public static void clearStatic(String className, String field) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public void stop() {
        System.clearProperty("platform.url");
        standIn.stop();
        forgetRoomStore();
    }

    /**
     * The Room store is a static singleton too, opened by the app's own start (it reads the stored
     * crash records); cleared after a test so that the next test's application opens its own store and
     * does not send on the crash records an earlier test left.
     */
    public static void forgetRoomStore() {
        try {
            clearStatic("com.melvelor.room.database.UploadFileDataBase", "instance");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the app starts an activity of cls (passing over others); null if none within timeoutMs. */
    public static Intent nextStarted(Class<?> cls, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (Intent next; (next = nextStartedActivity(Math.max(0, end - System.currentTimeMillis()))) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper until the app starts an activity; null if none within timeoutMs. */
    public static Intent nextStartedActivity(long timeoutMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the stand-in has received a request to path (with its leading
     * slash; signed URLs append /appId/sign/ticks to it).
     */
    public PlatformStandIn.Request awaitRequest(String path, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (PlatformStandIn.Request r : standIn.requests()) {
                if (r.path.equals(path) || r.path.startsWith(path + "/")) {
                    return r;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            Thread.sleep(20);
        }
    }

    /** Lets replies in flight arrive for ms milliseconds. */
    public static void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
