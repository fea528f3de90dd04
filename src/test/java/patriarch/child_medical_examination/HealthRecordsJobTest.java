/*
 * Drives ChildHealthyActivity against a JobHost loaded with the school/health replies and checks
 * the height records screen. setUp opens the activity with TYPE 0 and waits until the first
 * fragment's recycler list reports two rows. It then measures and lays out that list at 720 pixels
 * wide, so the tests can fetch view holders by adapter position. The tests read the window's
 * texts, click a row's delete control and inspect the recorded requests through host.request and
 * host.requested. The tooth test stops the setUp host and builds a second one over its own reply
 * directory, and tearDown stops whichever host is left in the field.
 */
package patriarch.child_medical_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.child_medical_examination.adapter.ToothDataRecordAdapter;
import patriarch.child_medical_examination.ui.ChildHealthyActivity;
import patriarch.child_medical_examination.ui.ReferenceStandardActivity;

/** Job: a child's height records — list, reference standard, delete a record (ChildHealthyActivity, as the health-check tab opens it). */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsJobTest {
    /**
     * Reassigned in toothRecordsShowTheCariesCount, so tearDown stops the host that test created
     * rather than the one from setUp.
     */
    private JobHost host;
    private ChildHealthyActivity activity;
    /**
     * Holds the list from setUp after its layout pass; the tests call
     * findViewHolderForAdapterPosition on it, which needs laid-out children.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/health");
        // TYPE 0 opens the height view here, while the tooth test passes TYPE 3; the same SEX and
        // STUDENT_ID extras go with both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildHealthyActivity.class)
                .putExtra("TYPE", 0).putExtra("SEX", "男").putExtra("STUDENT_ID", JobHost.CHILD_ID);
        activity = Robolectric.buildActivity(ChildHealthyActivity.class, intent).setup().get();
        // The records load after the activity is set up, so setUp waits for exactly two items; a
        // null page view or a null adapter counts as not ready.
        host.idleUntil(() -> {
            RecyclerView rv = findList();
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
        });
        list = findList();
        // The width is exact and the height is capped at 2000; without this measure and layout
        // pass, findViewHolderForAdapterPosition returns null and the clicks in the tests would
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    private RecyclerView findList() {
        // Only the first fragment is checked; before its view exists getView is null, and the
        // method returns null so the waiting condition in setUp reads as not ready.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        return page == null ? null : page.findViewById(com.melvelor.patriarch.R.id.recycler_view);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheRecordsAndDeletesAManualOne() throws Exception {
        // The height request must carry the child's id in its query string.
        assertTrue(host.request("/api/HealthCheck/GetStudentHeightData").query.contains("studentId=" + JobHost.CHILD_ID));
        List<String> texts = JobHost.texts(activity.getWindow().getDecorView());
        // The value and its unit are separated by two spaces, matching how the row renders them;
        // the next assertion checks a reference range from the same reply.
        assertTrue(texts.toString(), texts.contains("112.5  cm"));
        assertTrue(texts.toString(), texts.contains("100.7-111.7"));

        // Position 1 is the record sent below as rec-2; position 0 is the exam record that
        // examRecordsCannotBeDeleted expects to be refused.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_del).performClick();
        host.idleUntil(() -> host.requested("/api/HealthCheck/DelStudentHealthCheckData"));
        JSONObject sent = new JSONObject(host.request("/api/HealthCheck/DelStudentHealthCheckData").body);
        assertEquals("rec-2", sent.getString("ObjectId"));
        assertEquals(JobHost.USER_ID, sent.getString("DelById"));
        // A deletion refetches the list, so the test ends once the height-data path has been
        // requested twice, counting the request made during setUp.
        host.idleUntil(() -> host.platform.requests().stream().filter(r -> r.path.endsWith("GetStudentHeightData")).count() == 2);
    }

    @Test
    public void examRecordsCannotBeDeleted() throws Exception {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_del).performClick();
        // No request is expected here, so there is nothing to wait for; settle lets pending work
        // finish before the check that no delete was sent.
        host.settle();
        assertFalse(host.requested("/api/HealthCheck/DelStudentHealthCheckData"));
        // The refusal appears in the latest dialog, and its decor view is searched for the
        // message.
        assertTrue(JobHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("体检数据不支持删除"));
    }

    @Test
    public void showsTheReferenceStandards() throws Exception {
        activity.findViewById(R.id.c_reference_standard).performClick();
        android.app.Activity standards = host.startNext(activity);
        assertTrue(standards instanceof ReferenceStandardActivity);
        List<String> texts = JobHost.texts(standards.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("参考标准") && texts.contains("4岁") && texts.contains("100.7-111.7"));
    }

    /** The tooth records name the second count, the decayed teeth, 龋齿. */
    @Test
    public void toothRecordsShowTheCariesCount() throws Exception {
        // The setUp host is stopped, and a new one is built from a fresh temporary directory, so
        // this test's replies come from the two files written below.
        host.stop();
        File data = Files.createTempDirectory("health").toFile();
        JobHost.reply(data, "javaApi/homePage/getServerTime/cross", "{\"serverTime\":\"2026-12-15 08:00:00\"}");
        // One tooth record with a total of 20 and a caries count of 2, unit 颗; the row must show
        // the count 2 followed by that unit.
        JobHost.reply(data, "api/HealthCheck/GetStudentToothData", "{\"DataRecordList\":[{\"ToothCount\":20,\"DentalCariesCount\":2,"
                + "\"DataRecordId\":\"t-1\",\"RecordDate\":\"2026-11-01\",\"RecordAge\":\"4岁\",\"RecordType\":2}],\"StandardList\":[],\"Unit\":\"颗\"}");
        host = new JobHost(data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildHealthyActivity.class)
                .putExtra("TYPE", 3).putExtra("SEX", "男").putExtra("STUDENT_ID", JobHost.CHILD_ID);
        ChildHealthyActivity teeth = Robolectric.buildActivity(ChildHealthyActivity.class, intent).setup().get();
        // A one-element holder, because the lambda below cannot assign a local variable but can
        // store into an array slot.
        RecyclerView[] rows = new RecyclerView[1];
        host.idleUntil(() -> {
            // Every fragment is scanned instead of taking index 0; a match needs a
            // ToothDataRecordAdapter with exactly one row.
            for (androidx.fragment.app.Fragment f : teeth.getSupportFragmentManager().getFragments()) {
                RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(com.melvelor.patriarch.R.id.recycler_view);
                if (rv != null && rv.getAdapter() instanceof ToothDataRecordAdapter && rv.getAdapter().getItemCount() == 1) rows[0] = rv;
            }
            return rows[0] != null;
        });
        assertTrue(JobHost.texts(JobHost.row(rows[0], 0)).toString(), JobHost.texts(JobHost.row(rows[0], 0)).contains("龋齿：2 颗"));
    }
}
