/*
 * Plays a parent through a single comment's thread under the "family/articleread" scenario, with
 * each test getting a new JobHost that is stopped afterwards. The thread opens from article and
 * comment ids. The test then likes the comment once, replies to a reply, deletes a reply and
 * finally deletes the comment. Each step waits with idleUntil for the screen or the request log to
 * change before asserting, because the replies arrive after the click.
 */
package patriarch.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.JobHost;
import patriarch.R;
import patriarch.article.ui.ArticleCommentDetailActivity;

/** Job: a comment's thread shows the comment and its replies; the parent likes the comment, replies to a reply, deletes an own reply and the comment. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentThreadJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        // The scenario name selects the replies the host gives for this job.
        host = new JobHost("family/articleread");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void commentThreadLikesRepliesAndDeletes() throws Exception {
        // The thread needs both ids: the article and the comment whose replies it shows.
        Intent open = new Intent(host.app, ArticleCommentDetailActivity.class)
                .putExtra(ArticleCommentDetailActivity.ARTICLE_ID, "n2").putExtra(ArticleCommentDetailActivity.COMMENT_ID, "c1");
        Activity thread = Robolectric.buildActivity(ArticleCommentDetailActivity.class, open).setup().get();
        RecyclerView replies = thread.findViewById(com.melvelor.patriarch.R.id.recycler_view_child_comment);
        // The adapter is set only once the detail reply has arrived, so this marks the thread as
        // loaded.
        host.idleUntil(() -> replies.getAdapter() != null);
        assertEquals("articleId=n2&commentId=c1&userId=" + JobHost.USER_ID, host.request("/api/News/GetArticleCommentDetail").query);
        // The article widget is hidden on a comment's own thread.
        assertEquals(View.GONE, thread.findViewById(R.id.c_article_widget).getVisibility());
        assertTrue(JobHost.texts(thread.getWindow().getDecorView()).contains("很有用"));
        TextView good = thread.findViewById(com.melvelor.patriarch.R.id.tv_good);
        assertEquals("5", good.getText().toString());

        good.performClick();
        // The count goes from 5 to 6 once the like is accepted.
        host.idleUntil(() -> good.getText().toString().equals("6"));
        assertEquals("6", good.getText().toString());
        assertEquals("userId=" + JobHost.USER_ID + "&commentId=c1", host.request("/api/News/AddNewsCommentGood").query);
        // a liked comment takes no second like
        good.performClick();
        // Lets any work from the second tap run before checking that nothing changed.
        host.settle();
        assertEquals("6", good.getText().toString());
        // Still exactly one like request in the whole log.
        assertEquals(1, host.platform.requests().stream().filter(r -> r.path.equals("/api/News/AddNewsCommentGood")).count());

        // Tapping a reply's text makes the input a reply to that reply's author, as the hint
        // shows.
        JobHost.row(replies, 0).findViewById(R.id.tv_comment).performClick();
        EditText input = thread.findViewById(com.melvelor.patriarch.R.id.edit_input);
        assertEquals("回复 王爸爸", input.getHint().toString());
        input.setText("谢谢");
        thread.findViewById(com.melvelor.patriarch.R.id.img_send).performClick();
        // Sending reloads the thread, so a second detail request means the reply was sent and the
        // screen has refreshed.
        host.idleUntil(() -> host.platform.requests().stream().filter(r -> r.path.equals("/api/News/GetArticleCommentDetail")).count() == 2);
        String sent = host.request("/api/News/AddNewsComment").body;
        // ParentId is the thread's comment and ReplyId is the reply that was tapped.
        assertTrue(sent, sent.contains("\"ParentId\":\"c1\"") && sent.contains("\"ReplyId\":\"r1\"") && sent.contains("谢谢"));

        // A long press on the second reply opens a popup with a "删除" (delete) entry, and a
        // confirming dialog follows.
        JobHost.row(replies, 1).findViewById(R.id.tv_comment).performLongClick();
        View menu = shadowOf(host.app).getLatestPopupWindow().getContentView();
        JobHost.clickText(menu, "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the list drops to one reply.
        host.idleUntil(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals(1, replies.getAdapter().getItemCount());
        // The delete request carries the reply id r2 in its path.
        assertTrue(host.requested("/api/News/DelNewsComment/r2"));

        // the comment's own menu deletes the comment itself
        thread.findViewById(R.id.tv_comment_intro).performLongClick();
        JobHost.clickText(shadowOf(host.app).getLatestPopupWindow().getContentView(), "删除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the comment's own delete request, with id c1 in the path.
        host.idleUntil(() -> host.requested("/api/News/DelNewsComment/c1"));
        // On failure, the message lists every requested path.
        assertTrue(host.paths().toString(), host.requested("/api/News/DelNewsComment/c1"));
    }

}
