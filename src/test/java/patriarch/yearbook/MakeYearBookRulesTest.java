package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.MakeYearBookActivity;

/** Rules of the yearbook editor: an unfinished book is not handed in; an empty size is sent without its unit. */
@RunWith(RobolectricTestRunner.class)
public class MakeYearBookRulesTest extends YearbookJobTest {
    public MakeYearBookRulesTest() {
        super("make");
    }

    @Test
    public void anUnfinishedBookIsNotHandedIn() throws Exception {
        MakeYearBookActivity a = MakeYearBookJobTest.openBook(host);
        a.findViewById(R.id.tv_printing).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(JobHost.texts(alert.getWindow().getDecorView()).contains("有部分页面尚未完成制作，暂时不能提交"));
        host.settle();
        assertFalse(host.requested("/api/Yearbook/CheckYBFace"));
        assertFalse(host.requested("/api/Yearbook/SetYearbookComplete"));
    }

    @Test
    public void anEmptyHeightIsSentWithoutItsUnit() throws Exception {
        MakeYearBookActivity a = MakeYearBookJobTest.openBook(host);
        MakeYearBookJobTest.enterSize(host, a, "", "18");
        JSONObject sent = new JSONObject(host.request("/api/Yearbook/UpdateChildInfo").body);
        assertEquals("", sent.getString("BodyHeight"));
        assertEquals("18kg", sent.getString("BodyWeight"));
        // the height is still missing
        assertEquals("请编辑幼儿当前身高体重", ((TextView) a.findViewById(R.id.tv_make_progress)).getText().toString());
    }
}
