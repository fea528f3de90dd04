/*
 * These Robolectric tests open ClassBlogInfoActivity for blog b-1 with the extras a story list
 * uses. From there a test either opens BlogCommentActivity through the comment button and sends a
 * comment or a reply, or deletes the story through its edit menu. openAStory runs before each test
 * and waits for the blog detail and its like and comment bar. openComments is called only by the
 * comment tests; it waits for a known comment row and leaves the request log empty. Requests are
 * checked through the bodies, methods and query strings MoreHost records.
 */
package patriarch.more.beautifularticle;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

import patriarch.R;
import patriarch.more.MoreHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments on a class blog: a story of the growth tab opens ClassBlogInfoActivity, whose comment
 * button opens BlogCommentActivity with the blog's comments; a comment or a reply is sent there.
 */
@RunWith(RobolectricTestRunner.class)
public class BlogCommentTest {

    private MoreHost host;
    private ClassBlogInfoActivity blog;
    /**
     * Set only by openComments, as is list; commentRow reads list, so it may only be used after
     * openComments.
     */
    private BlogCommentActivity comments;
    private ListView list;

    @Before
    public void openAStory() throws Exception {
        host = new MoreHost("blog");
        // As the growth tab's story list opens a story of the child's (GrowingStoryChildAdapter).
        Intent story = new Intent(host.app, ClassBlogInfoActivity.class).putExtra(ClassBlogInfoActivity.BLOG_ID, "b-1")
                .putExtra(ClassBlogInfoActivity.BLOG_INDEX, 0).putExtra(ClassBlogInfoActivity.IS_MYSELF, true);
        blog = Robolectric.buildActivity(ClassBlogInfoActivity.class, story).setup().get();
        // The like and comment bar becomes visible only after the detail is handled, so its
        // buttons can be clicked after this wait.
        MoreHost.waitFor(() -> host.requested("/api/Blog/GetBlogDetail")
                && blog.findViewById(R.id.ll_class_blog_good_and_comment).getVisibility() == View.VISIBLE);
        assertEquals("blogId=b-1&userId=" + MoreHost.USER_ID, host.request("/api/Blog/GetBlogDetail").query);
    }

    /** The story's comment button opens its comments. */
    private void openComments() throws Exception {
        blog.findViewById(R.id.re_comment).performClick();
        comments = host.startNext(BlogCommentActivity.class);
        // The pull-to-refresh wrapper holds the ListView whose rows commentRow scans.
        list = ((PullToRefreshListView) comments.findViewById(R.id.class_comment_plv)).getRefreshableView();
        MoreHost.waitFor(() -> {
            // Laid out again on every check so that rows for newly loaded comments are created.
            MoreHost.layOut(list);
            return commentRow("豆子发芽了吗？") != null;
        });
        assertEquals("objectId=b-1&visitorId=" + MoreHost.USER_ID, host.request("/api/Comment/GetCommentList").query);
        MoreHost.pump(1100);
        // Emptying the log means later checks see only the requests made by the test's own
        // actions.
        host.standIn.clearRequests();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void sendsACommentOnTheBlogAndReloadsTheList() throws Exception {
        openComments();
        EditText field = comments.findViewById(R.id.et_article_comment_content);
        field.getText().append("我们家也种了");
        comments.findViewById(R.id.btn_article_comment_send).performClick();
        MoreHost.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = host.request("/api/Comment/AddComment").body;
        // ParentId is empty because this is a top-level comment; ObjectSenderId is the blog's
        // author id, t-9.
        assertTrue(body, body.contains("\"Content\":\"我们家也种了\"") && body.contains("\"ObjectId\":\"b-1\"")
                && body.contains("\"ObjectSenderId\":\"t-9\"") && body.contains("\"ParentId\":\"\""));
        MoreHost.waitFor(() -> host.requested("/api/Comment/GetCommentList"));
        // Once the comment is sent, the input field is emptied and the list is fetched again.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void repliesToAComment() throws Exception {
        openComments();
        EditText field = comments.findViewById(R.id.et_article_comment_content);
        // Tapping a comment fills the field with an "@name:" reply prefix.
        commentRow("豆子发芽了吗？").findViewById(R.id.ll_comment_item).performClick();
        assertEquals("@王老师:", field.getText().toString());
        // Only the reply prefix: nothing to send.
        comments.findViewById(R.id.btn_article_comment_send).performClick();
        assertEquals("添加回复内容", ShadowToast.getTextOfLatestToast());
        // A field holding only the reply prefix gives a toast and sends nothing.
        assertFalse(host.requested("/api/Comment/AddComment"));

        field.getText().append("发芽了，长得很快");
        comments.findViewById(R.id.btn_article_comment_send).performClick();
        MoreHost.waitFor(() -> host.requested("/api/Comment/AddComment"));
        String body = host.request("/api/Comment/AddComment").body;
        // A reply to a top-level comment carries that comment's id as both ParentId and ReplyId.
        assertTrue(body, body.contains("\"Content\":\"发芽了，长得很快\"") && body.contains("\"ParentId\":\"c-1\"")
                && body.contains("\"ReplyId\":\"c-1\""));
    }

    @Test
    public void theParentDeletesTheirStory() throws Exception {
        // The edit button opens a PopupWindow, reached through the application's shadow.
        blog.findViewById(R.id.ll_edit).performClick();
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_blog_delete).performClick();
        // Pumps so the confirmation dialog is shown before its button is clicked.
        MoreHost.pump(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MoreHost.waitFor(blog::isFinishing);
        assertEquals("POST", host.request("/api/Blog/DelBlog").method);
        // Only the start of the query is checked, so parameters after blogId do not matter.
        assertTrue(host.request("/api/Blog/DelBlog").query, host.request("/api/Blog/DelBlog").query.startsWith("blogId=b-1"));
    }

    /** The row of a top-level comment, or null while it is not shown. */
    private View commentRow(String content) {
        // Only rows currently laid out as children are searched, so a comment scrolled out of view
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_comment_list_Content);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
