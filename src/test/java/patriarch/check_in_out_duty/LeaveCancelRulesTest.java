/*
 * Checks both answers to the cancel confirmation on a leave whose delete the
 * "school/leave-refused" replies refuse. setUp opens LeaveDetailActivity by its LEAVE_ID extra,
 * opens the edit menu and taps its first entry, so each test starts with the confirmation dialog
 * showing. answer presses one of the dialog's buttons and lets the result settle. Declining must
 * send nothing, and a refused delete must show the failure toast while the detail stays open.
 */
package patriarch.check_in_out_duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import patriarch.JobHost;
import patriarch.R;
import patriarch.check_in_out_duty.ui.LeaveDetailActivity;

/** Cancelling a leave: only the confirmed request is sent, and a refusal keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
public class LeaveCancelRulesTest {
    private JobHost host;
    /**
     * Set in setUp; each test checks that it is not finishing.
     */
    private LeaveDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/leave-refused");
        // as the home screen's and the alerts' rows open it: by the leave's id
        Intent open = new Intent(host.app, LeaveDetailActivity.class).putExtra(LeaveDetailActivity.LEAVE_ID, "leave-3");
        detail = Robolectric.buildActivity(LeaveDetailActivity.class, open).setup().get();
        host.settle();
        detail.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        // Settle runs before the first entry is clicked, so the popup's list has laid out its
        // rows.
        RecyclerView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        host.settle();
        menu.getChildAt(0).performClick();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * button is a DialogInterface button constant; settle lets any request it causes, and that
     * request's reply, be handled before the checks.
     */
    private void answer(int button) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        host.settle();
    }

    @Test
    public void notConfirmedSendsNothing() throws Exception {
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(host.requested("/api/StudentAttend/DelStudentLeave"));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void refusedKeepsTheLeaveOpen() throws Exception {
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.request("/api/StudentAttend/DelStudentLeave").body.contains("leave-3"));
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
