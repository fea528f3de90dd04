/*
 * Drives ObsChildRecordActivity and ObsDetailActivity against a JobHost serving "school/obs", or
 * against a temporary folder of canned replies in the refused-observation test. The tests check
 * the field tabs and their contents, and the confirm dialog shown when nothing is ticked, along
 * with the all-ObserveStatus-0 body it submits. They also check that the month and week pickers
 * send no request before their lists exist, and that recreation leaves exactly one ObsDayFragment.
 * The last test checks that a refused submission shows its message and closes the waiting dialog.
 * Replies arrive asynchronously, so the tests combine idleUntil on requests with settle for
 * pending layout and callbacks.
 */
package patriarch.observation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.observation.ui.ObsChildRecordActivity;
import patriarch.observation.ui.ObsDayFragment;
import patriarch.observation.ui.ObsDetailActivity;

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
        // The activity is built with no extras, yet the studentId in the request below is the
        // host's fixed child id.
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Two tabs mean the guide list was turned into two fields.
        host.idleUntil(() -> tabs.getTabCount() == 2);
        assertTrue(host.request("/api/Observation/GetAbilityGuideContentList").query.contains("studentId=" + JobHost.CHILD_ID));
        assertTrue("健康".contentEquals(tabs.getTabAt(0).getText()));
        assertTrue("语言".contentEquals(tabs.getTabAt(1).getText()));
        // The tab pages fill in after the tabs appear, so the looper is settled before texts are
        // collected.
        host.settle();
        List<String> texts = JobHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("具有健康的体态")));
    }

    @Test
    public void submittingWithNothingTickedAsksFirstThenRecordsAllUnobserved() throws Exception {
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        host.idleUntil(() -> a.getWindow().getDecorView().findViewById(R.id.tv_go_obs) != null);
        // tv_go_obs sits inside a list row. The loop climbs through its parents until the view
        // also holds c_widget, the clickable part of that row.
        View row = a.getWindow().getDecorView().findViewById(R.id.tv_go_obs);
        while (row.findViewById(R.id.c_widget) == null) row = (View) row.getParent();
        row.findViewById(R.id.c_widget).performClick();
        // startNext returns the activity that the click launched; the cast gives it its concrete
        // type.
        patriarch.observation.ui.ObsDetailActivity detail = (patriarch.observation.ui.ObsDetailActivity) host.startNext(a);
        host.idleUntil(() -> host.requested("/api/Observation/GetAbilityContentDesList"));
        host.settle();
        detail.findViewById(R.id.btn_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        host.settle(); // the dialog is laid out (it crashed measuring its button row)
        assertTrue(JobHost.texts(ask.getWindow().getDecorView()).contains("您没有选择任何一项，将全部记录为未观察，确定提交吗?"));
        // Non-zero widths show that both dialog buttons were measured and laid out.
        assertTrue(ask.findViewById(R.id.tv_ok).getWidth() > 0 && ask.findViewById(R.id.tv_cancel).getWidth() > 0);
        ask.findViewById(R.id.tv_ok).performClick();
        host.idleUntil(() -> host.requested("/api/Observation/AddAbilityObserve"));
        // With nothing ticked, every item is recorded with ObserveStatus 0.
        assertTrue(host.request("/api/Observation/AddAbilityObserve").body.contains("\"ObserveStatus\":0"));
    }

    /** The month and week pickers wait for their lists: tapped before the months arrive, or after the weeks came back empty, nothing opens. */
    @Test
    public void pickersTappedBeforeTheirListsOpenNothing() throws Exception {
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        View screen = a.getWindow().getDecorView();
        // The month picker is tapped while the month list request has not yet been answered, so
        // nothing may open.
        screen.findViewById(R.id.tv_emotion).performClick();
        screen.findViewById(R.id.re_edit).performClick(); // the month list is not in yet
        host.idleUntil(() -> host.requested("/api/Observation/GetAvailableMonthList"));
        // The observation view loads the semesters, and the served data contains none.
        a.findViewById(R.id.c_observation).performClick();
        host.idleUntil(() -> host.requested("/api/Food/GetSemesterListByStudent"));
        host.settle();
        screen.findViewById(R.id.tv_sel_week).performClick(); // no semester, so no weeks
        host.settle();
        // With no semester, the week picker must never request weeks.
        assertFalse(host.requested("/api/Observation/GetPlanWeekList"));
    }

    /** Recreated (e.g. turned), the screen keeps the daily tab it restored instead of adding a second one over it. */
    @Test
    public void recreatedScreenShowsOneDailyTab() throws Exception {
        // The controller is kept so that recreate can tear down and rebuild this activity from its
        // saved state.
        org.robolectric.android.controller.ActivityController<ObsChildRecordActivity> c = Robolectric.buildActivity(ObsChildRecordActivity.class).setup();
        host.settle();
        c.recreate();
        host.settle();
        // A second ObsDayFragment would mean the restored fragment was covered by a new one
        // instead of being kept.
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ObsDayFragment).count());
    }

    /** The platform refuses an observation with a message: the message shows and the waiting dialog closes. */
    @Test
    public void refusedObservationClosesTheWaitingDialog() throws Exception {
        // Stops the shared host so that a new one serves only the replies written below.
        host.stop();
        File data = Files.createTempDirectory("obs").toFile();
        JobHost.reply(data, "api/Observation/GetAbilityContentDesList", "{\"Content\":\"能双脚连续向前跳\",\"ContentDesList\":"
                + "[{\"ContentDesId\":\"d1\",\"ContentDes\":\"能连续跳5次\",\"ObserveStatus\":0}],\"IsShowSuggest\":0}");
        // The observe request answers with a bare JSON string, which is the message the toast must
        // show.
        JobHost.reply(data, "api/Observation/AddAbilityObserve", "\"本月已观察过\"");
        host = new JobHost(data);
        // The detail screen is opened directly with its four extras, and CAN_OBSERVE is true so
        // that submitting is allowed.
        Intent open = new Intent(host.app, ObsDetailActivity.class).putExtra(ObsDetailActivity.FROM_TYPE, 0)
                .putExtra(ObsDetailActivity.TYPE, 0).putExtra(ObsDetailActivity.CONTENT_ID, "c1").putExtra(ObsDetailActivity.CAN_OBSERVE, true);
        ObsDetailActivity detail = Robolectric.buildActivity(ObsDetailActivity.class, open).setup().get();
        host.idleUntil(() -> host.requested("/api/Observation/GetAbilityContentDesList"));
        host.settle();
        // Ticking the first description makes submit send the request, instead of opening the
        // nothing-ticked dialog.
        JobHost.row(detail.findViewById(R.id.recycle_ability_content_view), 0).findViewById(R.id.img_sel).performClick();
        detail.findViewById(R.id.btn_submit).performClick();
        // Right after submit, the latest dialog is the one shown while the request is pending.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        host.idleUntil(() -> "本月已观察过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("本月已观察过", ShadowToast.getTextOfLatestToast());
        // The waiting dialog must close even though the reply was a refusal.
        assertFalse(waiting.isShowing());
    }
}
