/*
 * Checks the survey list in two places: inside the parents'-work tab, and as its own screen,
 * against the family/survey data served through JobHost. The first test selects page 4 of the work
 * tab and finds QuestionSetFragment among its child fragments. After waiting for two rows, it
 * checks the list request's query, the labels of an open and an ended survey, and the intent a
 * row's click starts. The second test goes through QuestionSetFragment.startAct and checks that
 * the same two rows load.
 */
package patriarch.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import patriarch.questionnaire.ui.QuestionDetailActivity;
import patriarch.questionnaire.ui.QuestionSetFragment;

/** Job: the surveys page of the parents'-work tab lists the child's surveys; a row opens the survey to fill in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyListJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/survey");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheSurveysAndOpensOne() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        work.setSelect(4);
        // executePendingTransactions makes the fragment added by the selection exist now, before
        // JobHost.fragment looks it up.
        work.getChildFragmentManager().executePendingTransactions();
        QuestionSetFragment fragment = JobHost.fragment(work.getChildFragmentManager(), QuestionSetFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_question_view);
        host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        String query = host.request("/api/Survey/GetSurveyList").query;
        // The first page asks for indexes 1 to 21 for the signed-in child.
        assertTrue(query, query.contains("studentId=" + JobHost.CHILD_ID) && query.contains("startIndex=1") && query.contains("endIndex=21"));
        assertEquals(View.GONE, fragment.getView().findViewById(com.melvelor.patriarch.R.id.re_no_source_hint).getVisibility());

        // Measuring and laying out binds the rows, so findViewByPosition returns them instead of
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        List<String> texts = JobHost.texts(first);
        assertTrue(texts.toString(), texts.contains("亲子阅读调查") && texts.contains("进行中") && texts.contains("立即填写"));
        List<String> second = JobHost.texts(list.getLayoutManager().findViewByPosition(1));
        // Labels follow each survey's state: the open one offers to fill in, the ended one only to
        // view.
        assertTrue(second.toString(), second.contains("已结束") && second.contains("查看"));

        first.findViewById(R.id.c_widget).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("SURVEY_ID"));
        // The row opens the detail with s1 in fill mode (0). The -2 default makes a missing extra
        // fail the check rather than pass as 0.
        assertEquals(0, next.getIntExtra("FROM_TYPE", -2));
    }

    @Test
    public void theStartHelperOpensTheSurveyListScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionSetFragment.startAct(from);
        RecyclerView list = host.startNext(from).findViewById(R.id.recycler_question_view);
        host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
