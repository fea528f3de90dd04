/*
 * Walks a leave request from the attendance screen's edit button to the AddStudentLeave body,
 * using the "school/leave" replies. The reason chips reload when the leave type changes. withText
 * finds the chip, the calendar day and the confirm button by their text, and the end date picked
 * is the 28th of the current month. The sent body is then compared field by field, with today as
 * the expected start date.
 */
package patriarch.check_in_out_duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import patriarch.JobHost;
import patriarch.R;
import patriarch.check_in_out_duty.ui.AddLeaveActivity;
import patriarch.check_in_out_duty.ui.CheckInOutDutyMainActivity;

/** Job: ask for leave — reason, dates and a note, sent to the platform (AddLeaveActivity from the attendance screen). */
@RunWith(RobolectricTestRunner.class)
public class LeaveRequestJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/leave");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given text
     * exactly, or null if none does; contentEquals compares CharSequence content, so styled text
     * also matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void sendsTheLeaveAndCloses() throws Exception {
        CheckInOutDutyMainActivity main = Robolectric.buildActivity(CheckInOutDutyMainActivity.class).setup().get();
        main.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        Activity a = host.startNext(main);
        assertTrue(a instanceof AddLeaveActivity);
        ViewGroup reasons = a.findViewById(R.id.flow_layout_leave_type);
        // Two reason chips appear after the school's reason-list reply.
        host.idleUntil(() -> reasons.getChildCount() == 2);
        assertTrue(host.request("/api/StudentAttend/GetLeaveReasonList").query.contains("schoolId=" + JobHost.SCHOOL_ID));

        // sick leave, a reason, the last day picked in the calendar, a note
        View firstChip = reasons.getChildAt(0);
        // The old first chip is kept so the wait below can tell that the chips were rebuilt for
        // sick leave, not just left in place.
        a.findViewById(R.id.btn_sick_leave).performClick();
        host.idleUntil(() -> reasons.getChildCount() == 2 && reasons.getChildAt(0) != firstChip);
        withText(reasons, "家中有事").performClick();
        a.findViewById(R.id.re_end_date).performClick();
        host.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The 28th is picked in the calendar dialog and then confirmed; the expected end date is
        // that day in the current month.
        withText(picker.getWindow().getDecorView(), "28").performClick();
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        String month = new SimpleDateFormat("yyyy/MM").format(new Date());
        ((EditText) a.findViewById(R.id.edit_leave_intro)).setText("看医生");
        a.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        // Sending closes the screen once the reply has been handled.
        host.idleUntil(a::isFinishing);

        JSONObject sent = new JSONObject(host.request("/api/StudentAttend/AddStudentLeave").body);
        // LeaveType 1 follows from pressing the sick-leave button.
        assertEquals(1, sent.getInt("LeaveType"));
        assertEquals("家中有事", sent.getString("LeaveReason"));
        assertEquals("看医生", sent.getString("LeaveDes"));
        // The start date was never changed, so it is expected to be today in the yyyy/MM/dd form
        // the body uses.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), sent.getString("StartDate"));
        assertEquals(month + "/28", sent.getString("EndDate"));
        assertEquals(JobHost.CHILD_ID, sent.getString("StudentId"));
        assertEquals(JobHost.USER_ID, sent.getString("UserId"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
