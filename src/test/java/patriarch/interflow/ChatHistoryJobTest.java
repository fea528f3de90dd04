/*
 * Tests the chat history screen against a ChatHost serving the "history" data. The screen first
 * pages in two messages. The search field then sends a GetSearchMsg query and lists one hit.
 * Tapping the hit loads GetSearchMsgContext around it, hides the search list and grows the history
 * to three messages.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.R;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowChatRecordingActivity;

/**
 * The chat history page pages the platform's history, finds messages by text, and opens a
 * found message among the ones around it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryJobTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("history");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void searchesTheHistoryAndOpensAHit() throws Exception {
        ChatInfoModel chat = ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0);
        // An empty chat student id reaches the search query as an empty "chatStudentId="
        // parameter.
        chat.setChatStudentId("");
        Bundle extras = new Bundle();
        extras.putParcelable(InterFlowChatRecordingActivity.CHAT_INFO_MODEL, chat);
        InterFlowChatRecordingActivity activity = Robolectric.buildActivity(InterFlowChatRecordingActivity.class,
                new Intent(host.app, InterFlowChatRecordingActivity.class).putExtras(extras)).setup().get();
        RecyclerView history = activity.findViewById(R.id.recyclerview);
        host.idleUntil(() -> history.getAdapter().getItemCount() == 2);
        assertTrue(ChatHost.shown(history).toString(), ChatHost.shown(history).toString().contains("明天带水杯"));

        activity.findViewById(R.id.re_seach).performClick();
        ((EditText) activity.findViewById(R.id.edit_search)).setText("春游");
        RecyclerView found = activity.findViewById(R.id.recycler_seach_view);
        host.idleUntil(() -> found.getAdapter().getItemCount() == 1);
        // The search text is sent percent-encoded as UTF-8 after the chat, self and group
        // parameters, so the whole query is compared exactly.
        assertEquals("chatId=teacher-1&chatStudentId=&selfUserId=user-1&selfStudentId=child-1&isGroup=0&searchContent=%E6%98%A5%E6%B8%B8",
                host.request("/api/Chat/GetSearchMsg").query);
        List<String> hit = ChatHost.shown(found);
        assertTrue(hit.toString(), hit.contains("王老师") && hit.contains("下周一春游"));

        found.getLayoutManager().findViewByPosition(0).performClick();
        host.idleUntil(() -> history.getAdapter().getItemCount() == 3);
        // The context request is anchored on the hit's message id as the last parameter.
        assertTrue(host.request("/api/Chat/GetSearchMsgContext").query.endsWith("&lastId=h-1"));
        assertEquals(View.GONE, found.getVisibility());
        assertEquals(3, history.getAdapter().getItemCount());
    }
}
