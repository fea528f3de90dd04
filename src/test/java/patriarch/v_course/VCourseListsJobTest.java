/*
 * Drives the V-course pages the way a user would. A JobHost built on the "family/vlists" data
 * answers the platform's requests. Each test opens a page, waits on the main looper until its list
 * fills, then checks the rows and the query the page sent. The first test reaches the lesson list
 * through the parents'-work tab: it selects page 2, finds the nested VCourseFragment and then its
 * VCourseNewsFragment by class, clicks a row and checks the activity that row starts. The second
 * test hosts LiveFragment alone in a bare activity. A new host is made before each test and
 * stopped after it.
 */
package patriarch.v_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.parentswork.ParentsWorkFragment;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;
import patriarch.v_course.ui.v_course_set.LiveFragment;
import patriarch.v_course.ui.v_course_set.VCourseFragment;
import patriarch.v_course.ui.v_course_set.VCourseNewsFragment;

/** Job: the V-course page of the parents'-work tab lists all the class's lessons; a lesson opens. */
@RunWith(RobolectricTestRunner.class)
public class VCourseListsJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/vlists");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsAllLessonsAndOpensOne() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        work.setSelect(2);
        // Runs the child fragment manager's pending transactions, such as one queued by
        // setSelect(2), so the VCourseFragment lookup on the next line can find it.
        work.getChildFragmentManager().executePendingTransactions();
        FragmentManager pages = JobHost.fragment(work.getChildFragmentManager(), VCourseFragment.class).getChildFragmentManager();
        // VCourseNewsFragment sits in VCourseFragment's own child manager and may be added later,
        // so the test idles until it appears instead of looking it up at once.
        host.idleUntil(() -> JobHost.fragment(pages, VCourseNewsFragment.class) != null);
        RecyclerView lessons = JobHost.fragment(pages, VCourseNewsFragment.class).getView().findViewById(R.id.recycler_v_course_set_view);
        // The "family/vlists" data is expected to give two lessons; the wait ends once the adapter
        // holds exactly two items.
        host.idleUntil(() -> lessons.getAdapter().getItemCount() == 2);
        assertTrue("the course list has room below the header", lessons.isShown() && lessons.getHeight() > 0);
        // Only the start of the query is fixed, so parameters after pageIndex=1 can change without
        // breaking this check.
        assertTrue(host.request("/api/Lesson/GetLessonList").query.startsWith("userId=" + JobHost.USER_ID + "&pageIndex=1&"));
        View second = JobHost.row(lessons, 1);
        assertTrue(JobHost.texts(second).toString(), JobHost.texts(second).contains("认识颜色"));

        second.performClick();
        // The click is read back through the application's shadow: the next started activity must
        // be the detail screen, and it must carry the second row's id "L2".
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(VCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("L2", next.getStringExtra("lesson_id"));
    }

    @Test
    public void theLiveTabListsTheLiveLessons() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFragment live = new LiveFragment();
        // commitNow adds the fragment at once, so its view exists on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        RecyclerView lives = live.getView().findViewById(R.id.recycler_live_view);
        host.idleUntil(() -> lives.getAdapter().getItemCount() == 2);
        assertEquals(2, lives.getAdapter().getItemCount());
        assertEquals("userId=" + JobHost.USER_ID + "&pageIndex=1&onePageNum=20&isEpidemic=0", host.request("/api/Lesson/GetLivingList").query);
    }
}
