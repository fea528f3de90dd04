/*
 * Opens the parents'-work tab for the "family/familytask" data, switches it to the family-tasks
 * page and checks the today list, the requests behind it and the detail a task row starts. The
 * list is measured and laid out by hand at a fixed phone size, so the layout manager has a view at
 * position 0 to read.
 */
package patriarch.familytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.parentswork.ParentsWorkFragment;

/** Job: the family-tasks page of the parents'-work tab lists today's tasks with their state; a task opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/familytask");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTodaysTasksAndOpensOne() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        work.setSelect(3);
        // executePendingTransactions applies any fragment change that setSelect(3) queued, so the
        // next line can find FamilyTaskFragment.
        work.getChildFragmentManager().executePendingTransactions();
        FamilyTaskFragment fragment = JobHost.fragment(work.getChildFragmentManager(), FamilyTaskFragment.class);
        RecyclerView today = fragment.getView().findViewById(R.id.recycler_view_today);
        // The row count and the sign-list request are awaited together, so both queries checked
        // below already exist.
        host.idleUntil(() -> today.getAdapter().getItemCount() == 1 && host.requested("/api/Homework/GetHomeworkSignList"));
        assertEquals("studentId=" + JobHost.CHILD_ID, host.request("/api/Homework/GetTodayHomeworkList").query);
        assertTrue(host.request("/api/Homework/GetHomeworkSignList").query.contains("userId=" + JobHost.USER_ID));
        assertEquals(View.VISIBLE, today.getVisibility());

        today.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        today.layout(0, 0, 1080, 1920);
        View row = today.getLayoutManager().findViewByPosition(0);
        List<String> texts = JobHost.texts(row);
        assertTrue(texts.toString(), texts.contains("亲子共读十分钟") && texts.contains("未完成") && texts.contains("4人已完成"));

        row.findViewById(R.id.rl_item).performClick();
        // The tap is checked by the intent it starts, without building the detail screen.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(FamilyTaskInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w1", next.getStringExtra(FamilyTaskInfoActivity.WORK_ID));
    }
}
