/*
 * Tests the communication page of the main screen's parents'-work tab. Before each test, setUp
 * stores a teacher chat and two messages, one direct and one group. show() then opens the page
 * with the chat service online and waits until both platform lists were requested and the contacts
 * and local chats are stored. The tests check the group and recent-chat rows, muting and read
 * state, opening a chat, and taking a recent chat off and bringing it back.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.R;
import patriarch.home.MainActivity;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;
import patriarch.interflow.ui.fragment.ChatFragment;
import patriarch.parentswork.ParentsWorkFragment;

/**
 * The "交流" page of the main screen's parents'-work tab lists the class groups from the platform and the recent chats kept on the
 * phone, each with its newest message and unread count, and syncs the contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListJobTest {
    private ChatHost host;
    private ChatSqlIoUtils db;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("list");
        // Uses the same database singleton the app reads, which ChatHost reset so it starts empty.
        db = ChatSqlIoUtils.getInstance(host.app);
        // what the chat service stored earlier: a chat with the teacher and one message each
        db.insertChat(ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0));
        // m-1 is a direct message from the teacher. m-2 is a group message from another teacher,
        // stamped a second later.
        db.insertMessage(msg("m-1", 0, ChatHost.TEACHER_ID, null, "明天带水杯", 1000));
        db.insertMessage(msg("m-2", 1, "teacher-2", "group-1", "下午开家长会", 2000));
    }

    /**
     * Builds a stored message with local type 1. A group message has no recipient user; a direct
     * one goes to the signed-in parent. The timestamp is a minute ago plus time ms, so time 1000
     * and 2000 keep the two messages in order, both in the past.
     */
    private static MsgModel msg(String id, int isGroup, String from, String group, String text, long time) {
        MsgModel m = new MsgModel();
        m.setMsgId(id);
        m.setIsGroup(isGroup);
        m.setFromUserId(from);
        m.setToUserId(isGroup == 1 ? null : ChatHost.USER_ID);
        m.setToGroupId(group);
        m.setMsgContent(text);
        m.setLocalMsgType(1);
        m.setTimestamp(System.currentTimeMillis() - 60000 + time);
        return m;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The main screen's parents'-work tab, on its "交流" page (page 1). */
    private ChatFragment show() throws Exception {
        // The chat service must be online before the main screen starts, since the page binds to
        // it.
        host.chatService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_article).performClick();
        host.settle();
        ParentsWorkFragment work = (ParentsWorkFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        // Page 1 is selected directly. Pending child transactions are run so the ChatFragment
        // exists before it is looked up.
        work.setSelect(1);
        work.getChildFragmentManager().executePendingTransactions();
        ChatFragment fragment = null;
        for (Fragment f : work.getChildFragmentManager().getFragments()) {
            if (f instanceof ChatFragment) fragment = (ChatFragment) f;
        }
        // Waits until both list requests were made, at least one contact is stored and the local
        // chat list is non-empty. Only then are the rows complete.
        host.idleUntil(() -> host.requested("/api/Chat/GetFixedChatRoomList") && host.requested("/api/Chat/GetContactList")
                && db.isLocalChatUserModelCount() > 0 && !db.getLocalChats(1, ChatHost.USER_ID).isEmpty());
        assertTrue(fragment.isVisible());
        return fragment;
    }

    /**
     * Lays out the list on a phone-sized screen first. Otherwise findViewByPosition has no row to
     * return.
     */
    private static View row(View root, int list, int index) {
        RecyclerView rv = root.findViewById(list);
        ChatHost.shown(rv);
        return rv.getLayoutManager().findViewByPosition(index);
    }

    @Test
    public void listsGroupsAndRecentChatsAndOpensAChat() throws Exception {
        // the teacher's chat muted, its message read: no unread count
        db.updateQuietChat(ChatHost.TEACHER_ID, 1);
        // Muting the chat and marking its messages read leaves it with no unread count. Its last
        // message must still show.
        db.updateMsgIsRead(ChatHost.TEACHER_ID, ChatHost.USER_ID, null, false);
        ChatFragment fragment = show();
        View root = fragment.getView();
        assertEquals("userId=user-1", host.request("/api/Chat/GetFixedChatRoomList").query);

        List<String> group = ChatHost.texts(row(root, R.id.empty_recycler_view, 0));
        // The group row combines the class name from the platform, the stored group message and a
        // count of one.
        assertTrue(group.toString(), group.contains("大一班") && group.contains("下午开家长会") && group.contains("1"));
        View recent = row(root, R.id.recyclerview_message_view, 0);
        List<String> texts = ChatHost.texts(recent);
        assertTrue(texts.toString(), texts.contains("王老师") && texts.contains("明天带水杯"));
        // A width above zero means the last-message view took part in layout and was not hidden.
        assertTrue("a muted chat shows its last message", recent.findViewById(R.id.txt_lately_msg_content).getWidth() > 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.re_recent).getVisibility());
        // The contact sync has stored the teacher's name under the teacher's id.
        assertEquals("王老师", db.getLocalChatUserModel(ChatHost.TEACHER_ID).getUserName());

        recent.findViewById(R.id.re_lately_chat_content).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(InterFlowToChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat window receives the chat as a parcelable under the "TYPE_CHAT_INFO_MODEL" key.
        ChatInfoModel opened = next.getExtras().getParcelable("TYPE_CHAT_INFO_MODEL");
        assertEquals(ChatHost.TEACHER_ID, opened.getChatId());
    }

    @Test
    public void aRecentChatTakenOffComesBackWithTheNextMessage() throws Exception {
        ChatFragment fragment = show();
        View root = fragment.getView();
        // Taking the chat off hides the recent section and empties the recent-chat query. The chat
        // is only marked deleted and its message stays stored.
        row(root, R.id.recyclerview_message_view, 0).findViewById(R.id.btn_lately_chat_del).performClick();

        assertEquals(View.GONE, root.findViewById(R.id.re_recent).getVisibility());
        assertTrue(db.getLocalChats(0, ChatHost.USER_ID).isEmpty());
        // kept, with its messages
        assertTrue(db.isChatThereLocalDel(ChatHost.TEACHER_ID, ChatHost.USER_ID, ChatHost.CHILD_ID));
        assertEquals("明天带水杯", db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false).getMsgContent());

        // Clearing the deleted mark, as the next message from the teacher would, brings the chat
        // back into the recent list.
        db.updateChatIsDel(ChatHost.TEACHER_ID, ChatHost.USER_ID, ChatHost.CHILD_ID);
        assertFalse(db.isChatThereLocalDel(ChatHost.TEACHER_ID, ChatHost.USER_ID, ChatHost.CHILD_ID));
        assertEquals(1, db.getLocalChats(0, ChatHost.USER_ID).size());
    }
}
