/*
 * Checks the store rules of ChatSqlIoUtils through ChatHost. One test sends a text message and
 * then a second payload with the same MsgId and MsgType 1, and expects a single stored row with
 * the new type. The other inserts 25 messages directly, alternating between the teacher and the
 * parent, then checks the unread counts, the latest message and a page offset in the store, and
 * finally opens the chat window to see the first 20 rows and every message read.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * The rules the chat rests on: a withdrawal replaces the stored message, the own messages never
 * count as unread, and the chat window reads the stored history a page of 20 at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreRulesTest {
    private ChatHost host;
    private ChatSqlIoUtils db;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("rules");
        db = ChatSqlIoUtils.getInstance(host.app);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String msg(String id, int type, String text) {
        return "{\"MsgId\":\"" + id + "\",\"MsgType\":" + type + ",\"ContentType\":0,\"MsgContent\":\"" + text + "\","
                + "\"MsgDate\":\"2026-12-15 08:00:00\",\"FromStudentId\":\"\",\"ToStudentId\":\"child-1\"}";
    }

    @Test
    public void aWithdrawalReplacesTheStoredMessage() throws Exception {
        host.chatService();
        MIMCUser teacher = host.teacher();
        teacher.sendMessage(ChatHost.USER_ID, msg("m-1", 0, "发错了").getBytes("UTF-8"), true);
        // The withdrawal is sent only after m-1 is stored, so it meets the stored message and
        // never arrives first.
        host.idleUntil(() -> db.isMsgThereLocal("m-1"));
        teacher.sendMessage(ChatHost.USER_ID, msg("m-1", 1, "").getBytes("UTF-8"), true);
        host.idleUntil(() -> db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false).getMsgType() == 1);
        teacher.destroy();

        MsgModel stored = db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false);
        assertEquals("m-1", stored.getMsgId());
        assertEquals(1, stored.getMsgType());
        // Still one row in the chat, so the withdrawal replaced m-1 rather than adding a second
        // row; this call takes the teacher id first, unlike getLocalMsg.
        assertEquals(1, db.getLocalMsgs(ChatHost.TEACHER_ID, ChatHost.USER_ID, null, false, 0).size());
    }

    @Test
    public void ownMessagesAreNeverUnreadAndHistoryComesInPages() throws Exception {
        // Even i comes from the teacher as received (type 1), odd i from the parent as own (type
        // 0): 0 to 24 gives 13 even and 12 odd values.
        for (int i = 0; i < 25; i++) {
            MsgModel m = new MsgModel();
            m.setMsgId("p-" + i);
            m.setFromUserId(i % 2 == 0 ? ChatHost.TEACHER_ID : ChatHost.USER_ID);
            m.setToUserId(i % 2 == 0 ? ChatHost.USER_ID : ChatHost.TEACHER_ID);
            m.setLocalMsgType(i % 2 == 0 ? 1 : 0);
            m.setMsgContent("第" + i + "条");
            // Timestamps 1000 to 1024 make p-24 the latest, which getLocalMsg returns.
            m.setTimestamp(1000 + i);
            db.insertMessage(m);
        }
        // 13 received, 12 own
        assertEquals(13, db.getNoReadingMsgCount(ChatHost.USER_ID, ChatHost.TEACHER_ID, false));
        assertEquals(13, db.getNoReadingMsgCount(ChatHost.USER_ID));
        assertEquals("第24条", db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false).getMsgContent());
        // Asking from offset 20 of the 25 stored rows leaves 25 - 20 = 5.
        assertEquals(5, db.getLocalMsgs(ChatHost.TEACHER_ID, ChatHost.USER_ID, null, false, 20).size());

        ChatInfoModel chat = ChatHost.chat(ChatHost.TEACHER_ID, null, 0);
        db.insertChat(chat);
        InterFlowToChatActivity activity = host.openChat(chat);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The window loads one page of 20, not all 25 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        // opening the chat reads it
        assertEquals(0, db.getNoReadingMsgCount(ChatHost.USER_ID));
    }
}
