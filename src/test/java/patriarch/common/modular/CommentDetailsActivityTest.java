package patriarch.common.modular;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.common.modular.adapter.CommentAdapter;
import patriarch.notice.mvp.model.CommentModel;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        intent.putExtra(CommentDetailsActivity.SENDER_ID, "p-2");
        CommentDetailsActivity activity = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        host.idleUntil(() -> adapter.getMds().size() > 0);

        PlatformStandIn.Request asked = host.platform.requests().get(0);
        assertEquals("/api/Comment/GetCommentInfo", asked.path);
        assertTrue(asked.query.contains("commentId=c-1"));
        assertTrue(asked.query.contains("userId=" + JobHost.USER_ID));
        CommentModel shown = adapter.getMds().get(0);
        assertEquals("Lovely!", shown.getContent());
        assertEquals(1, shown.getChildComment().size());
        assertEquals("Thanks", shown.getChildComment().get(0).getContent());
    }
}
