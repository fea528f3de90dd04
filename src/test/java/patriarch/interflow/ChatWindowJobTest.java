/*
 * Drives the chat window with a teacher online on the chat connection. The first test types and
 * sends a text: the teacher's inbox receives a Gson MsgModel payload from the parent's account,
 * the store keeps it as own (type 0) with a packet id, and after the acknowledgement its ack code
 * becomes 100; the teacher's answer then appears as a second row and leaves no unread message. The
 * second test stores three received messages with set times, including one of an unhandled content
 * type, and checks that all three rows show along with the formatted time of the later one.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * In the chat window a typed text goes to the teacher over the chat connection and stays
 * in the history, marked sent once acknowledged; the teacher's answer shows up in the open window
 * and is read at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowJobTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("window");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void sendsAndReceivesText() throws Exception {
        host.chatService();
        // Filled by the teacher's connection; a copy-on-write list can be added to while the test
        // reads it.
        List<MIMCMessage> inbox = new CopyOnWriteArrayList<>();
        MIMCUser teacher = host.teacher(inbox);
        ChatInfoModel chat = ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0);
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        // The chat must be stored before the window opens on it.
        db.insertChat(chat);
        InterFlowToChatActivity activity = host.openChat(chat);

        ((EditText) activity.findViewById(R.id.chat_info_bottom_menu_layout_content_et)).setText("收到，谢谢老师");
        activity.findViewById(R.id.chat_info_bottom_menu_layout_send_btn).performClick();
        host.idleUntil(() -> !inbox.isEmpty());

        assertEquals(1, inbox.size());
        // The payload on the connection is the message as UTF-8 JSON, read back into MsgModel with
        // Gson.
        MsgModel sent = new Gson().fromJson(new String(inbox.get(0).getPayload(), "UTF-8"), MsgModel.class);
        assertEquals("收到，谢谢老师", sent.getMsgContent());
        assertEquals(ChatHost.USER_ID, inbox.get(0).getFromAccount());
        MsgModel stored = db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false);
        assertEquals("收到，谢谢老师", stored.getMsgContent());
        assertEquals(0, stored.getLocalMsgType());
        // The packet id is kept on the stored row when the message is sent.
        assertNotNull(stored.getPacketId());
        // the connection's acknowledgement marks it sent (100), a moment later
        host.settle();
        // Moves the main looper's clock 200 ms on so the delayed marking runs before the ack code
        // is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(100, db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false).getServerAckCode());

        String answer = "{\"MsgId\":\"m-9\",\"MsgType\":0,\"ContentType\":0,\"MsgContent\":\"不客气\","
                + "\"MsgDate\":\"2026-12-15 09:00:00\",\"FromStudentId\":\"\",\"ToStudentId\":\"child-1\"}";
        teacher.sendMessage(ChatHost.USER_ID, answer.getBytes("UTF-8"), true);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for at least two rows, then asserts exactly two, so a duplicate would still fail.
        host.idleUntil(() -> list.getAdapter().getItemCount() >= 2);
        teacher.destroy();

        assertEquals(2, list.getAdapter().getItemCount());
        List<String> texts = ChatHost.shown(list);
        assertTrue(texts.toString(), texts.toString().contains("收到，谢谢老师") && texts.toString().contains("不客气"));
        // read while the window is open
        assertEquals(0, db.getNoReadingMsgCount(ChatHost.USER_ID, ChatHost.TEACHER_ID, false));
    }

    @Test
    public void showsEveryStoredMessageWithTheTimeOfALateOne() throws Exception {
        ChatInfoModel chat = ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0);
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        db.insertChat(chat);
        long now = System.currentTimeMillis();
        // Twenty minutes ago, then five: the fifteen-minute gap to m-2 is what makes its time
        // shown.
        db.insertMessage(received("m-1", 0, "明天带水杯", now - 20 * 60000));
        // fifteen minutes later: this row shows its own time
        db.insertMessage(received("m-2", 0, "下午开家长会", now - 5 * 60000));
        // a content type the window has no row for
        db.insertMessage(received("m-3", 5, "请查看附件", now - 4 * 60000));
        InterFlowToChatActivity activity = host.openChat(chat);

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // All three rows show, so the message of content type 5 is not dropped.
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> texts = ChatHost.shown(list);
        assertTrue(texts.toString(), texts.contains("请查看附件"));
        // The expected time goes through the same seconds-precision string as MsgDate, which drops
        // the milliseconds, before getNewChatTime formats it as the window would.
        String late = patriarch.common.DateUtil.getNewChatTime(patriarch.common.DateUtil.stringtoDate(
                patriarch.common.DateUtil.dateToString(new java.util.Date(now - 5 * 60000), "yyyy-MM-dd HH:mm:ss"),
                "yyyy-MM-dd HH:mm:ss").getTime());
        assertTrue(texts.toString(), texts.contains(late));
    }

    /**
     * A message from the teacher to the parent, stored as received and already read, with
     * timestamp and MsgDate taken from the same moment.
     */
    private static MsgModel received(String id, int contentType, String text, long time) {
        MsgModel m = new MsgModel();
        m.setMsgId(id);
        m.setFromUserId(ChatHost.TEACHER_ID);
        m.setToUserId(ChatHost.USER_ID);
        m.setContentType(contentType);
        m.setMsgContent(text);
        m.setLocalMsgType(1);
        m.setIsRead(1);
        m.setTimestamp(time);
        m.setMsgDate(patriarch.common.DateUtil.dateToString(new java.util.Date(time), "yyyy-MM-dd HH:mm:ss"));
        return m;
    }
}
