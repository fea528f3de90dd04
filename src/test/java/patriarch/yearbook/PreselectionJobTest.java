/*
 * Opens the pre-selection picker from the editor's strip for book b1 and works its class album
 * tab, the third page of its ViewPager. The first test picks a photo, confirms, hands the picker's
 * result back to the editor by hand, and checks the AddYBPreFile request and the new count. The
 * second rewrites the album reply to hold three November photos and counts the rows inserted when
 * the folded month opens again. The @Before method grants all-files storage access before each
 * test.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.PreselectionActivity;

/** Job: pre-selecting photos for the book — the class album's photos listed by month, one picked, added to the book's two pre-selected ones. */
@RunWith(RobolectricTestRunner.class)
public class PreselectionJobTest extends YearbookJobTest {
    public PreselectionJobTest() {
        super("make");
    }

    /**
     * Adds an external storage directory and maps this process's uid to the package so app-op
     * checks can match it. It then sets MANAGE_EXTERNAL_STORAGE to allowed for that uid and
     * package.
     */
    @Before
    public void grantStorage() {
        // all-files access granted (Android 11+)
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(host.app.getPackageManager()).setPackagesForUid(Process.myUid(), host.app.getPackageName());
        shadowOf((AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void picksAClassPhotoIntoThePreselection() throws Exception {
        MakeYearBookActivity book = MakeYearBookJobTest.openBook(host);
        // the first cell of the pre-selection strip opens the picker
        RecyclerView strip = book.findViewById(R.id.recycler_sel_file_view);
        // Laying the strip out creates its cells, which the tap below needs.
        JobHost.layOut(strip, 1080, 400);
        strip.getChildAt(0).findViewById(R.id.c_widget).performClick();
        PreselectionActivity picker = (PreselectionActivity) host.startNext(book);

        ViewPager tabs = picker.findViewById(R.id.viewpager);
        // Tab index 2 is the class album; selecting it starts the album request.
        tabs.setCurrentItem(2);
        host.idleUntil(() -> host.requested("/api/Yearbook/GetClassFileList"));
        // Settling after the request lets the reply reach the list.
        host.settle();
        // The album is requested for book b1.
        assertTrue(host.request("/api/Yearbook/GetClassFileList").query.contains("bookId=b1"));
        // The album list is taken from the fragment for page 2 of the pager's adapter.
        RecyclerView photos = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
        JobHost.layOut(photos, 1080, 1920);
        // month header, its photo, next month's header, its photo
        assertEquals(4, photos.getAdapter().getItemCount());
        assertTrue(JobHost.texts(photos.getChildAt(0)).toString(), JobHost.texts(photos.getChildAt(0)).contains("2026年11月"));

        // Row 1 is the first month's photo; ll_select marks it as picked before the confirm button
        // is tapped.
        photos.getChildAt(1).findViewById(R.id.ll_select).performClick();
        picker.findViewById(R.id.phone_image_btn).performClick();
        assertTrue(picker.isFinishing());
        // The editor's result is delivered by hand: the intent it started for a result, RESULT_OK,
        // and the intent the picker set.
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The count goes from the book's two pre-selected photos to 3 once the platform has
        // answered the add request.
        host.idleUntil(() -> "3".equals(((TextView) book.findViewById(R.id.tv_file_num)).getText().toString()));
        // The request body is a JSON array of picked files; the first carries the photo's id c1
        // and the book id.
        JSONObject sent = new JSONArray(host.request("/api/Yearbook/AddYBPreFile").body).getJSONObject(0);
        assertEquals("c1", sent.getString("SourceId"));
        assertEquals("b1", sent.getString("BookId"));
        assertEquals("3", ((TextView) book.findViewById(R.id.tv_file_num)).getText().toString());
    }

    @Test
    public void expandingAMonthAnnouncesEachOfItsPhotos() throws Exception {
        // the same class album, with three photos taken in November
        File make = new File(getClass().getResource("/yearbook/make/api/Yearbook").toURI());
        File data = Files.createTempDirectory("make").toFile();
        for (File f : make.listFiles()) JobHost.reply(data, "api/Yearbook/" + f.getName().replace(".json", ""), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONArray album = new JSONArray(new String(Files.readAllBytes(new File(make, "GetClassFileList.json").toPath()), StandardCharsets.UTF_8));
        // November gets the album's first photo plus two copies of it with ids c3 and c4; the
        // second month's photo follows.
        JSONArray november = new JSONArray().put(album.get(0));
        // Copying through toString gives a new object, so the first photo keeps its own id and
        // name.
        for (String id : new String[]{"c3", "c4"}) november.put(new JSONObject(album.getJSONObject(0).toString()).put("Id", id).put("FileName", id + ".jpg"));
        JobHost.reply(data, "api/Yearbook/GetClassFileList", november.put(album.get(1)).toString());
        host.stop();
        host = new JobHost(data);

        MakeYearBookActivity book = MakeYearBookJobTest.openBook(host);
        RecyclerView strip = book.findViewById(R.id.recycler_sel_file_view);
        JobHost.layOut(strip, 1080, 400);
        strip.getChildAt(0).findViewById(R.id.c_widget).performClick();
        ViewPager tabs = host.startNext(book).findViewById(R.id.viewpager);
        tabs.setCurrentItem(2);
        host.idleUntil(() -> host.requested("/api/Yearbook/GetClassFileList"));
        host.settle();
        RecyclerView photos = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
        JobHost.layOut(photos, 1080, 1920);
        // Worked count: two month headers plus 3 + 1 photos make 6 rows.
        assertEquals(6, photos.getAdapter().getItemCount());

        // November folded, then opened again: its three photos come back as three new rows
        photos.getChildAt(0).findViewById(R.id.c_widget).performClick();
        JobHost.layOut(photos, 1080, 1920);
        // Folded, November keeps only its header: 1 + the next month's 2 rows make 3.
        assertEquals(3, photos.getAdapter().getItemCount());
        // A one-element array lets the anonymous observer add to a count held outside it.
        int[] inserted = {0};
        // The observer is registered after the fold, so it counts only what reopening inserts.
        photos.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        photos.getChildAt(0).findViewById(R.id.c_widget).performClick();
        // The inserted counts must add up to November's three photos.
        assertEquals(3, inserted[0]);
        assertEquals(6, photos.getAdapter().getItemCount());
    }
}
