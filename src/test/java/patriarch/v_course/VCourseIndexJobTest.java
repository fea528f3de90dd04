/*
 * Opens the parents'-work tab through JobHost and selects the V-course page. It then checks the
 * index request's query, the two study figures and the single live-lesson row. A second test
 * checks that VCourseFragment.startAct asks for an activity that the package manager can resolve.
 */
package patriarch.v_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import patriarch.parentswork.ParentsWorkFragment;
import patriarch.v_course.ui.v_course_set.VCourseFragment;

/** Job: the V-course page of the parents'-work tab shows the parent's study figures and today's live lessons. */
@RunWith(RobolectricTestRunner.class)
public class VCourseIndexJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        // Replies come from the family/vcourse fixtures, so the figures 7 and 3 and the one live
        // lesson checked below come from them.
        host = new JobHost("family/vcourse");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsStudyFiguresAndTodaysLives() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        work.setSelect(2);
        // Runs the child transaction that setSelect left pending, so that VCourseFragment can be
        // found.
        work.getChildFragmentManager().executePendingTransactions();
        VCourseFragment fragment = JobHost.fragment(work.getChildFragmentManager(), VCourseFragment.class);
        View root = fragment.getView();
        RecyclerView lives = root.findViewById(R.id.recycler_the_day_live_view);
        // The live list fills after the index reply arrives, so the test waits for its one item
        // before reading the figures.
        host.idleUntil(() -> lives.getAdapter().getItemCount() == 1);
        assertEquals("userId=" + JobHost.USER_ID + "&isEpidemic=0", host.request("/api/Lesson/GetLessonIndex").query);
        assertEquals("7", ((TextView) root.findViewById(R.id.tv_learning_time_num)).getText().toString());
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_learning_section)).getText().toString());

        // The list is measured and laid out by hand here; findViewByPosition gives null for a
        // position that has no laid-out view.
        lives.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lives.layout(0, 0, 1080, 1920);
        List<String> texts = JobHost.texts(lives.getLayoutManager().findViewByPosition(0));
        assertTrue(texts.toString(), texts.contains("绘本共读直播") && texts.contains("李老师") && texts.contains("25"));
    }

    @Test
    public void theStartHelperAsksForTheVCourseScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VCourseFragment.startAct(from);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        // A null result would mean the intent names no activity that the app declares.
        assertNotNull(next.toString(), host.app.getPackageManager().resolveActivity(next, 0));
    }
}
