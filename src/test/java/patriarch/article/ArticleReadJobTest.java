/*
 * Opens ArticleHtmlActivity with an article id and walks through one reading session against the
 * "family/articleread" replies: the detail request and web page, a like, a new comment, and the
 * tap that opens a comment's thread. Each step waits with idleUntil on a shown counter before it
 * reads the matching recorded request, because the app's calls finish asynchronously. All steps
 * share one activity and one comment row, so the counts build on each other: 12 likes become 13
 * and 3 comments become 4.
 */
package patriarch.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.article.ui.ArticleCommentDetailActivity;
import patriarch.article.ui.ArticleHtmlActivity;

/**
 * Job: an article opens to be read with its comments; the parent likes it and comments on it; a comment's
 * thread opens (its test: ArticleCommentThreadJobTest, in a JVM of its own as ArticleUrlMethod keeps the first api address).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleReadJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/articleread");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void readsLikesAndCommentsAnArticle() throws Exception {
        // The article is opened by its GROWING_NEWS_ID extra, the same extra the list row passes,
        // so the list screen is not needed.
        Intent open = new Intent(host.app, ArticleHtmlActivity.class).putExtra(ArticleHtmlActivity.GROWING_NEWS_ID, "n2");
        ArticleHtmlActivity article = Robolectric.buildActivity(ArticleHtmlActivity.class, open).setup().get();
        RecyclerView comments = article.findViewById(com.melvelor.patriarch.R.id.recycler_view_comment);
        // The comment list fills only after the detail reply is handled, so once its single row is
        // there the counts below have been set.
        host.idleUntil(() -> comments.getAdapter().getItemCount() == 1);
        // The whole query string is compared, so the order of its parameters matters too.
        assertEquals("newsId=n2&userId=" + JobHost.USER_ID + "&studentId=" + JobHost.CHILD_ID, host.request("/api/News/GetNewsInfoV2").query);
        // The web view loads a page named after the article id under the platform's base address.
        assertEquals(host.platform.baseUrl() + "/news/n2.html",
                shadowOf((WebView) article.findViewById(R.id.activity_article_html_content_wv)).getLastLoadedUrl());
        TextView goodNum = article.findViewById(R.id.tv_good_num);
        TextView commentNum = article.findViewById(R.id.tv_comment_num);
        assertEquals("12", goodNum.getText().toString());
        assertEquals("3", commentNum.getText().toString());
        View row = JobHost.row(comments, 0);
        List<String> texts = JobHost.texts(row);
        assertTrue(texts.toString(), texts.contains("李妈妈") && texts.contains("很有用") && texts.contains("共有4条回复"));

        article.findViewById(R.id.c_article_good).performClick();
        // The like count changes only after the AddGood reply, so the test waits for 12 to become
        // 13.
        host.idleUntil(() -> goodNum.getText().toString().equals("13"));
        assertEquals("13", goodNum.getText().toString());
        // The like button stays disabled after one like.
        assertFalse(article.findViewById(R.id.c_article_good).isEnabled());
        String like = host.request("/api/Good/AddGood").body;
        // The body is checked for the article's id and the DynamicType value the app sends with a
        // like on an article.
        assertTrue(like, like.contains("\"ObjectId\":\"n2\"") && like.contains("\"DynamicType\":3"));

        // The prompt is tapped first, so the input's EditText and send button are used in the
        // order a parent would use them.
        article.findViewById(R.id.tv_say_something).performClick();
        ((EditText) article.findViewById(com.melvelor.patriarch.R.id.edit_input)).setText("写得真好");
        article.findViewById(com.melvelor.patriarch.R.id.img_send).performClick();
        host.idleUntil(() -> commentNum.getText().toString().equals("4"));
        assertEquals("4", commentNum.getText().toString());
        String sent = host.request("/api/News/AddNewsComment").body;
        // ParentId is sent empty for a comment written from the article's own input.
        assertTrue(sent, sent.contains("\"NewsId\":\"n2\"") && sent.contains("写得真好") && sent.contains("\"ParentId\":\"\""));

        // The reply count on the first row opens that comment's thread and passes both the comment
        // id c1 and the article id.
        row.findViewById(com.melvelor.patriarch.R.id.tv_child_comment_num).performClick();
        Intent thread = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ArticleCommentDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("c1", thread.getStringExtra(ArticleCommentDetailActivity.COMMENT_ID));
        assertEquals("n2", thread.getStringExtra(ArticleCommentDetailActivity.ARTICLE_ID));
    }
}
