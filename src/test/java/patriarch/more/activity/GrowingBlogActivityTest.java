/*
 * These Robolectric tests check the class records feed of GrowingBlogActivity, served the
 * "records" data set by a MoreHost. They cover the first page and how a row is bound, the page
 * asked for after a refused load-more, and the reload sent when a DynamicChangeModel is posted on
 * the default EventBus. Paging is checked through the query string recorded for
 * getClassDynamicList, whose page size is 10. Each test builds its own host and activity, and
 * tearDown stops the host.
 */
package patriarch.more.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.model.DynamicChangeModel;
import patriarch.more.MoreHost;

import static org.junit.Assert.assertEquals;

/**
 * The class records feed (the Me tab's class-blog entry opens GrowingBlogActivity.startAct).
 */
@RunWith(RobolectricTestRunner.class)
public class GrowingBlogActivityTest {

    /**
     * Assigned first in every test; tearDown calls stop on it unconditionally.
     */
    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheClassRecordsOfTheChild() throws Exception {
        host = new MoreHost("records");
        GrowingBlogActivity records = Robolectric.buildActivity(GrowingBlogActivity.class,
                new Intent(host.app, GrowingBlogActivity.class)).setup().get();
        // The recycler view's id comes from com.melvelor.patriarch.R, the other ids from
        // patriarch.R.
        final RecyclerView list = records.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        // One child view means the single served record was both fetched and bound into a row.
        MoreHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=1&pageSize=10",
                host.request("/javaApi/classDynamic/getClassDynamicList").query);
        View row = list.getChildAt(0);
        assertEquals("王老师", ((TextView) row.findViewById(R.id.tvHeadName)).getText().toString());
        assertEquals("今天的手工课做了灯笼", ((TextView) row.findViewById(R.id.tvReleaseTitle)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.tvComments)).getText().toString());
        // With one record listed, the no-data view stays hidden.
        assertEquals(View.GONE, records.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void aRefusedLoadMoreAsksForTheSamePageAgain() throws Exception {
        host = new MoreHost("records");
        GrowingBlogActivity records = Robolectric.buildActivity(GrowingBlogActivity.class,
                new Intent(host.app, GrowingBlogActivity.class)).setup().get();
        final RecyclerView list = records.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        // The adapter count is enough here, since no row is read and layout is not needed.
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        SmartRefreshLayout pull = records.findViewById(R.id.refresh_layout);
        // After load-more is refused, the next request must still ask for page 2 rather than
        // moving on to page 3.
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=2&pageSize=10",
                host.queryAfterARefusal("records-refused", "/javaApi/classDynamic/getClassDynamicList", () -> records.onLoadMore(pull)));
    }

    @Test
    public void aChangedRecordReloadsTheFeedFromPageOne() throws Exception {
        host = new MoreHost("records");
        GrowingBlogActivity records = Robolectric.buildActivity(GrowingBlogActivity.class,
                new Intent(host.app, GrowingBlogActivity.class)).setup().get();
        final RecyclerView list = records.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A pull-up loads page 2 (the stand-in answers it with the same record).
        records.onLoadMore((SmartRefreshLayout) records.findViewById(R.id.refresh_layout));
        // The page-2 answer is appended: 1 + 1 = 2 items.
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // A while later a record is changed elsewhere (commented, deleted): the feed starts
        // again from page 1.
        MoreHost.pump(1200);
        // Clears the request log so the query read below can only come from the reload.
        host.standIn.clearRequests();
        EventBus.getDefault().post(new DynamicChangeModel());
        MoreHost.waitFor(() -> host.requested("/javaApi/classDynamic/getClassDynamicList"));
        MoreHost.pump(300);
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=1&pageSize=10",
                host.request("/javaApi/classDynamic/getClassDynamicList").query);
        // The reload replaces the list rather than appending to it: 2 items drop back to 1.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
