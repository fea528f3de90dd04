/*
 * Drives the group settings screen and the all-members screen under Robolectric, with ChatHost
 * recording the requests the screens make and ChatSqlIoUtils holding the chat tables that both
 * screens read and write. setUp stores the group chat before each test, so the settings screen has
 * a local row to start from. allMembers is the shared path from the settings list, capped at 40
 * rows, through the "see more" row to the full list of 41. The first test taps a member with no
 * stored chat, which leads to a GetChatInfo request and a new chat; the second starts from a
 * deleted chat row and checks that it is restored with no request.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowGroupAllChildActivity;
import patriarch.interflow.ui.activity.InterFlowGroupSettingActivity;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;

/**
 * A group of 41 members: its settings page shows the first 40 and a "see more" row, which
 * opens the page of all members; a member without a chat yet is fetched from the platform, stored
 * and chatted with; one whose chat was taken off the list gets it back without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersJobTest {
    private ChatHost host;
    private ChatSqlIoUtils db;
    /**
     * JUnit builds a new instance for each test method, so each test gets its own copy of this row
     * before setUp stores it.
     */
    private final ChatInfoModel group = ChatHost.chat("group-1", "大一班", 1);

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("members");
        db = ChatSqlIoUtils.getInstance(host.app);
        db.insertChat(group);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The group's settings page, then its page of all members, as the "see more" row opens it. */
    private Activity allMembers() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable(InterFlowGroupSettingActivity.TYPE_GROUP_CHAT_ROOM_MODEL, group);
        InterFlowGroupSettingActivity settings = Robolectric.buildActivity(InterFlowGroupSettingActivity.class,
                new Intent(host.app, InterFlowGroupSettingActivity.class).putExtras(extras)).setup().get();
        RecyclerView part = settings.findViewById(R.id.recyclerview);
        // The list fills after the screen starts, so the wait ends once any row is present. The
        // count is then checked to be exactly 40 for a group of 41, which shows the settings list
        // is capped and the rest is reached through re_see_more.
        host.idleUntil(() -> part.getAdapter().getItemCount() > 0);
        assertEquals(40, part.getAdapter().getItemCount());
        View seeMore = settings.findViewById(R.id.re_see_more);
        assertEquals(View.VISIBLE, seeMore.getVisibility());

        seeMore.performClick();
        // startNext returns the activity the click started; the class check below fails if the
        // click opened anything else.
        Activity all = host.startNext();
        assertEquals(InterFlowGroupAllChildActivity.class, all.getClass());
        RecyclerView members = all.findViewById(R.id.recyclerview);
        host.idleUntil(() -> members.getAdapter().getItemCount() > 0);
        // Called once the list has rows and before any caller looks up row views by position.
        ChatHost.shown(members);
        return all;
    }

    @Test
    public void allMembersPageListsEveryoneAndOpensAChat() throws Exception {
        Activity all = allMembers();
        RecyclerView members = all.findViewById(R.id.recyclerview);
        // 41 rows here against 40 on the settings page; the extra row, at position 40, is the
        // member both tests tap.
        assertEquals(41, members.getAdapter().getItemCount());
        assertTrue(ChatHost.texts(all.getWindow().getDecorView()).contains("群成员(41)"));
        List<String> names = ChatHost.shown(members);
        assertTrue(names.toString(), names.contains("王老师") && names.contains("家长41"));

        // Position 40 is the 41st row. No local chat exists for user-41 in this test, so the
        // screen has to ask GetChatInfo first, and the wait ends once the reply has been stored.
        members.getLayoutManager().findViewByPosition(40).performClick();
        host.idleUntil(() -> db.isChatThereLocal("user-41", ChatHost.USER_ID));
        // The query carries both sides, the tapped member's user and student ids followed by the
        // logged-in user's, so the local lookup above uses ChatHost.USER_ID.
        assertEquals("chatUserId=user-41&chatStudentId=child-41&userId=user-1&studentId=child-1",
                host.request("/api/Chat/GetChatInfo").query);
        assertEquals("家长41", db.getLocalChatName("user-41"));
        Activity chat = host.startNext();
        assertEquals(InterFlowToChatActivity.class, chat.getClass());
        // Opening the chat also finishes the all-members page.
        assertTrue(all.isFinishing());
    }

    @Test
    public void aMemberWhoseChatWasTakenOffTheListIsChattedWithAgain() throws Exception {
        // A one-to-one row is stored and then taken off the recent list, so this member has a
        // deleted row rather than no row at all.
        ChatInfoModel earlier = ChatHost.chat("user-41", "家长41", 0);
        db.insertChat(earlier);
        db.delLatelyChat("user-41", ChatHost.USER_ID);
        Activity all = allMembers();

        ((RecyclerView) all.findViewById(R.id.recyclerview)).getLayoutManager().findViewByPosition(40).performClick();
        // No GetChatInfo request is made because the stored row is reused. The next two checks
        // show that the deleted mark is cleared and that the chat is back in the list read by
        // getLocalChats(0, ...).
        assertFalse(host.requested("/api/Chat/GetChatInfo"));
        assertFalse(db.isChatThereLocalDel("user-41", ChatHost.USER_ID, ChatHost.CHILD_ID));
        assertTrue(db.getLocalChats(0, ChatHost.USER_ID).stream().anyMatch(c -> "user-41".equals(c.getChatId())));
        assertEquals(InterFlowToChatActivity.class, host.startNext().getClass());
    }
}
