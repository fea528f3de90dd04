/*
 * These Robolectric tests check GrowingDynamicActivity: the first page of the child's own
 * dynamics, the like button and its label, paging after a refusal, the empty state and the reload
 * on a DynamicChangeModel event. open builds a MoreHost for a named data set and clears
 * GlobalVariable's static gv. It then stores the signed-in parent's relation name in shared
 * preferences and builds the activity, so a like is labelled with whatever name the test stored.
 * tearDown checks for null because host is assigned only inside open.
 */
package patriarch.more.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.SPUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.home.PlatformHost;
import patriarch.model.DynamicChangeModel;
import patriarch.more.MoreHost;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * "My growth dynamics" (opened from the Me tab's tvGrowing through GrowingDynamicActivity.startAct):
 * the feed of the child's own dynamics, the like button, and the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class GrowingDynamicActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /**
     * Every test must go through here first, since it both creates the host and builds the
     * activity.
     */
    private GrowingDynamicActivity open(String data) throws Exception {
        host = new MoreHost(data);
        // The signed-in parent's name, as the app keeps it at sign-in (read through this test's application).
        PlatformHost.clearStatic("patriarch.common.GlobalVariable", "gv");
        // Written under the key_RelationName key in the key_user_info preferences; a like label
        // built after a tap shows this name.
        SPUtils.put(host.app, host.app.getString(R.string.key_user_info), host.app.getString(R.string.key_RelationName), "林妈妈");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrowingDynamicActivity.class);
        return Robolectric.buildActivity(GrowingDynamicActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheChildsOwnDynamicsAndLikesOne() throws Exception {
        GrowingDynamicActivity activity = open("dynamics");
        final RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        // Both counts are awaited so that rows 0 and 1 exist as views before getChildAt reads
        // them.
        host.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        PlatformStandIn.Request feed = host.request("/javaApi/growthDynamic/getSelfAlbumDynamicList");
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=1&pageSize=10", feed.query);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_no_data).getVisibility());

        View first = list.getChildAt(0);
        assertEquals("第一次自己穿鞋", ((TextView) first.findViewById(R.id.tvReleaseTitle)).getText().toString());
        assertEquals("阳光幼儿园", ((TextView) first.findViewById(R.id.tvAddress)).getText().toString());
        // The label joins the likers' names, then gives their count and the suffix: two names give
        // "2人觉得赞".
        assertEquals("王老师、李老师2人觉得赞", ((TextView) first.findViewById(R.id.tvGood)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.tvComments)).getText().toString());

        // The second dynamic is not liked yet: a tap posts the like, and the row counts it at once.
        final View second = list.getChildAt(1);
        // A dynamic with no likes shows an empty label.
        assertEquals("", ((TextView) second.findViewById(R.id.tvGood)).getText().toString());
        second.findViewById(R.id.tvGood).performClick();
        // The row is looked up again on each check, since the list may rebind it; the expected
        // text is the name stored in open plus a count of 1.
        host.waitFor(() -> "林妈妈1人觉得赞".equals(
                ((TextView) list.getChildAt(1).findViewById(R.id.tvGood)).getText().toString()));
        PlatformStandIn.Request like = host.request("/api/Good/AddGood");
        assertEquals("POST", like.method);
        // The like is sent by POST, and its body names the second dynamic, d-2.
        assertTrue(like.body, like.body.contains("\"d-2\""));
    }

    @Test
    public void aLikeAddsTheNameOfTheParentWhoLikedIt() throws Exception {
        GrowingDynamicActivity activity = open("dynamics");
        final RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        host.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        // The child's father is signed in; 林妈妈 posted the dynamic.
        SPUtils.put(host.app, host.app.getString(R.string.key_user_info), host.app.getString(R.string.key_RelationName), "林爸爸");
        Thread.sleep(600); // the app ignores a tap within 500 ms of the one before (ClickUtils)
        list.getChildAt(1).findViewById(R.id.tvGood).performClick();
        host.waitFor(() -> host.requested("/api/Good/AddGood"));
        MoreHost.pump(300);
        // Read after the request and a pump, once the row shows the new like.
        assertEquals("林爸爸1人觉得赞", ((TextView) list.getChildAt(1).findViewById(R.id.tvGood)).getText().toString());
    }

    @Test
    public void aRefusedLoadMoreAsksForTheSamePageAgain() throws Exception {
        GrowingDynamicActivity activity = open("dynamics");
        final RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        SmartRefreshLayout pull = activity.findViewById(R.id.refresh_layout);
        // A refused load-more is asked for as page 2 again, not page 3.
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=2&pageSize=10",
                host.queryAfterARefusal("dynamics-refused", "/javaApi/growthDynamic/getSelfAlbumDynamicList", () -> activity.onLoadMore(pull)));
    }

    @Test
    public void anEmptyFeedShowsTheNoDataView() throws Exception {
        // The "dynamics-empty" set gives the feed no items.
        final GrowingDynamicActivity activity = open("dynamics-empty");
        host.waitFor(() -> host.requested("/javaApi/growthDynamic/getSelfAlbumDynamicList")
                && activity.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        // When the feed is empty, the pull-to-refresh layout is hidden as well.
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_layout).getVisibility());
    }

    @Test
    public void aChangedDynamicReloadsTheFeedFromPageOne() throws Exception {
        GrowingDynamicActivity activity = open("dynamics");
        final RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A pull-up loads page 2 (the stand-in answers it with the same two dynamics).
        activity.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.refresh_layout));
        // Page 2 holds the same two dynamics, appended: 2 + 2 = 4.
        host.waitFor(() -> list.getAdapter().getItemCount() == 4);

        // A while later a dynamic is changed elsewhere (commented, deleted): the feed starts
        // again from page 1.
        MoreHost.pump(1200);
        // Clears the log so the query checked below belongs to the reload alone.
        host.standIn.clearRequests();
        EventBus.getDefault().post(new DynamicChangeModel());
        host.waitFor(() -> host.requested("/javaApi/growthDynamic/getSelfAlbumDynamicList"));
        MoreHost.pump(300);
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=1&pageSize=10",
                host.request("/javaApi/growthDynamic/getSelfAlbumDynamicList").query);
        // The reload replaces the list, so 4 items drop back to page 1's 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
