/*
 * Opens the growth tab through GrowthTabJobTest.openGrowthTab with the school/growth replies,
 * selects tab 5 and finds the ChildMedicalFragment page. It then taps the first check in that
 * page's list. The started activity must be MedicalExaminationReportActivity, requested with the
 * batch and child ids, titled with the check's name and listing both a measured item and an
 * evaluated item. Last, the height row on the health page must be laid out and shown, and its
 * click must start an activity with TYPE 0. The @Config screen size gives that row room to get a
 * height.
 */
package patriarch.child_medical_examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.child_medical_examination.ui.MedicalExaminationReportActivity;
import patriarch.growthrecord.GrowthTabJobTest;
import patriarch.growthrecord.fragment.ChildMedicalFragment;
import patriarch.home.MainActivity;

/** A health check of the growth tab's health page opened as its report (MedicalExaminationReportActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HealthReportJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/growth");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void opensTheReportOfACheck() throws Exception {
        MainActivity main = GrowthTabJobTest.openGrowthTab(host);
        // The growth fragment's view holds the tab layout whose tab 5 is selected next; the health
        // page is then found by fragment type, not by position.
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.id_content).getView();
        ((TabLayout) tab.findViewById(R.id.tableLayout_growth)).getTabAt(5).select();
        View health = null;
        // If more than one ChildMedicalFragment is attached, the loop keeps the view of the last
        // one in the list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ChildMedicalFragment) health = f.getView();
        // Copied into a local that is never reassigned, so the lambdas below can capture it;
        // health itself changes inside the loop.
        View page = health;
        host.idleUntil(() -> JobHost.texts(page).contains("秋季体检"));
        // The extra settle after the check's name appears gives the list a further pass, so
        // getChildAt(0) has a row to click.
        host.settle();
        RecyclerView checks = page.findViewById(R.id.child_medical_list).findViewById(R.id.medical_check_list);
        checks.getChildAt(0).performClick();

        // startNext returns the activity that the row click launched from main.
        Activity report = host.startNext(main);
        assertTrue(report instanceof MedicalExaminationReportActivity);
        host.idleUntil(() -> JobHost.texts(report.getWindow().getDecorView()).contains("早晚刷牙"));
        String query = host.request("/api/HealthCheck/GetStudentHealthCheckDetailList").query;
        // The query must name batch hb-1 and the child; the query is the failure message, so a
        // failed run shows what was sent.
        assertTrue(query, query.contains("batchId=hb-1") && query.contains("studentId=" + JobHost.CHILD_ID));
        assertEquals("秋季体检", ((TextView) report.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
        List<String> rows = JobHost.texts(report.getWindow().getDecorView());
        // a measured item with its value, class mean and range; an evaluated one with its advice
        assertTrue(rows.toString(), rows.contains("身高") && rows.contains("108.5") && rows.contains("106.2")
                && rows.contains("100.7-111.5") && rows.contains("龋齿") && rows.contains("无龋齿"));
        // the height row (108.5) has room on the health page, and its tap opens the height record
        View high = page.findViewById(R.id.medical_check_high_container);
        // performClick returns true only when a click listener ran; the && chain reads the started
        // intent only after the row passes the height, visibility and click checks.
        assertTrue(high.getHeight() > 0 && high.isShown() && high.performClick()
                && shadowOf(host.app).getNextStartedActivity().getIntExtra("TYPE", -1) == 0);
    }
}
