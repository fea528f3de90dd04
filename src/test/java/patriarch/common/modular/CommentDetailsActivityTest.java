/*
 * Robolectric tests for CommentDetailsActivity, run against platform answers that JobHost serves.
 * The first test uses the canned "common/comment-detail" data and checks both the request the
 * activity sends and the comment and reply it lists. The second writes its own answer, in which
 * the comment belongs to the signed-in user, taps a reply and then copies from the title menu.
 */
package patriarch.common.modular;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import patriarch.JobHost;
import patriarch.R;
import patriarch.common.modular.adapter.CommentAdapter;
import patriarch.notice.mvp.model.CommentModel;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comment with its replies: CommentDetailsActivity loads one comment and shows it with its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActivityTest {

    private JobHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aCommentOpensWithItsReplies() throws Exception {
        host = new JobHost("common/comment-detail");
        Intent intent = new Intent(host.app, CommentDetailsActivity.class);
        intent.putExtra(CommentDetailsActivity.COMMENT_ID, "c-1");
        intent.putExtra(CommentDetailsActivity.NOTICE_ID, "n-1");
        // p-2 is not JobHost.USER_ID, so this opens someone else's comment.
        intent.putExtra(CommentDetailsActivity.SENDER_ID, "p-2");
        CommentDetailsActivity activity = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // The adapter fills only after the platform answers, so its size going above zero marks
        // the load as done.
        host.idleUntil(() -> adapter.getMds().size() > 0);

        // Index 0 assumes the comment-info call is the first request the activity makes; any
        // earlier call would shift it.
        PlatformStandIn.Request asked = host.platform.requests().get(0);
        assertEquals("/api/Comment/GetCommentInfo", asked.path);
        assertTrue(asked.query.contains("commentId=c-1"));
        assertTrue(asked.query.contains("userId=" + JobHost.USER_ID));
        CommentModel shown = adapter.getMds().get(0);
        assertEquals("Lovely!", shown.getContent());
        assertEquals(1, shown.getChildComment().size());
        assertEquals("Thanks", shown.getChildComment().get(0).getContent());
    }

    @Test
    public void theTitleMenuCopiesTheOwnCommentAfterAReplyWasTapped() throws Exception {
        File data = Files.createTempDirectory("comment-own").toFile();
        JobHost.reply(data, "api/Comment/GetCommentInfo", "{\"CommentId\":\"c-1\",\"SenderName\":\"Mum\",\"SenderId\":\"" + JobHost.USER_ID
                + "\",\"Content\":\"Lovely!\",\"ChildComment\":[{\"CommentId\":\"c-2\",\"SenderName\":\"Teacher Li\",\"SenderId\":\"t-1\",\"Content\":\"Thanks\"}]}");
        host = new JobHost(data);
        Intent intent = new Intent(host.app, CommentDetailsActivity.class);
        intent.putExtra(CommentDetailsActivity.COMMENT_ID, "c-1");
        intent.putExtra(CommentDetailsActivity.NOTICE_ID, "n-1");
        intent.putExtra(CommentDetailsActivity.SENDER_ID, JobHost.USER_ID);
        CommentDetailsActivity activity = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        host.idleUntil(() -> ((CommentAdapter) list.getAdapter()).getMds().size() > 0);

        // a tap on the reply, then "复制" in the title menu
        RecyclerView replies = JobHost.row(list, 0).findViewById(com.melvelor.patriarch.R.id.recycler_view_child_comment);
        JobHost.row(replies, 0).findViewById(R.id.tv_comment).performClick();
        activity.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        RecyclerView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        JobHost.row(menu, 0).performClick();

        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected text is the parent's "Lovely!", not the tapped reply's "Thanks", so tapping
        // a reply must not change which comment the title menu copies.
        assertEquals("Lovely!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
