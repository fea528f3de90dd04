/*
 * Tests the child's album screens through MoreHost with the "album" replies: the daily-record list
 * with an album's detail and deletion, creating a named album, photos grouped by age, the class
 * albums after a recreate, and a retried load-more. Each test makes its own host and tearDown
 * stops it, so the host must be assigned before anything can fail. Requests are read back from the
 * host's recorded list. Where a GET repeats, the test first pumps past the app's one-second cache
 * and clears the list, so the assertion sees only the new call. openAlbums and albumsIntent build
 * the screen with the student id and the growth flag.
 */
package patriarch.baby_center;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import patriarch.R;
import patriarch.album.CreateAlbumActivity;
import patriarch.baby_center.fragment.BabyMyAlbumFragment;
import patriarch.baby_center.ui.activity.BabyMyAlbumActivity;
import patriarch.baby_center.ui.activity.BabyMyAlbumDetailsActivity;
import patriarch.more.MoreHost;
import patriarch.more.fragment.CheckDutyMoreChildFragment;
import patriarch.more.fragment.ClassRelatedToMyFragment;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The child's albums (the Me tab's tvAlbum opens BabyMyAlbumActivity): the daily-record albums,
 * an album's detail, and deleting an album.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyMyAlbumTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheAlbumsOpensOneAndDeletesIt() throws Exception {
        host = new MoreHost("album");
        BabyMyAlbumActivity albums = openAlbums();
        BabyMyAlbumFragment daily = null;
        // The activity holds several fragments, so the daily-record one is picked out by its type.
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            if (f instanceof BabyMyAlbumFragment) daily = (BabyMyAlbumFragment) f;
        }
        final RecyclerView list = daily.getView().findViewById(com.eldevio.media.R.id.recyclerView);
        // The list is filled asynchronously, so the test waits for two laid-out children; index 1
        // is the album checked below.
        MoreHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("studentId=" + MoreHost.STUDENT_ID, host.request("/javaApi/album/getDailyRecordAlbumList").query);
        View spring = list.getChildAt(1);
        assertEquals("春游", ((TextView) spring.findViewById(R.id.tvName)).getText().toString());
        assertEquals("相片（5）", ((TextView) spring.findViewById(R.id.tvPicNum)).getText().toString());

        spring.performClick();
        BabyMyAlbumDetailsActivity details = host.startNext(BabyMyAlbumDetailsActivity.class);
        assertEquals("春游", ((TextView) details.findViewById(com.eldevio.media.R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.imgEdit).getVisibility());
        MoreHost.waitFor(() -> host.requested("/api/Album/GetAlbumGrowingRecordDetails"));
        String query = host.request("/api/Album/GetAlbumGrowingRecordDetails").query;
        // Only the start of the query is compared, because more parameters follow albumId.
        assertTrue(query, query.startsWith("studentId=" + MoreHost.STUDENT_ID + "&userId=" + MoreHost.USER_ID + "&albumId=a-7&"));

        // Edit menu -> delete -> confirm: the album is deleted, the detail closes and the list reloads
        // (after the 1 s for which the app's HttpUtil answers a repeated GET from its cache).
        MoreHost.pump(1100);
        // After clearing, the list reload awaited below must be a new request rather than the
        // first load.
        host.standIn.clearRequests();
        details.findViewById(R.id.imgEdit).performClick();
        // The edit icon opens a popup menu, its delete entry opens a dialog, and that dialog's
        // tvEnter confirms the delete.
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvEnter).performClick();
        // The test waits both for the detail to close and for a fresh list request, since the
        // delete leads to both.
        MoreHost.waitFor(() -> details.isFinishing() && host.requested("/javaApi/album/getDailyRecordAlbumList"));
        PlatformStandIn.Request delete = host.request("/api/Album/DelHomeAlbum");
        assertTrue(delete.query, delete.query.startsWith("albumId=a-7&userId=" + MoreHost.USER_ID));
    }

    @Test
    public void createsAnAlbumWithAName() throws Exception {
        host = new MoreHost("album");
        BabyMyAlbumActivity albums = openAlbums();
        albums.findViewById(R.id.tvAddAlbum).performClick();
        CreateAlbumActivity create = host.startNext(CreateAlbumActivity.class);
        // A name is needed.
        create.findViewById(R.id.tvSave).performClick();
        // Saving with an empty name only shows this toast.
        assertEquals("相册名称不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) create.findViewById(R.id.edAlbumName)).setText("  冬天的雪  ");
        ((android.widget.EditText) create.findViewById(R.id.edAlbumDesc)).setText("第一次堆雪人");
        // Pumping 1100 ms puts the later list reload past the 1 s cache window, and the clear
        // leaves AddHomeAlbum and the reload as the only recorded requests.
        MoreHost.pump(1100);
        host.standIn.clearRequests();
        create.findViewById(R.id.tvSave).performClick();
        MoreHost.waitFor(create::isFinishing);
        String body = host.request("/api/Album/AddHomeAlbum").body;
        // The name was typed with spaces around it and must arrive trimmed.
        assertTrue(body, body.contains("\"AlbumName\":\"冬天的雪\"") && body.contains("\"Des\":\"第一次堆雪人\"")
                && body.contains("\"StudentId\":\"" + MoreHost.STUDENT_ID + "\""));
        // The daily albums are loaded again.
        MoreHost.waitFor(() -> host.requested("/javaApi/album/getDailyRecordAlbumList"));
    }

    @Test
    public void groupsThePhotosRelatedToTheChildByAge() throws Exception {
        host = new MoreHost("album");
        BabyMyAlbumActivity albums = openAlbums();
        ClassRelatedToMyFragment related = null;
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassRelatedToMyFragment) related = (ClassRelatedToMyFragment) f;
        }
        final RecyclerView list = related.getView().findViewById(R.id.x_recycler_view);
        // The header, the title bar, then one row per age, in the order the ages first come (the page mixes them).
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        // The first page is asked for with a page size of 20.
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=1&pageSize=20",
                host.request("/javaApi/album/getRelationRecordList").query);
        // Row 2 is the first age met in the reply, with two photos; row 3 is the next age, with
        // one.
        View older = list.getChildAt(2);
        assertEquals("6岁7个月", ((TextView) older.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals(2, ((RecyclerView) older.findViewById(R.id.dynamic_item_img_gv)).getAdapter().getItemCount());
        View younger = list.getChildAt(3);
        assertEquals("6岁6个月", ((TextView) younger.findViewById(R.id.tv_birthday)).getText().toString());
        assertEquals(1, ((RecyclerView) younger.findViewById(R.id.dynamic_item_img_gv)).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedScreenShowsTheClassAlbumsOnce() throws Exception {
        host = new MoreHost("album");
        // The screen is built here without openAlbums so that its controller is kept for recreate.
        ActivityController<BabyMyAlbumActivity> screen = Robolectric.buildActivity(BabyMyAlbumActivity.class, albumsIntent()).setup();
        screen.recreate(); // e.g. the phone is turned
        // After the recreate and 300 ms of pumping the fragments are counted; exactly one
        // CheckDutyMoreChildFragment means the recreated activity did not add a copy next to the
        // restored one.
        MoreHost.pump(300);
        int lists = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckDutyMoreChildFragment) lists++;
        }
        assertEquals(1, lists);
    }

    @Test
    public void aFailedLoadMoreOfTheClassAlbumsAsksForTheSamePageAgain() throws Exception {
        host = new MoreHost("album");
        BabyMyAlbumActivity albums = openAlbums();
        CheckDutyMoreChildFragment teachers = null;
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckDutyMoreChildFragment) teachers = (CheckDutyMoreChildFragment) f;
        }
        final RecyclerView list = teachers.getView().findViewById(com.melvelor.patriarch.R.id.recycler_view);
        // The first page gives two items, so a successful load-more would ask for page 2.
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        SmartRefreshLayout pull = teachers.getView().findViewById(R.id.refresh_layout);
        String path = "/javaApi/album/getTeacherRecordTypeList";

        System.setProperty("platform.url", "http://127.0.0.1:1"); // the network is gone
        loadMore(pull);
        MoreHost.pump(1000);
        // The address is restored and the requests cleared, so the retry's query shows the page it
        // asks for: page 2 again, not 3.
        System.setProperty("platform.url", host.standIn.baseUrl());
        host.standIn.clearRequests();
        loadMore(pull);
        MoreHost.waitFor(() -> host.requested(path));
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=2&pageSize=20", host.request(path).query);
    }

    /** Pulls the list up to load more, as the finger does, once the footer of an earlier load has gone back. */
    private static void loadMore(SmartRefreshLayout list) {
        // Two seconds of idling let a footer left by an earlier load finish; autoLoadMore must
        // then report that it started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(list.autoLoadMore());
        // One more second lets the load's request go out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The child's albums, as the Me tab's album entry opens them (BabyMyAlbumActivity.startAct). */
    private BabyMyAlbumActivity openAlbums() {
        // setup() takes the activity through create, start and resume, so its fragments exist when
        // the tests look them up.
        return Robolectric.buildActivity(BabyMyAlbumActivity.class, albumsIntent()).setup().get();
    }

    private android.content.Intent albumsIntent() {
        // These are the extras the album entry passes: the student id and IS_GROW set to true.
        return new android.content.Intent(host.app, BabyMyAlbumActivity.class)
                .putExtra(BabyMyAlbumActivity.STUDENT_ID, MoreHost.STUDENT_ID).putExtra(BabyMyAlbumActivity.IS_GROW, true);
    }
}
