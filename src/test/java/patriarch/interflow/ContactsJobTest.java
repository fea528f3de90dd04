/*
 * Drives the contacts page and its two searches against ChatHost's platform. contactsPage opens
 * the page and waits until the contacts and the group count are loaded. The first test checks the
 * teacher among the contacts and stored locally, filters the two groups by a name to one, and
 * opens that group's chat, which is stored as the only chat. The second finds the teacher by name,
 * starts a chat through the dialog and lands in the chat window, with the chat named from
 * GetChatInfo. The third checks that a query that stops matching empties the result list.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowClassInfoActivity;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;
import patriarch.interflow.ui.activity.SearchForClassContactActivity;
import patriarch.interflow.ui.fragment.SearchForClassGroupFragment;

/**
 * The contacts page lists the class contacts and the groups; the group search narrows the
 * groups by name and opens the chosen group's chat, adding it to the chats on the phone; the
 * contact search finds a contact by name and starts a chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("contacts");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The contacts page with the class contacts and the groups loaded. */
    private InterFlowClassInfoActivity contactsPage() throws InterruptedException {
        InterFlowClassInfoActivity activity = Robolectric.buildActivity(InterFlowClassInfoActivity.class).setup().get();
        RecyclerView contacts = activity.findViewById(R.id.rv);
        android.widget.TextView groupNum = activity.findViewById(R.id.txt_group_num);
        // Ready once there is exactly one contact row and the group count text is set, both filled
        // from the platform.
        host.idleUntil(() -> contacts.getAdapter().getItemCount() == 1 && groupNum.getText().length() > 0);
        return activity;
    }

    @Test
    public void listsContactsAndFindsAGroup() throws Exception {
        InterFlowClassInfoActivity activity = contactsPage();
        RecyclerView contacts = activity.findViewById(R.id.rv);
        assertTrue(ChatHost.shown(contacts).toString(), ChatHost.shown(contacts).contains("王老师"));
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        // Loading the contacts also stores each contact on the phone.
        assertEquals("王老师", db.getLocalChatUserModel(ChatHost.TEACHER_ID).getUserName());

        // The group row opens SearchForClassGroupFragment; settle lets it attach before it is
        // looked up by tag.
        activity.findViewById(R.id.re_group_type).performClick();
        host.settle();
        SearchForClassGroupFragment search = (SearchForClassGroupFragment) activity.getFragmentManager()
                .findFragmentByTag("serachForClassGroupFragment");
        RecyclerView groups = search.getView().findViewById(R.id.recycler_search_group);
        assertEquals(2, groups.getAdapter().getItemCount());
        ((EditText) search.getView().findViewById(R.id.edit_search_group)).setText("舞蹈");
        // The list narrows as soon as the text is set, from two groups to the one whose name
        // matches.
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("[舞蹈兴趣组]", ChatHost.shown(groups).toString());

        // Clicking the row opens the chat window for that group and stores the chat.
        groups.getLayoutManager().findViewByPosition(0).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(InterFlowToChatActivity.class.getName(), next.getComponent().getClassName());
        ChatInfoModel opened = next.getExtras().getParcelable("TYPE_CHAT_INFO_MODEL");
        assertEquals("group-2", opened.getChatId());
        assertTrue(db.isChatThereLocal("group-2", ChatHost.USER_ID));
        // The group chat is the only chat stored, so opening it added exactly one row.
        assertEquals(1, db.getLocalChats(0, ChatHost.USER_ID).size());
    }

    @Test
    public void findsAContactAndStartsAChat() throws Exception {
        contactsPage().findViewById(R.id.re_seach).performClick();
        android.app.Activity search = host.startNext();
        assertEquals(SearchForClassContactActivity.class, search.getClass());
        EditText query = search.findViewById(R.id.edit_search);
        RecyclerView found = search.findViewById(R.id.recycler_seach_view);
        // A name that matches no contact shows the no-data view.
        query.setText("李");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoData).getVisibility());
        query.setText("王");
        assertEquals(View.GONE, search.findViewById(R.id.tvNoData).getVisibility());
        assertEquals("[王老师]", ChatHost.shown(found).toString());

        found.getLayoutManager().findViewByPosition(0).performClick();
        // The contact's dialog offers a send-message button, which starts the chat.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_message).performClick();
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        host.idleUntil(() -> db.isChatThereLocal(ChatHost.TEACHER_ID, ChatHost.USER_ID));
        // The chat info is fetched for the teacher, whose id leads the query.
        assertTrue(host.request("/api/Chat/GetChatInfo").query.startsWith("chatUserId=teacher-1&"));
        assertEquals("王老师", db.getLocalChatName(ChatHost.TEACHER_ID));
        assertEquals(InterFlowToChatActivity.class, host.startNext().getClass());
        // Starting the chat finishes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void aQueryThatNoLongerMatchesEmptiesTheList() throws Exception {
        contactsPage().findViewById(R.id.re_seach).performClick();
        android.app.Activity search = host.startNext();
        EditText query = search.findViewById(R.id.edit_search);
        RecyclerView found = search.findViewById(R.id.recycler_seach_view);
        query.setText("王");
        assertEquals("[王老师]", ChatHost.shown(found).toString());
        query.setText("王李");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvNoData).getVisibility());
        // The list itself is emptied, not only covered by the no-data view.
        assertEquals(0, found.getAdapter().getItemCount());
    }
}
