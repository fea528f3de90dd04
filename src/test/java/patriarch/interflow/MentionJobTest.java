/*
 * Builds a class group that holds one earlier message from the teacher, opens its chat through
 * ChatHost, and follows an "@" typed in the input through AateMemberListActivity and back. The
 * stored contact and the minute-old message are what the picker reads to fill its recent section.
 * The picker's result intent is handed to the chat by hand, and the sent text is then read back
 * from ChatSqlIoUtils.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.ChatUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.AateMemberListActivity;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * In a class group an "@" opens the member picker, which offers the members who wrote
 * lately; the picked member is put into the text that goes to the group.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionJobTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("mention");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void picksAMemberAndSendsTheMention() throws Exception {
        host.chatService();
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        ChatUserModel teacher = new ChatUserModel();
        teacher.setChatUserId(ChatHost.TEACHER_ID);
        teacher.setUserName("王老师");
        teacher.setUserType(1);
        // The sender of the earlier message is stored as a contact, so the picker has a name to
        // show for that user id.
        db.addLocalChatUserModel(teacher);
        MsgModel earlier = new MsgModel();
        earlier.setMsgId("g-1");
        earlier.setIsGroup(1);
        earlier.setToGroupId("1001");
        earlier.setFromUserId(ChatHost.TEACHER_ID);
        earlier.setMsgContent("请大家回复");
        earlier.setLocalMsgType(1);
        // Set one minute back, so this counts as a message written lately.
        earlier.setTimestamp(System.currentTimeMillis() - 60000);
        db.insertMessage(earlier);
        ChatInfoModel group = ChatHost.chat("1001", "大一班", 1);
        // Group type 1 is the class-group case, in which typing "@" opens the picker.
        group.setGroupType(1);
        db.insertChat(group);
        InterFlowToChatActivity chat = host.openChat(group);

        EditText edit = chat.findViewById(R.id.chat_info_bottom_menu_layout_content_et);
        edit.append("@");
        // The typed "@" does not stay in the box; it only starts the picker, which is launched for
        // a result.
        assertEquals("", edit.getText().toString());
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(AateMemberListActivity.class.getName(), pick.getComponent().getClassName());
        AateMemberListActivity picker = Robolectric.buildActivity(AateMemberListActivity.class, pick).setup().get();
        RecyclerView members = picker.findViewById(R.id.rv);
        ChatHost.shown(members);
        // the member who wrote lately, then every contact
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("最近聊天 (1人)", ((android.widget.TextView) picker.findViewById(R.id.txt_theacher_num)).getText().toString());
        members.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_sel_group_user_one).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result on its own. receiveResult passes the picker's
        // result intent to the chat, and idling the main looper lets the chat insert the name.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(" @王老师", edit.getText().toString());

        edit.append(" 收到");
        chat.findViewById(R.id.chat_info_bottom_menu_layout_send_btn).performClick();
        host.settle();
        MsgModel sent = db.getLocalMsg(null, null, "1001", true);
        // The box held " @name 收到" with a leading space; the stored content starts at "@", so the
        // text is trimmed before it is sent.
        assertEquals("@王老师 收到", sent.getMsgContent());
        // The sent message has local type 0, against 1 for the message received earlier, and it
        // has a packet id.
        assertEquals(0, sent.getLocalMsgType());
        assertNotNull(sent.getPacketId());
    }
}
