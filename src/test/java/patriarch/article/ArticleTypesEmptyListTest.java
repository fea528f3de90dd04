package patriarch.article;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import patriarch.JobHost;
import patriarch.R;
import patriarch.article.ui.EducationFragment;

/**
 * Job: the article types of the parents'-work tab (ArticleListJobTest); the platform has no article types for the
 * school (in a JVM of its own as ArticleUrlMethod keeps the first api address).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTypesEmptyListTest {
    private JobHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void anEmptyTypeListLeavesNoLoadingImage() throws Exception {
        File data = Files.createTempDirectory("no-types").toFile();
        JobHost.reply(data, "api/News/GetNewsTypeList", "[]");
        host = new JobHost(data);
        EducationFragment types = JobHost.fragment(host.openWorkTab().getChildFragmentManager(), EducationFragment.class);
        host.idleUntil(() -> host.requested("/api/News/GetNewsTypeList"));
        host.settle();
        assertEquals(View.GONE, types.getView().findViewById(R.id.education_loading).getVisibility());
    }
}
