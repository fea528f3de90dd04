package patriarch.observation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.observation.ui.ObsChildRecordActivity;
import patriarch.observation.ui.ObsDayFragment;

/** Job: the child's observation guidance by field (ObsChildRecordActivity, started by the host: nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class ObservationJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/obs");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheFieldsAndTheirContents() throws Exception {
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        host.idleUntil(() -> tabs.getTabCount() == 2);
        assertTrue(host.request("/api/Observation/GetAbilityGuideContentList").query.contains("studentId=" + JobHost.CHILD_ID));
        assertTrue("健康".contentEquals(tabs.getTabAt(0).getText()));
        assertTrue("语言".contentEquals(tabs.getTabAt(1).getText()));
        host.settle();
        List<String> texts = JobHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("具有健康的体态")));
    }

    @Test
    public void submittingWithNothingTickedAsksFirstThenRecordsAllUnobserved() throws Exception {
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        host.idleUntil(() -> a.getWindow().getDecorView().findViewById(R.id.tv_go_obs) != null);
        View row = a.getWindow().getDecorView().findViewById(R.id.tv_go_obs);
        while (row.findViewById(R.id.c_widget) == null) row = (View) row.getParent();
        row.findViewById(R.id.c_widget).performClick();
        patriarch.observation.ui.ObsDetailActivity detail = (patriarch.observation.ui.ObsDetailActivity) host.startNext(a);
        host.idleUntil(() -> host.requested("/api/Observation/GetAbilityContentDesList"));
        host.settle();
        detail.findViewById(R.id.btn_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        host.settle(); // the dialog is laid out (it crashed measuring its button row)
        assertTrue(JobHost.texts(ask.getWindow().getDecorView()).contains("您没有选择任何一项，将全部记录为未观察，确定提交吗?"));
        assertTrue(ask.findViewById(R.id.tv_ok).getWidth() > 0 && ask.findViewById(R.id.tv_cancel).getWidth() > 0);
        ask.findViewById(R.id.tv_ok).performClick();
        host.idleUntil(() -> host.requested("/api/Observation/AddAbilityObserve"));
        assertTrue(host.request("/api/Observation/AddAbilityObserve").body.contains("\"ObserveStatus\":0"));
    }

    /** The month and week pickers wait for their lists: tapped before the months arrive, or after the weeks came back empty, nothing opens. */
    @Test
    public void pickersTappedBeforeTheirListsOpenNothing() throws Exception {
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        screen.findViewById(R.id.tv_emotion).performClick();
        screen.findViewById(R.id.re_edit).performClick(); // the month list is not in yet
        host.idleUntil(() -> host.requested("/api/Observation/GetAvailableMonthList"));
        a.findViewById(R.id.c_observation).performClick();
        host.idleUntil(() -> host.requested("/api/Food/GetSemesterListByStudent"));
        host.settle();
        screen.findViewById(R.id.tv_sel_week).performClick(); // no semester, so no weeks
        host.settle();
        assertFalse(host.requested("/api/Observation/GetPlanWeekList"));
    }

    /** Recreated (e.g. turned), the screen keeps the daily tab it restored instead of adding a second one over it. */
    @Test
    public void recreatedScreenShowsOneDailyTab() throws Exception {
        org.robolectric.android.controller.ActivityController<ObsChildRecordActivity> c = Robolectric.buildActivity(ObsChildRecordActivity.class).setup();
        host.settle();
        c.recreate();
        host.settle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ObsDayFragment).count());
    }

}
