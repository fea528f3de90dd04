package patriarch.check_in_out_duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.check_in_out_duty.ui.CheckInOutDutyMainActivity;
import platform.PlatformStandIn;

/** Job: attendance statistics — the month's sign-in figures and the leave list (CheckInOutDutyMainActivity). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("part9/attend");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheMonthAndTheLeaveList() throws Exception {
        CheckInOutDutyMainActivity a = Robolectric.buildActivity(CheckInOutDutyMainActivity.class).setup().get();
        TextView should = a.findViewById(R.id.tv_should_be_to_day);
        host.idleUntil(() -> should.getText().length() > 0);

        PlatformStandIn.Request r = host.request("/javaApi/attendance/getStudentAttendStatistics");
        assertTrue(r.query.contains("schoolId=" + JobHost.SCHOOL_ID));
        assertTrue(r.query.contains("studentId=" + JobHost.CHILD_ID));
        assertEquals("21", should.getText().toString());
        assertEquals("18", ((TextView) a.findViewById(R.id.tv_be_to_day)).getText().toString());
        // sick plus personal leave
        assertEquals("3", ((TextView) a.findViewById(R.id.duty_day_real)).getText().toString());

        a.findViewById(R.id.re_check_duty_leave).performClick();
        host.idleUntil(() -> host.requested("/api/StudentAttend/GetStudentLeaveRecordList"));
        host.settle();
        assertTrue(host.request("/api/StudentAttend/GetStudentLeaveRecordList").query.contains("studentId=" + JobHost.CHILD_ID));
        View leaveTab = a.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(JobHost.texts(leaveTab).contains("已确认"));
        assertTrue(JobHost.texts(leaveTab).toString(), JobHost.texts(leaveTab).stream().anyMatch(t -> t.contains("发烧")));
    }
}
