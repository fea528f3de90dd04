package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldevio.common.utils.MiUtils;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;

/**
 * Job 1: the chat service fetches the chat token, goes online, and stores the messages that come
 * in, adding the sender's chat to the recent list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceJobTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("chat");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void incomingMessageIsStoredAndItsChatListed() throws Exception {
        ChatService service = host.chatService();
        // the main screen starts the service and binds it
        patriarch.home.MainActivity main = Robolectric.buildActivity(patriarch.home.MainActivity.class).setup().get();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(host.app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        host.settle();
        assertTrue(main.mChatBinderInterface == service.getBinder());
        assertEquals("userId=user-1", host.request("/api/Chat/GetMiToken").query);
        assertTrue(MiUtils.getInstance(host.app).isLogin());

        MIMCUser teacher = host.teacher();
        String payload = "{\"MsgId\":\"m-1\",\"MsgType\":0,\"ContentType\":0,\"MsgContent\":\"明天带水杯\","
                + "\"MsgDate\":\"2026-12-15 08:00:00\",\"FromStudentId\":\"\",\"ToStudentId\":\"child-1\"}";
        assertNotNull(teacher.sendMessage(ChatHost.USER_ID, payload.getBytes("UTF-8"), true));
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        host.idleUntil(() -> !db.getLocalChats(0, ChatHost.USER_ID).isEmpty());
        teacher.destroy();

        MsgModel msg = db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false);
        assertEquals("明天带水杯", msg.getMsgContent());
        assertEquals(1, msg.getLocalMsgType());
        assertEquals(1, db.getNoReadingMsgCount(ChatHost.USER_ID, ChatHost.TEACHER_ID, false));
        assertEquals(1, db.getNoReadingMsgCount(ChatHost.USER_ID));
        // the sender was unknown: its chat came from the platform
        assertEquals("chatUserId=teacher-1&chatStudentId=&userId=user-1&studentId=child-1",
                host.request("/api/Chat/GetChatInfo").query);
        ArrayList<ChatInfoModel> chats = db.getLocalChats(0, ChatHost.USER_ID);
        assertEquals(1, chats.size());
        assertEquals("王老师", chats.get(0).getChatName());
    }
}
