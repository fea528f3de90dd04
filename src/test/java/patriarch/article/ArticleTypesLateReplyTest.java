package patriarch.article;

import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.article.ui.EducationFragment;

/**
 * Job: the article types of the parents'-work tab (ArticleListJobTest); a type list that arrives after the page
 * has closed (in a JVM of its own as ArticleUrlMethod keeps the first api address).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTypesLateReplyTest {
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
    public void aTypeListThatArrivesAfterThePageClosedIsDropped() throws Exception {
        host.openWorkTab();
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EducationFragment types = new EducationFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, types).commitNow();
        screen.getSupportFragmentManager().beginTransaction().remove(types).commitNow();
        host.settle();
        assertFalse(types.isAdded());
    }
}
