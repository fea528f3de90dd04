/*
 * Walks from the Me tab of MainActivity to the class albums and opens the first teacher album in
 * @Before. The tests then cover its day list, the batch download screen, refresh and load-more,
 * against the album data MoreHost serves. The static haMap of AlbumFileBatchDownloadedActivity
 * holds the chosen photos between screens; it is cleared before each test and checked after a
 * download, a failed download and Back. Network state comes from static BaseApplication flags and
 * storage access from Robolectric shadows. The refresh and load-more listeners are read out of
 * SmartRefreshLayout by reflection, so a pull can be triggered without a gesture.
 */
package patriarch.teachermanage;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.GlobalCommonVariable;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import patriarch.R;
import patriarch.baby_center.ui.activity.BabyMyAlbumActivity;
import patriarch.common.BaseApplication;
import patriarch.home.MainActivity;
import patriarch.more.MoreHost;
import patriarch.more.activity.OwnGradlePhotoSetActivity;
import patriarch.more.fragment.CheckDutyMoreChildFragment;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class albums (the first tab of the child's albums, Me tab -> tvAlbum): the teachers' albums,
 * one album's photos by day, and downloading a day's photos in one batch.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumTest {

    private MoreHost host;
    private OwnGradlePhotoSetActivity album;
    private AlbumFileBatchDownloadedActivity batch;

    @Before
    public void openTheSportsDayAlbum() throws Exception {
        host = new MoreHost("album");
        AlbumFileBatchDownloadedActivity.haMap.clear(); // a fresh process: no choice left from another test
        MainActivity main = host.openMeTab();
        main.findViewById(R.id.tvAlbum).performClick();
        BabyMyAlbumActivity albums = host.startNext(BabyMyAlbumActivity.class);
        // The albums screen holds several fragments; the teachers' list is the
        // CheckDutyMoreChildFragment, and the last one found is used.
        CheckDutyMoreChildFragment teachers = null;
        for (Fragment f : albums.getSupportFragmentManager().getFragments()) {
            if (f instanceof CheckDutyMoreChildFragment) teachers = (CheckDutyMoreChildFragment) f;
        }
        final RecyclerView list = teachers.getView().findViewById(com.melvelor.patriarch.R.id.recycler_view);
        // Two children means the teacher album list has been bound; the query pins the first page
        // of 20 for MoreHost's student.
        MoreHost.waitFor(() -> list.getChildCount() == 2);
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&page=1&pageSize=20",
                host.request("/javaApi/album/getTeacherRecordTypeList").query);
        View sports = list.getChildAt(0);
        assertEquals("运动会", ((TextView) sports.findViewById(R.id.tv_resources_name)).getText().toString());
        // In the served data the first album has three photos and no videos.
        assertEquals("照片 (3) 视频 (0)", ((TextView) sports.findViewById(R.id.tv_type_name)).getText().toString());

        sports.performClick();
        // The row click starts the album screen, which startNext builds from the recorded intent.
        album = host.startNext(OwnGradlePhotoSetActivity.class);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheAlbumsPhotosByDay() throws Exception {
        assertEquals("运动会", ((TextView) album.findViewById(R.id.gradle_title)).getText().toString());
        final RecyclerView days = album.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        // The layout runs inside the wait because day rows become children only once the list is
        // measured and laid out after the reply arrives.
        MoreHost.waitFor(() -> {
            MoreHost.layOut(days);
            return days.getChildCount() == 2;
        });
        // The album asks for two days per page; aFailedLoadMoreAsksForTheSamePageAgain relies on
        // this when it expects page 2.
        assertEquals("tag=%E8%BF%90%E5%8A%A8%E4%BC%9A&studentId=" + MoreHost.STUDENT_ID + "&searchType=0&page=1&pageSize=2",
                host.request("/api/ClassRecord/GetClassPhotoAndVideoList").query);
        assertEquals("2026-11-20", ((TextView) days.getChildAt(0).findViewById(R.id.tvRecordDate)).getText().toString());
        // The first day's nested list holds two photos.
        assertEquals(2, ((RecyclerView) days.getChildAt(0).findViewById(R.id.recyclerViewActRecord)).getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void downloadsTheChosenDayInOneBatch() throws Exception {
        ListView list = openBatchDownload();
        View nov20 = dayRow(list, "2026/11/20");
        // The device: all-files access granted, on Wi-Fi.
        allFilesAccess();
        BaseApplication.S_IsWifiConnection = true;
        ((CheckBox) nov20.findViewById(R.id.txt_select_no_yes)).setChecked(true);
        // Checking a day adds each of its photos to haMap, so the day with two photos gives two
        // entries.
        assertEquals(2, AlbumFileBatchDownloadedActivity.haMap.size());
        // the day's photos show as chosen (laying out the marks crashed: they sat in a LinearLayout, given RelativeLayout params)
        MoreHost.layOut(list);
        View photo = ((GridView) dayRow(list, "2026/11/20").findViewById(R.id.grid_icon)).getChildAt(0);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.view_image_select).getVisibility());
        batch.findViewById(R.id.txt_download).performClick();
        // the loading dialog of the download does not stay over the screen
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        final File folder = new File(Environment.getExternalStorageDirectory(), "在成长");
        // The wait ends when both of the chosen day's files hold four bytes; the third photo
        // belongs to the other day and must not be fetched.
        MoreHost.waitFor(() -> new File(folder, "run1.jpg").length() == 4 && new File(folder, "run2.jpg").length() == 4);
        assertFalse(new File(folder, "run3.jpg").exists());
        // A finished download empties haMap.
        assertTrue(AlbumFileBatchDownloadedActivity.haMap.isEmpty());
    }

    @Test
    public void downloadsNothingWithoutANetwork() throws Exception {
        ListView list = openBatchDownload();
        allFilesAccess();
        BaseApplication.S_IsWifiConnection = false;
        // With both network flags off, the download writes nothing; pump gives any queued work
        // half a second to show otherwise.
        BaseApplication.S_IsMobileConnection = false;
        ((CheckBox) dayRow(list, "2026/11/19").findViewById(R.id.txt_select_no_yes)).setChecked(true);
        batch.findViewById(R.id.txt_download).performClick();
        MoreHost.pump(500);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "在成长/run3.jpg").exists());
        // The choice stays for a later try.
        assertEquals(1, AlbumFileBatchDownloadedActivity.haMap.size());
    }

    @Test
    public void aChoiceLeftWithBackIsNotDownloadedLater() throws Exception {
        ListView list = openBatchDownload();
        ((CheckBox) dayRow(list, "2026/11/19").findViewById(R.id.txt_select_no_yes)).setChecked(true);
        // Back discards the choice: reopening the batch screen from the album finds haMap empty.
        batch.onBackPressed();
        openBatchDownload();
        assertTrue(AlbumFileBatchDownloadedActivity.haMap.isEmpty());
    }

    @Test
    public void anAlbumEmptiedElsewhereShowsNoPhotosAfterARefresh() throws Exception {
        final RecyclerView days = album.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        MoreHost.waitFor(() -> days.getAdapter().getItemCount() == 2);
        // The album's photos were removed elsewhere: its first page now comes back empty.
        PlatformStandIn emptied = PlatformStandIn.start(0, new File(MoreHost.class.getResource("/more/album-emptied").toURI()));
        try {
            GlobalCommonVariable.getInstance().setApiUrl(emptied.baseUrl());
            SmartRefreshLayout pull = album.findViewById(R.id.refresh_layout);
            ((OnRefreshListener) listener(pull, "mRefreshListener")).onRefresh(pull);
            MoreHost.waitFor(() -> emptied.requests().stream().anyMatch(r -> r.path.startsWith("/api/ClassRecord/GetClassPhotoAndVideoList")));
            // Waiting for the request and then pumping lets the empty reply be applied before the
            // list and the no-data view are checked.
            MoreHost.pump(500);
            assertEquals(0, days.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, album.findViewById(R.id.layout_no_data).getVisibility());
        } finally {
            emptied.stop();
        }
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        final RecyclerView days = album.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        MoreHost.waitFor(() -> days.getAdapter().getItemCount() == 2);
        SmartRefreshLayout pull = album.findViewById(R.id.refresh_layout);
        String path = "/api/ClassRecord/GetClassPhotoAndVideoList";
        OnLoadMoreListener loadMore = (OnLoadMoreListener) listener(pull, "mLoadMoreListener");
        GlobalCommonVariable.getInstance().setApiUrl("http://127.0.0.1:1"); // the network is gone
        // This load-more fails; pumping for a second lets the failure be handled before the URL is
        // restored.
        loadMore.onLoadMore(pull);
        MoreHost.pump(1000);
        GlobalCommonVariable.getInstance().setApiUrl(host.standIn.baseUrl());
        // Clearing the recorded requests leaves the retry as the only GetClassPhotoAndVideoList
        // request. It must still ask for page 2, so the failed attempt did not advance the page.
        host.standIn.clearRequests();
        loadMore.onLoadMore(pull);
        MoreHost.waitFor(() -> host.requested(path));
        assertTrue(host.request(path).query, host.request(path).query.endsWith("&page=2&pageSize=2"));
    }

    /** What a pull on the album's list calls: the listener the album set on its refresh layout. */
    private static Object listener(SmartRefreshLayout pull, String field) throws Exception {
        // The field is private, so reflection reads it; a name not declared on SmartRefreshLayout
        // throws NoSuchFieldException here.
        java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(pull);
    }

    /** The album's "select" opens the batch download with one row per day of the album's first page. */
    private ListView openBatchDownload() throws Exception {
        final RecyclerView days = album.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        MoreHost.waitFor(() -> days.getAdapter().getItemCount() == 2);
        album.findViewById(R.id.gradle_select).performClick();
        batch = host.startNext(AlbumFileBatchDownloadedActivity.class);
        // The batch screen's list is the ListView wrapped by PullToRefreshListView.
        final ListView list = ((PullToRefreshListView) batch.findViewById(R.id.list_album)).getRefreshableView();
        MoreHost.waitFor(() -> {
            MoreHost.layOut(list);
            // The wait ends once the second day's row is a child, after a fresh layout on each
            // check.
            return dayRow(list, "2026/11/19") != null;
        });
        return list;
    }

    private void allFilesAccess() {
        ShadowEnvironment.addExternalDir("external");
        int uid = host.app.getApplicationInfo().uid;
        // The uid is first mapped to the app's package, so the uid and package passed to setMode
        // belong together when the storage op is allowed.
        shadowOf(host.app.getPackageManager()).setPackagesForUid(uid, host.app.getPackageName());
        shadowOf((AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The list row of one day (its header reads yyyy/MM/dd), or null while it is not shown. */
    private static View dayRow(ListView list, String day) {
        // Only rows currently laid out are children, so a day not yet bound or scrolled off gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView time = row.findViewById(R.id.txt_time);
            if (time != null && day.equals(time.getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
