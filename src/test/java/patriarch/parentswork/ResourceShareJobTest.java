package patriarch.parentswork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.parentswork.widget.child.corner_share.CornerShareFragment;
import patriarch.parentswork.widget.child.environmental_trauma_share.EnvironmentalTraumaShareFragment;

/**
 * Job: the environment-creation and corner sharing entries of the parents'-work tab list the class's groups;
 * a group opens its detail (description, photos, related courses) titled for its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceShareJobTest {
    private JobHost host;
    private ParentsWorkFragment work;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/share");
        work = host.openWorkTab();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Taps the entry, waits for the listed group, checks the row and opens it; returns the detail screen. */
    private Activity openGroup(String entry, Class<? extends Fragment> type, int sourceType, String photos) throws Exception {
        host.platform.clearRequests();
        Thread.sleep(600); // the app ignores a tap within 500 ms of the one before (ClickUtils)
        ((View) ParentsWorkMenuJobTest.entry(work, 1, entry).getParent()).performClick();
        work.getChildFragmentManager().executePendingTransactions();
        RecyclerView list = JobHost.fragment(work.getChildFragmentManager(), type).getView().findViewById(R.id.recycler_view_set);
        host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(host.request("/api/ParentWork/GetClassResourceGroupList").query
                .startsWith("ClassId=" + JobHost.CLASS_ID + "&SourceType=" + sourceType + "&"));
        View row = JobHost.row(list, 0);
        List<String> texts = JobHost.texts(row);
        assertTrue(texts.toString(), texts.contains(photos) && texts.contains("相关课程1个"));
        row.performClick();
        Activity detail = host.startNext(work.getActivity());
        TextView description = detail.findViewById(R.id.angle_info_desc);
        host.idleUntil(() -> description.getText().length() > 0);
        assertEquals("用落叶布置的秋天角落", description.getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recyclerView4)).getAdapter().getItemCount());
        assertTrue(JobHost.texts(JobHost.row(detail.findViewById(R.id.area_angle_info_activity), 0)).contains("认识树叶"));
        return detail;
    }

    @Test
    public void environmentAndCornerGroupsOpenTheirDetail() throws Exception {
        Activity environment = openGroup("环创分享", EnvironmentalTraumaShareFragment.class, 4, "共3张环创照片");
        assertEquals("resourceId=r1", host.request("/api/Resource/GetClassResourceInfo").query);
        // the corner group below is the same resource: the app's request layer answers it from its cache
        assertTrue(JobHost.texts(environment.getWindow().getDecorView()).contains("环创详情"));
        // a search after choosing the ascending order keeps that order
        String path = "/api/ParentWork/GetClassResourceGroupList";
        View page = JobHost.fragment(work.getChildFragmentManager(), EnvironmentalTraumaShareFragment.class).getView();
        page.findViewById(R.id.tv_sort).performClick();
        RecyclerView menu = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler_view);
        JobHost.row(menu, 0).performClick();
        assertEquals("时间正序", ((TextView) page.findViewById(R.id.tv_sort)).getText().toString());
        host.idleUntil(() -> host.platform.requests().stream().anyMatch(r -> r.query.contains("&OrderType=0&")));
        host.platform.clearRequests();
        ((EditText) page.findViewById(R.id.edit_search)).setText("落叶");
        host.idleUntil(() -> host.requested(path));
        assertTrue(host.request(path).query, host.request(path).query.contains("&SearchKey=" + Uri.encode("落叶") + "&OrderType=0&"));
        Activity corner = openGroup("区角分享", CornerShareFragment.class, 3, "共3张区角照片");
        assertTrue(JobHost.texts(corner.getWindow().getDecorView()).contains("区角详情"));
    }
}
