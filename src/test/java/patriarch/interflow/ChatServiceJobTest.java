/*
 * Checks the chat service against ChatHost's platform and chat connection. The main screen starts
 * and binds the service, which asks the platform for a chat token with the user id and logs in. A
 * teacher on the connection then sends JSON payloads, and the test reads the outcome from
 * ChatSqlIoUtils: the stored message, the unread counts, and a chat row named from the platform's
 * GetChatInfo answer. The second test shows that an empty payload ahead of a text message is
 * skipped without losing that message, both in single messages and in a batch of group messages
 * posted straight to the service's handler.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldevio.common.utils.MiUtils;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;

import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;

/**
 * The chat service fetches the chat token, goes online, and stores the messages that come
 * in, adding the sender's chat to the recent list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceJobTest {
    /**
     * A fresh host for each test, stopped in tearDown.
     */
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
        // The service comes up before the main screen is built, so this instance is the one whose
        // binder the screen must end up holding.
        ChatService service = host.chatService();
        // the main screen starts the service and binds it
        patriarch.home.MainActivity main = Robolectric.buildActivity(patriarch.home.MainActivity.class).setup().get();
        // The intent the main screen used to start a service; its component must name ChatService.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(host.app).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        host.settle();
        // An identity check rather than equals: the main screen must hold the very binder object
        // of this service.
        assertTrue(main.mChatBinderInterface == service.getBinder());
        // The token request carried exactly the current user id as its only query parameter.
        assertEquals("userId=user-1", host.request("/api/Chat/GetMiToken").query);
        assertTrue(MiUtils.getInstance(host.app).isLogin());

        MIMCUser teacher = host.teacher();
        String payload = "{\"MsgId\":\"m-1\",\"MsgType\":0,\"ContentType\":0,\"MsgContent\":\"明天带水杯\","
                + "\"MsgDate\":\"2026-12-15 08:00:00\",\"FromStudentId\":\"\",\"ToStudentId\":\"child-1\"}";
        // sendMessage must return non-null, which is the check that the connection took the
        // payload.
        assertNotNull(teacher.sendMessage(ChatHost.USER_ID, payload.getBytes("UTF-8"), true));
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        // The test waits on the chat list rather than on the message, because the chat row needs
        // the platform's GetChatInfo answer as well as the message.
        host.idleUntil(() -> !db.getLocalChats(0, ChatHost.USER_ID).isEmpty());
        teacher.destroy();

        MsgModel msg = db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false);
        assertEquals("明天带水杯", msg.getMsgContent());
        // Local message type 1 is a received message; the rules test stores the parent's own
        // messages as 0.
        assertEquals(1, msg.getLocalMsgType());
        assertEquals(1, db.getNoReadingMsgCount(ChatHost.USER_ID, ChatHost.TEACHER_ID, false));
        // Both counts are 1: one message in the only chat, so the per-chat and the total unread
        // counts agree.
        assertEquals(1, db.getNoReadingMsgCount(ChatHost.USER_ID));
        // the sender was unknown: its chat came from the platform
        assertEquals("chatUserId=teacher-1&chatStudentId=&userId=user-1&studentId=child-1",
                host.request("/api/Chat/GetChatInfo").query);
        ArrayList<ChatInfoModel> chats = db.getLocalChats(0, ChatHost.USER_ID);
        assertEquals(1, chats.size());
        assertEquals("王老师", chats.get(0).getChatName());
    }

    @Test
    public void anEmptyMessageSkipsOnlyItselfInABatch() throws Exception {
        // two messages kept for the parent while offline come as one batch when the service is online
        MIMCUser teacher = host.teacher();
        // The empty payload goes out while the parent is still offline, ahead of the text message.
        teacher.sendMessage(ChatHost.USER_ID, new byte[0], true);
        String payload = "{\"MsgId\":\"m-2\",\"MsgType\":0,\"ContentType\":0,\"MsgContent\":\"明天带水杯\","
                + "\"MsgDate\":\"2026-12-15 08:00:00\",\"FromStudentId\":\"\",\"ToStudentId\":\"child-1\"}";
        teacher.sendMessage(ChatHost.USER_ID, payload.getBytes("UTF-8"), true);
        // The service starts only after both sends, so the two held messages reach it together.
        ChatService service = host.chatService();
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        // getLocalMsg returns null until the chat has a stored message, so the test waits on that.
        host.idleUntil(() -> db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false) != null);
        teacher.destroy();
        // The text message was stored even though the empty payload came first in the same batch.
        assertEquals("明天带水杯", db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false).getMsgContent());

        // the same in a batch of group messages, as the connection hands it to the service
        LinkedList<MIMCGroupMessage> batch = new LinkedList<>();
        batch.add(groupMessage(""));
        batch.add(groupMessage("{\"MsgId\":\"g-2\",\"MsgType\":0,\"ContentType\":0,\"MsgContent\":\"下午开家长会\","
                + "\"MsgDate\":\"2026-12-15 09:00:00\",\"ToGroupId\":\"1001\"}"));
        // The private handler is reached by reflection; message code 1 with the list as its object
        // is how this test posts a group batch without the connection.
        java.lang.reflect.Field handler = ChatService.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        ((android.os.Handler) handler.get(service)).obtainMessage(1, batch).sendToTarget();
        // The lookup by group id 1001 with the group flag set, and both user ids null.
        host.idleUntil(() -> db.getLocalMsg(null, null, "1001", true) != null);
        assertEquals("下午开家长会", db.getLocalMsg(null, null, "1001", true).getMsgContent());
    }

    /**
     * Builds a group message through its non-public constructor: the teacher as sender, the
     * payload as UTF-8 bytes, and an empty third argument.
     */
    private static MIMCGroupMessage groupMessage(String payload) throws Exception {
        java.lang.reflect.Constructor<MIMCGroupMessage> c =
                MIMCGroupMessage.class.getDeclaredConstructor(String.class, byte[].class, String.class);
        c.setAccessible(true);
        return c.newInstance(ChatHost.TEACHER_ID, payload.getBytes("UTF-8"), "");
    }
}
