/*
 * Tests the attendance screen against the "school/attend" replies: the month's sign-in figures and
 * the leave tab, opening and cancelling a leave, and a statistics reply whose days carry boolean
 * holiday flags. The first two tests share setUp's host. The third stops that host and starts a
 * new one over a temporary folder of its own replies. Each test waits on a shown value before it
 * checks the recorded request, and findRecycler finds the leave list inside the leave tab's view.
 */
package patriarch.check_in_out_duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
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
import patriarch.check_in_out_duty.ui.CheckInOutDutyMainActivity;
import patriarch.check_in_out_duty.ui.LeaveDetailActivity;
import platform.PlatformStandIn;

/** Attendance statistics — the month's sign-in figures and the leave list (CheckInOutDutyMainActivity); a leave opened and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/attend");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheMonthAndTheLeaveList() throws Exception {
        CheckInOutDutyMainActivity a = Robolectric.buildActivity(CheckInOutDutyMainActivity.class).setup().get();
        TextView should = a.findViewById(R.id.tv_should_be_to_day);
        // The statistics arrive asynchronously; any text in the expected-days field means the
        // reply has been shown.
        host.idleUntil(() -> should.getText().length() > 0);

        PlatformStandIn.Request r = host.request("/javaApi/attendance/getStudentAttendStatistics");
        assertTrue(r.query.contains("schoolId=" + JobHost.SCHOOL_ID));
        assertTrue(r.query.contains("studentId=" + JobHost.CHILD_ID));
        assertEquals("21", should.getText().toString());
        assertEquals("18", ((TextView) a.findViewById(R.id.tv_be_to_day)).getText().toString());
        // sick plus personal leave
        assertEquals("3", ((TextView) a.findViewById(R.id.duty_day_real)).getText().toString());

        // The leave row brings up the second fragment, which loads the leave list; settle lets the
        // reply show before the texts are read.
        a.findViewById(R.id.re_check_duty_leave).performClick();
        host.idleUntil(() -> host.requested("/api/StudentAttend/GetStudentLeaveRecordList"));
        host.settle();
        assertTrue(host.request("/api/StudentAttend/GetStudentLeaveRecordList").query.contains("studentId=" + JobHost.CHILD_ID));
        // Index 1 of the fragment list is the leave tab opened by the click.
        View leaveTab = a.getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(JobHost.texts(leaveTab).contains("已确认"));
        // The reason is matched with contains because the shown text holds more than that word.
        assertTrue(JobHost.texts(leaveTab).toString(), JobHost.texts(leaveTab).stream().anyMatch(t -> t.contains("发烧")));
    }

    /** A leave of the list opened in full and cancelled (LeaveDetailActivity). */
    @Test
    public void showsTheLeaveAndCancelsIt() throws Exception {
        CheckInOutDutyMainActivity main = Robolectric.buildActivity(CheckInOutDutyMainActivity.class).setup().get();
        main.findViewById(R.id.re_check_duty_leave).performClick();
        host.idleUntil(() -> host.requested("/api/StudentAttend/GetStudentLeaveRecordList"));
        View list = main.getSupportFragmentManager().getFragments().get(1).getView();
        host.idleUntil(() -> JobHost.texts(list).contains("发烧"));
        RecyclerView rows = findRecycler(list);
        // The first row opens the leave's detail; startNext returns the activity that this click
        // started from main.
        rows.getChildAt(0).performClick();
        Activity detail = host.startNext(main);
        assertTrue(detail instanceof LeaveDetailActivity);
        // The detail is filled after its own request, so waiting for the teacher's name means the
        // reply has been shown.
        host.idleUntil(() -> JobHost.texts(detail.getWindow().getDecorView()).contains("王老师"));
        assertTrue(host.request("/api/StudentAttend/GetStudentLeaveRecordDetail").query.contains("leaveId=leave-1"));
        List<String> shown = JobHost.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("病假: 发烧") && shown.contains("2天") && shown.contains("在家休息")
                && shown.contains("13800000000") && shown.contains("12s"));

        // the edit menu's only item, then the confirmation
        detail.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        // The edit button opens a popup whose list holds the menu entries; settle lets the list
        // lay out its rows before getChildAt.
        RecyclerView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        host.settle();
        assertEquals("删除假条", JobHost.texts(menu).get(0));
        menu.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming sends DelStudentLeave; the test then waits for the detail to finish after the
        // reply.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idleUntil(detail::isFinishing);

        // The body is parsed as JSON so that each field can be checked on its own.
        JSONObject sent = new JSONObject(host.request("/api/StudentAttend/DelStudentLeave").body);
        assertEquals("leave-1", sent.getString("ObjectId"));
        assertEquals(JobHost.USER_ID, sent.getString("DelById"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        host.settle();
        // After the cancel, the leave list no longer shows the removed leave.
        assertFalse(JobHost.texts(list).contains("发烧"));
    }


    /** The month's figures show when each day's holiday flag comes as true or false, as the platform sends it. */
    @Test
    public void showsTheMonthWithHolidayFlagsAsBooleans() throws Exception {
        // The setUp host is stopped so that a new one can serve the replies written to a temporary
        // folder.
        host.stop();
        File data = Files.createTempDirectory("attend").toFile();
        // Replies are written per path before the host starts, so they are in place for the
        // screen's first requests.
        JobHost.reply(data, "javaApi/homePage/getServerTime/cross", "{\"serverTime\":\"2026-12-15 08:00:00\"}");
        // One day has isHoliday false and one has true; the figures below must still show, so both
        // boolean values are read without failing.
        JobHost.reply(data, "javaApi/attendance/getStudentAttendStatistics", "{\"actualAttendCount\":18,\"requiredAttendCount\":21,"
                + "\"absenceCount\":3,\"attendRate\":\"85%\",\"leaveOfAbsenceCount\":1,\"sickLeaveCount\":2,\"everydayAttendInfoList\":["
                + "{\"date\":\"2026-12-01\",\"isHoliday\":false,\"signInTime\":\"08:01\",\"signOutTime\":\"17:02\",\"bodyTemperature\":\"36.5\",\"attendStatus\":1},"
                + "{\"date\":\"2026-12-06\",\"isHoliday\":true,\"signInTime\":\"\",\"signOutTime\":\"\",\"bodyTemperature\":\"\",\"attendStatus\":2}]}");
        host = new JobHost(data);
        CheckInOutDutyMainActivity a = Robolectric.buildActivity(CheckInOutDutyMainActivity.class).setup().get();
        TextView should = a.findViewById(R.id.tv_should_be_to_day);
        host.idleUntil(() -> should.getText().length() > 0);
        assertEquals("21", should.getText().toString());
        assertEquals("18", ((TextView) a.findViewById(R.id.tv_be_to_day)).getText().toString());
    }

    /**
     * Searches depth-first and returns the first RecyclerView in child order, or null if the tree
     * has none; a RecyclerView nested inside another is never reached, because the outer one is
     * returned first.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
