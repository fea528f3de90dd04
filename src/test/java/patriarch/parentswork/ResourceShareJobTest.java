package patriarch.parentswork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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
        Activity corner = openGroup("区角分享", CornerShareFragment.class, 3, "共3张区角照片");
        assertTrue(JobHost.texts(corner.getWindow().getDecorView()).contains("区角详情"));
    }
}
