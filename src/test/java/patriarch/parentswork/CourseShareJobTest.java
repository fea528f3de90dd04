/*
 * Checks the course-sharing entry of the parents'-work tab, which sits on the second menu page.
 * Tapping it adds RecommendCourseFragment, whose list fills from GetRecommendCourseList. Tapping
 * the single course row starts WebLoadingActivity with a preview path; after a fixed prefix, that
 * path holds URL-safe Base64 of the course id, mobile flag, token and source. The test decodes the
 * path and finally builds the activity from that intent.
 */
package patriarch.parentswork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.data.mmkv.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import patriarch.JobHost;
import patriarch.R;
import patriarch.common.WebLoadingActivity;
import patriarch.parentswork.widget.child.recommend_course.RecommendCourseFragment;

/** Job: the course-sharing entry of the parents'-work tab lists the class's courses; a course opens its preview page. */
@RunWith(RobolectricTestRunner.class)
public class CourseShareJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/course");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsCoursesAndOpensAPreview() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        ((View) ParentsWorkMenuJobTest.entry(work, 1, "课程分享").getParent()).performClick();
        // The entry click commits the fragment change asynchronously; executing pending
        // transactions makes the course fragment findable at once.
        work.getChildFragmentManager().executePendingTransactions();
        RecyclerView list = JobHost.fragment(work.getChildFragmentManager(), RecommendCourseFragment.class).getView().findViewById(R.id.recycler_view_set);
        host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // Only the prefix is checked, so any parameters after SourceType=1 are left free.
        assertTrue(host.request("/api/ParentWork/GetRecommendCourseList").query.startsWith("ClassId=" + JobHost.CLASS_ID + "&SourceType=1&"));

        JobHost.row(list, 0).performClick();
        Intent preview = shadowOf(host.app).getNextStartedActivity();
        assertEquals(WebLoadingActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra(WebLoadingActivity.TYPE_WEB_PATH);
        String prefix = host.platform.baseUrl() + "/NewPreview?fromType=";
        assertTrue(path, path.startsWith(prefix));
        // Decoding the part after the prefix as URL-safe Base64 in UTF-8 gives the plain query;
        // for course k1 that is coursewareId=k1&Mobile=1&Token=<stored token>&fromType=NewPreview.
        assertEquals("coursewareId=k1&Mobile=1&Token=" + LocalStorage.getToken() + "&fromType=NewPreview",
                new String(Base64.getUrlDecoder().decode(path.substring(prefix.length())), StandardCharsets.UTF_8));
        // Building and setting up the preview screen from the started intent makes any failure
        // while creating it with this extra fail the test.
        Robolectric.buildActivity(WebLoadingActivity.class, preview).setup();
    }
}
