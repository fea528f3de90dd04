/*
 * Checks the "my notifications" screen in the signed-in "notify" scenario. Opening it first marks
 * all of the child's notices read, then loads and lists them. Tapping a row opens the notice
 * detail, and tapping its likes opens GoodListActivity, which loads and lists who liked it. A
 * load-more that fails must leave the next one still asking for page 2. firstNotice waits for the
 * list request and returns the only row.
 */
package patriarch.alert;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import patriarch.R;
import patriarch.alert.ui.AlertSetActivity;
import patriarch.home.GoodListActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import patriarch.notice.NoticeDynamicDetailActivity;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "my notifications" marks the child's notices read, lists them and opens one.
 */
public class AlertSetActivityTest extends PlatformTest {

    @Test
    public void noticesAreMarkedReadListedAndOpened() throws Exception {
        signedIn("notify");
        AlertSetActivity notices = Robolectric.buildActivity(AlertSetActivity.class).setup().get();
        // The mark-all-read request is expected as the screen opens, with the signed-in child's
        // studentId in its body.
        PlatformStandIn.Request read = host.awaitRequest("/javaApi/notice/updateAllNoticeState", 10000);
        assertNotNull(read);
        assertTrue(read.body.contains("\"studentId\":\"s100\""));
        View row = firstNotice(notices);
        // A timeout of 0 is enough here, because firstNotice has already waited for this request.
        assertTrue(host.awaitRequest("/javaApi/notice/getNoticeList", 0).query.contains("userId=u100"));
        assertEquals("元旦放假通知", ((TextView) row.findViewById(R.id.tvReleaseTitle)).getText().toString());
        row.performClick();

        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("NOTICE_ID"));
    }

    @Test
    public void whoLikedANoticeIsListed() throws Exception {
        signedIn("notify");
        AlertSetActivity notices = Robolectric.buildActivity(AlertSetActivity.class).setup().get();
        View row = firstNotice(notices);
        TextView liked = row.findViewById(R.id.tvGood);
        // The likers' names are joined with "、" and followed by "觉得赞" (think it great).
        assertEquals("王小明爸爸、李老师觉得赞", liked.getText().toString());
        liked.performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());

        // Builds the liked-by screen from the started intent, so it receives the notice id that
        // the query check below expects.
        GoodListActivity who = Robolectric.buildActivity(GoodListActivity.class, next).setup().get();
        PlatformStandIn.Request list = host.awaitRequest("/api/Good/GetGoodList", 10000);
        assertTrue(list.query.contains("objectId=n1"));
        PlatformHost.runFor(300);
        // The title carries the liker count, 2.
        assertEquals("2人觉得赞", ((TextView) who.findViewById(com.melvelor.patriarch.R.id.tv_title)).getText().toString());
        ListView rows = ((PullToRefreshListView) who.findViewById(R.id.good_actitvity_plv)).getRefreshableView();
        ListAdapter adapter = rows.getAdapter();
        // Rows start after the header views that the pull-to-refresh list adds, so the first liker
        // is at position getHeaderViewsCount().
        View first = adapter.getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("王小明爸爸", ((TextView) first.findViewById(R.id.tv_good_list_item_name)).getText().toString());
        // The like time is shown as month-day hour:minute.
        assertEquals("12-14 09:05", ((TextView) first.findViewById(R.id.tv_good_list_item_date)).getText().toString());
        // The adapter count includes header and footer views: 2 likers plus each of them.
        assertEquals(2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount(), adapter.getCount());
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        signedIn("notify");
        AlertSetActivity notices = Robolectric.buildActivity(AlertSetActivity.class).setup().get();
        firstNotice(notices);
        SmartRefreshLayout pull = notices.findViewById(R.id.smart_refresh_layout);

        // page 2 fails: nothing listens where the app asks
        try (ServerSocket free = new ServerSocket(0)) {
            // The notice list's requests go to the address in the platform.url property, so
            // pointing it at a closed port makes page 2 fail.
            System.setProperty("platform.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        notices.onLoadMore(pull);
        PlatformHost.runFor(1000);
        // Restores the host's address and clears the log, so only the retried request is seen
        // below.
        System.setProperty("platform.url", host.standIn.baseUrl());
        host.standIn.clearRequests();

        notices.onLoadMore(pull);
        PlatformStandIn.Request more = host.awaitRequest("/javaApi/notice/getNoticeList", 10000);
        assertNotNull(more);
        // Page 2 again, because the failed load did not advance the page.
        assertTrue(more.query, more.query.contains("&page=2&"));
    }

    /** The child's notice list as the platform gives it, laid out; its first row. */
    private View firstNotice(AlertSetActivity notices) throws Exception {
        assertNotNull(host.awaitRequest("/javaApi/notice/getNoticeList", 10000));
        PlatformHost.runFor(300);
        RecyclerView rows = notices.findViewById(R.id.recycler_view_alert_set);
        // The scenario holds exactly one notice, so row 0 is the only row.
        assertEquals(1, rows.getAdapter().getItemCount());
        return row(rows, 0);
    }
}
