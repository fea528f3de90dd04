/*
 * Drives the parents'-work tab against the "family/article" replies: it opens the tab, waits until
 * the type pager holds a NewsFragment whose adapter has two articles, then checks the platform
 * requests and one row's texts. A fresh JobHost is made before the test and stopped after it, so
 * the recorded requests start empty. Clicking the second row must start ArticleHtmlActivity with
 * that article's id, which is read from the next activity Robolectric recorded.
 */
package patriarch.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.article.ui.ArticleHtmlActivity;
import patriarch.article.ui.EducationFragment;
import patriarch.article.ui.NewsFragment;
import patriarch.parentswork.ParentsWorkFragment;

/** Job: the parents'-work tab opens on the article types; a type lists its articles; an article opens to be read. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListJobTest {
    /**
     * Made in setUp and stopped in tearDown; it supplies the app context, the recorded requests
     * and the idling helpers.
     */
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/article");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheArticlesOfATypeAndOpensOne() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        EducationFragment types = JobHost.fragment(work.getChildFragmentManager(), EducationFragment.class);
        // Loading is asynchronous, so the test idles until a NewsFragment child has actually been
        // filled; checking only that the fragment exists would race the article request.
        host.idleUntil(() -> {
            for (Fragment f : types.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsFragment && ((NewsFragment) f).adapter.getCount() == 2) return true;
            }
            return false;
        });
        assertTrue(host.requested("/api/News/GetNewsTypeList"));
        // Articles are asked for by the first type's id, so this request can only follow the type
        // list reply.
        assertTrue(host.request("/api/News/GetNewsListByType").query.contains("typeId=type-1"));
        NewsFragment page = null;
        // The last NewsFragment in the child list is kept; if none exists, page stays null and the
        // row checks below fail.
        for (Fragment f : types.getChildFragmentManager().getFragments()) if (f instanceof NewsFragment) page = (NewsFragment) f;
        assertTrue(JobHost.texts(types.getView()).contains("育儿知识"));

        // The row is built straight from the adapter with a fresh parent, so its texts can be read
        // without scrolling.
        List<String> row = JobHost.texts(page.adapter.getView(1, null, new FrameLayout(host.app)));
        assertTrue(row.toString(), row.contains("如何陪孩子读绘本") && row.contains("5") && row.contains("88"));

        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.activity_article_plv)).getRefreshableView();
        // The pull-to-refresh ListView counts its header views in item positions, so adapter item
        // 1 sits after them; that item is the article n2.
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, position, position);
        // getNextStartedActivity returns the intent the click started, without running that
        // activity.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ArticleHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n2", next.getStringExtra("growingNewsId"));
    }
}
