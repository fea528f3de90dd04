package patriarch.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import patriarch.JobHost;
import patriarch.R;
import patriarch.article.ui.EducationFragment;
import patriarch.article.ui.NewsFragment;
import platform.PlatformStandIn;

/**
 * Job: the article types of the parents'-work tab (ArticleListJobTest); the school's type list has changed since
 * the last visit (in a JVM of its own as ArticleUrlMethod keeps the first api address).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTypesChangedTest {
    private JobHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aNewTypeShowsItsOwnArticles() throws Exception {
        File data = Files.createTempDirectory("types").toFile();
        JobHost.reply(data, "api/News/GetNewsTypeList", "[{\"Id\":\"type-1\",\"DicName\":\"育儿知识\"}]");
        host = new JobHost(data);
        host.openWorkTab();
        host.idleUntil(() -> host.requested("/api/News/GetNewsListByType"));
        host.settle();
        // the school adds a type in front; the tab opens on the stored list, then the platform's
        JobHost.reply(data, "api/News/GetNewsTypeList", "[{\"Id\":\"type-2\",\"DicName\":\"安全教育\"},{\"Id\":\"type-1\",\"DicName\":\"育儿知识\"}]");
        host.platform.clearRequests();
        EducationFragment types = JobHost.fragment(host.openWorkTab().getChildFragmentManager(), EducationFragment.class);
        host.idleUntil(() -> host.requested("/api/News/GetNewsTypeList"));
        host.settle();
        ViewPager pager = types.getView().findViewById(R.id.education_pager);
        assertEquals("安全教育", pager.getAdapter().getPageTitle(0));
        Fragment first = types.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        assertTrue(first instanceof NewsFragment);
        assertEquals("type-2", first.getArguments().getString("titleId"));
        boolean asked = false;
        for (PlatformStandIn.Request r : host.platform.requests()) asked |= r.query.contains("typeId=type-2");
        assertTrue("the new type's articles were never asked for", asked);
    }
}
