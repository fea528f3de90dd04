package patriarch.interflow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.SoftMethod;
import com.eldevio.common.utils.MiUtils;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import patriarch.R;
import patriarch.interflow.dal.ChatSqLiteOpenHelper;
import patriarch.interflow.dal.ChatSqlIoUtils;
import platform.PlatformStandIn;

/**
 * Test support for the chat tests: the platform stand-in on a free port serving
 * src/test/resources/part8/&lt;job&gt;, the app pointed at it, a signed-in parent with one child, a
 * main looper that runs while replies arrive, and a teacher on the in-process chat connection.
 */
public class ChatHost {
    public static final String USER_ID = "user-1";
    public static final String CHILD_ID = "child-1";
    public static final String TEACHER_ID = "teacher-1";

    public final PlatformStandIn platform;
    public final Application app = RuntimeEnvironment.getApplication();

    public ChatHost(String job) throws Exception {
        // the app keeps these as singletons of its process: each test is a new process
        reset(ChatSqlIoUtils.class, "mInstance");
        reset(ChatSqLiteOpenHelper.class, "mInstence");
        reset(MiUtils.class, "mInstance");
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        platform = PlatformStandIn.start(0, new File(ChatHost.class.getResource("/part8/" + job).toURI()));
        System.setProperty("platform.url", platform.baseUrl());
        GlobalCommonVariable.getInstance().setApiUrl(platform.baseUrl());
        String file = app.getString(R.string.key_user_info);
        SPUtils.put(app, file, app.getString(R.string.key_UserId), USER_ID);
        SPUtils.put(app, file, app.getString(R.string.key_StudentId), CHILD_ID);
        long exp = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
        LocalStorage.setToken("h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s");
        // request signing (nothing in the app sets it up yet)
        new ApiHttpSign(app, SoftMethod.getServerTimeUrl(), "app-1", "secret-1");
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public void stop() {
        // takes the app's chat users off the in-process connection before the next test
        MiUtils.getInstance(app).destroyAll();
        System.clearProperty("platform.url");
        platform.stop();
    }

    /** A teacher online on the chat connection. */
    public MIMCUser teacher() throws InterruptedException {
        return teacher(new java.util.concurrent.CopyOnWriteArrayList<com.xiaomi.mimc.MIMCMessage>());
    }

    /** A teacher online on the chat connection, keeping what reaches him in inbox. */
    public MIMCUser teacher(final List<com.xiaomi.mimc.MIMCMessage> inbox) throws InterruptedException {
        MIMCUser teacher = MIMCUser.newInstance(0L, TEACHER_ID, app.getCacheDir().getAbsolutePath());
        teacher.registerMessageHandler(new com.xiaomi.mimc.MIMCMessageHandler() {
            public void handleMessage(List<com.xiaomi.mimc.MIMCMessage> packets) { inbox.addAll(packets); }
            public void handleGroupMessage(List<com.xiaomi.mimc.MIMCGroupMessage> packets) { }
            public void handleUnlimitedGroupMessage(List<com.xiaomi.mimc.MIMCGroupMessage> packets) { }
            public void handleServerAck(com.xiaomi.mimc.MIMCServerAck serverAck) { }
            public void handleSendMessageTimeout(com.xiaomi.mimc.MIMCMessage message) { }
            public void handleSendGroupMessageTimeout(com.xiaomi.mimc.MIMCGroupMessage groupMessage) { }
            public void handleSendUnlimitedGroupMessageTimeout(com.xiaomi.mimc.MIMCGroupMessage groupMessage) { }
        });
        teacher.registerTokenFetcher(new MIMCTokenFetcher() {
            @Override
            public String fetchToken() {
                return "teacher-token";
            }
        });
        final java.util.concurrent.CountDownLatch online = new java.util.concurrent.CountDownLatch(1);
        teacher.registerOnlineStatusListener(new com.xiaomi.mimc.MIMCOnlineStatusListener() {
            @Override
            public void statusChange(com.xiaomi.mimc.common.MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
                if (status == com.xiaomi.mimc.common.MIMCConstant.OnlineStatus.ONLINE) online.countDown();
            }
        });
        teacher.login();
        online.await(5, java.util.concurrent.TimeUnit.SECONDS);
        return teacher;
    }

    /** The chat service as MainActivity starts and binds it, online. */
    public ChatService chatService() throws InterruptedException {
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, ChatService.class), service.getBinder());
        idleUntil(() -> MiUtils.getInstance(app).isLogin());
        return service;
    }

    public void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending replies in, for about a second. */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public PlatformStandIn.Request request(String path) {
        for (PlatformStandIn.Request r : platform.requests()) if (r.path.equals(path)) return r;
        return null;
    }

    public boolean requested(String path) {
        return request(path) != null;
    }

    /** Starts the activity the app asked the system for last, as the system would. */
    public Activity startNext() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity was started");
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
