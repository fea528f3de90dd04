package patriarch.more;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import patriarch.R;
import patriarch.upload.oss.ALiOssConfig;
import patriarch.upload.service.UploadFileService;
import platform.ObjectStorageStandIn;
import platform.PlatformStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Me-tab, album and card tests share: the platform stand-in on a free port serving a data folder under
 * src/test/resources/more, a signed-in parent with one child, and a main looper pumped until a
 * reply has been handled.
 */
public final class MoreHost {

    public static final String USER_ID = "u-1001";
    public static final String STUDENT_ID = "s-2001";

    public final PlatformStandIn standIn;
    public final Application app;
    private static ObjectStorageStandIn storage;

    public MoreHost(String dataFolder) {
        standIn = PlatformStandIn.start(0, dataDir(dataFolder));
        System.setProperty("platform.url", standIn.baseUrl());
        app = RuntimeEnvironment.getApplication();
        freshEventBus();
        GlobalCommonVariable.getInstance().setApiUrl(standIn.baseUrl());
        // Request signing as BaseApplication sets it up at start, with the setting on.
        new ApiHttpSign(app, com.eldevio.common.SoftMethod.getServerTimeUrl(), patriarch.config.AppConfig.AppID, "");
        // The first signed call fetches the server time later signatures use (done by a run of the app before this one).
        ApiHttpSign.splicingApiSignUrl(standIn.baseUrl());
        try {
            waitFor(() -> !ApiHttpSign.splicingApiSignUrl(standIn.baseUrl()).isEmpty());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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
            c.getOutputStream().close();
            try (java.util.Scanner reply = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
                return new JSONObject(reply.useDelimiter("\\A").next()).getJSONObject("data").getString("token");
            }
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

    /** The data folder more/<name> on the test class path (src/test/resources/more/<name>). */
    private static File dataDir(String name) {
        try {
            return new File(MoreHost.class.getResource("/more/" + name).toURI());
        } catch (Exception e) {
            throw new AssertionError("no test data folder more/" + name, e);
        }
    }

    private void put(String file, int key, Object value) {
        SPUtils.put(app, file, app.getString(key), value);
    }

    public void stop() {
        standIn.stop();
        System.clearProperty("platform.url");
        patriarch.home.PlatformHost.forgetRoomStore();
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

    /** A frame of a phone-sized screen for a list: it lays out (binds) the rows its adapter holds now. */
    public static void layOut(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
    }

    /** Lets the main looper and the network run for a while (replies to requests already sent). */
    public static void pump(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Runs loadMore with the parent base pointed at a stand-in serving more/<refusing> (a refusal)
     * until that stand-in has answered path, then runs it again against this host and gives the
     * query of that second request to path.
     */
    public String queryAfterARefusal(String refusing, String path, Runnable loadMore) throws Exception {
        PlatformStandIn refusal = PlatformStandIn.start(0, dataDir(refusing));
        try {
            System.setProperty("platform.url", refusal.baseUrl());
            loadMore.run();
            waitFor(() -> refusal.requests().stream().anyMatch(r -> r.path.startsWith(path)));
            pump(300);
        } finally {
            System.setProperty("platform.url", standIn.baseUrl());
            refusal.stop();
        }
        standIn.clearRequests();
        loadMore.run();
        waitFor(() -> requested(path));
        return request(path).query;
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

    /** The program's main screen with its "Me" tab open and the child shown (as MoreFragment loads it). */
    public patriarch.home.MainActivity openMeTab() throws Exception {
        final patriarch.home.MainActivity main = Robolectric.buildActivity(patriarch.home.MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_album).performClick();
        waitFor(() -> requested("/javaApi/studentParent/getRelationChildList")
                && main.findViewById(R.id.tvSchoolNameTop) != null);
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * Once the main screen is up: the upload settings it fetched from the platform name the
     * storage on this machine, and the upload service it asked for runs.
     */
    public ObjectStorageStandIn startUploads() throws Exception {
        // One storage for the test JVM: the app keeps the OSS client it builds first.
        if (storage == null) {
            storage = ObjectStorageStandIn.start();
        }
        storage.calls.clear();
        storage.objects.clear();
        waitFor(() -> !ALiOssConfig.getInstance().endpoint.isEmpty());
        ALiOssConfig.getInstance().endpoint = storage.url();
        ALiOssConfig.getInstance().getOssClient();
        // The upload service the main screen asked for, started as the system would.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !service.getComponent().getClassName().equals(UploadFileService.class.getName())) {
            service = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(UploadFileService.class, service).create().startCommand(0, 1);
        return storage;
    }

    /** A photo (a small JPEG) in the device's camera folder, as the photo picker hands it over. */
    public static com.eldevio.common.model.FileModel devicePhoto(String name) throws Exception {
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        com.eldevio.common.model.FileModel picked = new com.eldevio.common.model.FileModel();
        picked.setFileId("media-" + name);
        picked.setFileName(name);
        picked.setFilePath("file://" + file.getAbsolutePath());
        picked.setThumbnail(picked.getFilePath());
        picked.setFileLength(file.length());
        return picked;
    }

    /** Clicks the view of a window (a dialog or a popup) that shows the given text. */
    public static void clickText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("nothing reads " + text);
        }
        found.get(0).performClick();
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
