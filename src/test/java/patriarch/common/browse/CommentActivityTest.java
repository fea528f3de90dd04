/*
 * Starts CommentActivity with three different intents and checks what it requests and shows. The
 * first test waits until the header's user name and the wrapped comment adapter are both filled.
 * It then checks the dynamic request, the comment tree and the hidden empty layout, clicks like
 * and inspects the POST. The second test uses a fresh, empty reply directory and expects the more
 * button hidden and the empty layout shown. The third passes a DynamicModel through a parcelled
 * intent and expects a class-record request for its id. Each test assigns host itself, and
 * tearDown stops it.
 */
package patriarch.common.browse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import patriarch.JobHost;
import patriarch.R;
import patriarch.adapter.CommentMainAdapter;
import patriarch.common.myview.MyCommentPullListView;
import patriarch.model.DynamicDataModel;
import patriarch.model.DynamicModel;
import patriarch.notice.mvp.model.AccessoryFileModel;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dynamic detail with likes and comments: the home feed opens CommentActivity for a growth dynamic
 * (is_growing_dynamic + dynamic_id); it loads the dynamic and its comments from the platform, and a
 * tap on the like button posts the like.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private JobHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aGrowthDynamicOpensWithItsCommentsAndCanBeLiked() throws Exception {
        host = new JobHost("common/comment");
        Intent intent = new Intent(host.app, CommentActivity.class);
        intent.putExtra("is_growing_dynamic", true);
        intent.putExtra("dynamic_id", "d-1");
        intent.putExtra("student_id", "u-1");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();

        MyCommentPullListView list = activity.findViewById(R.id.comment_main_listview);
        // The header name and the comment list fill separately, so the wait needs both; the
        // comments are read through comments(), which unwraps the header adapter.
        host.idleUntil(() -> list.tvUserName.getText().length() > 0 && comments(list).getList().size() > 0);

        assertTrue(host.request("/api/Album/GetSingleHomeAlbumDynamic").query.contains("dynamicId=d-1"));
        assertEquals("Teacher Li", list.tvUserName.getText().toString());
        // the two top-level comments, the first with its reply
        assertEquals(2, comments(list).getList().size());
        assertEquals("Lovely!", comments(list).getList().get(0).getContent());
        // Replies sit under their top-level comment in getChildComment, so the count of 2 above
        // does not include this one.
        assertEquals(1, comments(list).getList().get(0).getChildComment().size());
        assertEquals(View.GONE, list.layoutNoData.getVisibility());

        // llImgGood is the like control in the list header; clicking it sends the like request
        // that the test then waits for.
        list.llImgGood.performClick();
        host.idleUntil(() -> host.requested("/api/Good/AddGood"));
        PlatformStandIn.Request like = host.request("/api/Good/AddGood");
        assertEquals("POST", like.method);
        // Only checks that the dynamic id appears somewhere in the body, not which field holds it.
        assertTrue(like.body.contains("d-1"));
    }

    @Test
    public void aDynamicTheServerNoLongerHasOpensWithoutCrashing() throws Exception {
        // the platform answers the dynamic's request with status 1 but no data
        host = new JobHost(Files.createTempDirectory("comment-gone").toFile());
        Intent intent = new Intent(host.app, CommentActivity.class);
        intent.putExtra("is_growing_dynamic", true);
        intent.putExtra("dynamic_id", "d-9");
        intent.putExtra("student_id", "u-1");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        MyCommentPullListView list = activity.findViewById(R.id.comment_main_listview);

        // There is no visible change to wait for, so the test waits for the request and then
        // settles before reading the header's views.
        host.idleUntil(() -> host.requested("/api/Album/GetSingleHomeAlbumDynamic"));
        host.settle();
        assertEquals(View.GONE, list.btnMore.getVisibility());
        assertEquals(View.VISIBLE, list.layoutNoData.getVisibility());
    }

    @Test
    public void aDynamicWithItsCommonDataIsHandedToTheCommentScreen() throws Exception {
        host = new JobHost("common/comment");
        // as the chat tab's feed hands a notice dynamic over: with its common data and a file
        DynamicDataModel data = new DynamicDataModel();
        data.setPhotoVideoList(new ArrayList<>(Collections.singletonList(new AccessoryFileModel())));
        DynamicModel dynamic = new DynamicModel();
        dynamic.setDynamicId("d-1");
        dynamic.setData(data);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CommentActivity.OBJECT_MODEL, dynamic);
        // the extras travel to the new screen as a copy
        Parcel p = Parcel.obtain();
        // Writing the intent into a Parcel and reading it back gives the activity a deserialized
        // DynamicModel, not the object built above.
        new Intent(host.app, CommentActivity.class).putExtras(bundle).writeToParcel(p, 0);
        // Rewinds to the start; without it, createFromParcel would read from the end of the
        // written data.
        p.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(p);
        // The parcel is returned to its pool once the intent has been read out of it.
        p.recycle();
        Robolectric.buildActivity(CommentActivity.class, delivered).setup();
        host.idleUntil(() -> host.requested("/javaApi/classDynamic/getClassRecordInfo"));
        // The model handed over this way must lead to a class-record request carrying its dynamic
        // id.
        assertTrue(host.request("/javaApi/classDynamic/getClassRecordInfo").query.contains("dynamicId=d-1"));
    }

    /**
     * The ListView wraps its adapter in a HeaderViewListAdapter because of its header, so the
     * CommentMainAdapter is unwrapped here; either cast throws if a different adapter is in place.
     */
    private static CommentMainAdapter comments(MyCommentPullListView list) {
        ListView listView = list.getRefreshableView();
        return (CommentMainAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }
}
