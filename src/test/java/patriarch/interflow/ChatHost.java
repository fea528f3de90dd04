package patriarch.interflow;

import com.eldevio.common.utils.MiUtils;
import com.xiaomi.mimc.MIMCTokenFetcher;
import com.xiaomi.mimc.MIMCUser;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import patriarch.JobHost;
import patriarch.interflow.dal.ChatSqLiteOpenHelper;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the chat tests: {@link JobHost} serving src/test/resources/chat/&lt;job&gt; (a
 * signed-in parent with one child against the platform stand-in), the chat singletons fresh, and a
 * teacher on the in-process chat connection.
 */
public class ChatHost extends JobHost {
    public static final String TEACHER_ID = "teacher-1";

    public ChatHost(String job) throws Exception {
        super("chat/" + job);
        freshChat();
    }

    /** The same, serving a data folder the test wrote itself (e.g. replies naming another local server). */
    public ChatHost(File dataDir) throws Exception {
        super(dataDir);
        freshChat();
    }

    private static void freshChat() throws Exception {
        // the app keeps these as singletons of its process: each test is a new process
        reset(ChatSqlIoUtils.class, "mInstance");
        reset(ChatSqLiteOpenHelper.class, "mInstence");
        reset(MiUtils.class, "mInstance");
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
    }

    /** Drops a singleton the app keeps for its process. */
    static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Override
    public void stop() {
        // takes the app's chat users off the in-process connection before the next test
        MiUtils.getInstance(app).destroyAll();
        super.stop();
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

    /** A chat of the signed-in parent and child (not stored). */
    public static ChatInfoModel chat(String chatId, String name, int isGroup) {
        ChatInfoModel chat = new ChatInfoModel();
        chat.setChatId(chatId);
        chat.setSelfUserId(USER_ID);
        chat.setSelfStudentId(CHILD_ID);
        chat.setChatName(name);
        chat.setIsGroup(isGroup);
        return chat;
    }

    /** The chat window on a chat, opened as a row of the chat list opens it. */
    public InterFlowToChatActivity openChat(ChatInfoModel chat) throws InterruptedException {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putParcelable("TYPE_CHAT_INFO_MODEL", chat);
        InterFlowToChatActivity window = Robolectric.buildActivity(InterFlowToChatActivity.class,
                new android.content.Intent(app, InterFlowToChatActivity.class).putExtras(extras)).setup().get();
        settle();
        return window;
    }

    /** The visible texts of a list, laid out on a phone screen. */
    public static List<String> shown(androidx.recyclerview.widget.RecyclerView list) {
        layOut(list, 1080, 8000);
        return texts(list);
    }

    /** Starts the activity the app asked the system for last, as the system would. */
    public android.app.Activity startNext() {
        return startNext(null);
    }
}
