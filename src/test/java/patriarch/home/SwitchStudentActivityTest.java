/*
 * Signs in with the switch data, opens the child switcher and checks it against the platform host.
 * Tapping a listed child makes it the current child in GlobalVariable. Tapping a child from a
 * kindergarten on the older platform version only raises a DialogCustom, and cancelling that
 * dialog leaves the current child as it was.
 */
package patriarch.home;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.view.DialogCustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Switching the child; a child of a kindergarten on the older platform version is not
 * switched in place but asked about.
 */
public class SwitchStudentActivityTest extends PlatformTest {

    @Test
    public void childIsSwitchedAndAnOlderVersionChildIsAskedAbout() throws Exception {
        signedIn("switch");
        SwitchStudentActivity activity = Robolectric.buildActivity(SwitchStudentActivity.class).setup().get();
        // The rows are built from this reply; the 300 ms run lets it be applied before the rows
        // are counted.
        assertNotNull(host.awaitRequest("/javaApi/studentParent/getRelationChildList", 10000));
        PlatformHost.runFor(300);

        LinearLayout children = activity.findViewById(R.id.ll_switch_student);
        assertEquals(3, children.getChildCount());
        View second = children.getChildAt(1);
        assertEquals("王小红", ((TextView) second.findViewById(R.id.activity_switch_student_item_name_tv)).getText().toString());
        second.performClick();
        // The second row is selected first, so there is a known current child; the check after the
        // dialog's cancel then shows that the third tap changed nothing.
        assertEquals("s200", GlobalVariable.getGlobalVariable().getCurrentChildId());

        children.getChildAt(2).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof DialogCustom);
        assertTrue(((TextView) asked.findViewById(R.id.tvMsg)).getText().toString().startsWith("王小刚所在幼儿园"));
        asked.findViewById(R.id.tvCancel).performClick();
        assertEquals("s200", GlobalVariable.getGlobalVariable().getCurrentChildId());
    }
}
