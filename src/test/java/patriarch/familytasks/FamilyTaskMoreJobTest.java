/*
 * Builds the family-tasks page once per test from the "family/familymore" data and waits for its
 * single today task, then follows two taps out of it. Each opened screen comes from host.startNext
 * on the page's activity. The checks read that screen's rows and the query of the request it sent.
 */
package patriarch.familytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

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

/**
 * Jobs: from the family-tasks page, a task's completed children open the completion status (ranked sign-ins);
 * "more" opens all the child's tasks with their state, and a task opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTaskMoreJobTest {
    private JobHost host;
    private FamilyTaskFragment page;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/familymore");
        ParentsWorkFragment work = host.openWorkTab();
        work.setSelect(3);
        work.getChildFragmentManager().executePendingTransactions();
        page = JobHost.fragment(work.getChildFragmentManager(), FamilyTaskFragment.class);
        RecyclerView today = page.getView().findViewById(R.id.recycler_view_today);
        // Both tests rely on row 0 of this list, so setUp waits for exactly one item.
        host.idleUntil(() -> today.getAdapter().getItemCount() == 1);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void completedChildrenOpenTheCompletionStatus() throws Exception {
        RecyclerView today = page.getView().findViewById(R.id.recycler_view_today);
        JobHost.row(today, 0).findViewById(R.id.ll_student_head).performClick();
        Activity status = host.startNext(page.getActivity());
        assertEquals(CompletionStatusActivity.class, status.getClass());
        TextView count = status.findViewById(R.id.tv_complete_num);
        // The count text is empty until the sign list has replied, so a non-empty text marks the
        // load.
        host.idleUntil(() -> count.getText().length() > 0);
        assertEquals("workId=w1&studentId=" + JobHost.CHILD_ID, host.request("/api/Homework/GetSignStudentList").query);
        assertEquals("2人已完成", count.getText().toString());
        // Row 1 is the second-ranked child; its texts hold the rank, the name and the sign time.
        List<String> second = JobHost.texts(JobHost.row(status.findViewById(com.melvelor.patriarch.R.id.recycler_view), 1));
        assertTrue(second.toString(), second.contains("2") && second.contains("小红") && second.contains("09:20"));
    }

    @Test
    public void moreListsAllTasksAndOpensOne() throws Exception {
        page.getView().findViewById(R.id.ll_task_more).performClick();
        Activity more = host.startNext(page.getActivity());
        assertEquals(MoreFamilyTaskActivity.class, more.getClass());
        RecyclerView list = more.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Only the start of the query is pinned: the list asks from page 1 for the child, and
        // whatever follows the trailing & is left free.
        assertTrue(host.request("/api/Homework/GetHomeworkList").query.startsWith("studentId=" + JobHost.CHILD_ID + "&startNum=1&"));
        View ended = JobHost.row(list, 1);
        List<String> texts = JobHost.texts(ended);
        assertTrue(texts.toString(), texts.contains("种一盆花") && texts.contains("已结束") && texts.contains("观察发芽"));

        ended.findViewById(R.id.rl_item).performClick();
        Activity info = host.startNext(more);
        assertEquals(FamilyTaskInfoActivity.class, info.getClass());
        host.idleUntil(() -> host.requested("/api/Homework/GetHomeworkInfo"));
        // The ended task still opens its detail, which asks for its own id w0 rather than the w1
        // of today's task.
        assertTrue(host.request("/api/Homework/GetHomeworkInfo").query.startsWith("workId=w0&"));
    }
}
