/*
 * Checks the old-style book screen, opened from the list's only book, in three tests. The first
 * covers its title and loaded web page, and the upload sheet's video entry opening the video
 * picker. The second covers sharing under the term's name once the sharing policy is granted, and
 * the third the sheet's make entry opening the recorder with the child's class id. Sheet entries
 * are found and clicked by their label through clickText.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.mob.MobSDK;


import patriarch.JobHost;
import patriarch.R;
import patriarch.common.image.PhoneVideoActivity;
import patriarch.more.VideoYearBookRecord;
import patriarch.yearbook.ui.YearBookListActivity;
import patriarch.yearbook.ui.YearBookOldInfoActivity;

/** Job: an old-style yearbook — opened from the list on its web page; its upload sheet opens the video picker. */
@RunWith(RobolectricTestRunner.class)
public class YearBookOldInfoJobTest extends YearbookJobTest {
    public YearBookOldInfoJobTest() {
        super("old");
    }

    @Test
    public void showsTheBookAndOffersItsVideoUpload() throws Exception {
        YearBookOldInfoActivity a = openBook();
        assertEquals("成长纪念册", ((TextView) a.findViewById(R.id.main_activity_menu_tv)).getText().toString());
        // The web view's last loaded address is the served base address plus the page of book b3.
        assertEquals(host.platform.baseUrl() + "/book/b3.html", shadowOf((WebView) a.findViewById(R.id.activity_year_book_info)).getLastLoadedUrl());

        // upload a video: the sheet's second entry opens the video picker
        a.showActionSheet();
        host.settle();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传视频"));
        // Upload is started for a result, so the request is read from the activity's for-result
        // queue, not the plain started queue.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhoneVideoActivity.class.getName(), request.getComponent().getClassName());
    }

    /**
     * Each test enters through the list so this screen gets the intent the list builds; the old
     * data set serves one book, and its tap opens this screen.
     */
    private YearBookOldInfoActivity openBook() throws Exception {
        YearBookListActivity list = Robolectric.buildActivity(YearBookListActivity.class).setup().get();
        RecyclerView books = list.findViewById(R.id.year_book_recyclerview);
        host.idleUntil(() -> books.getAdapter().getItemCount() == 1);
        JobHost.layOut(books, 1080, 1920);
        books.getChildAt(0).performClick();
        return (YearBookOldInfoActivity) host.startNext(list);
    }

    @Test
    public void sharesTheBookUnderItsName() throws Exception {
        YearBookOldInfoActivity a = openBook();
        // OnekeyShare.show reports an error and starts nothing while MobSDK says the policy is not
        // granted, so it is granted first.
        MobSDK.submitPolicyGrantResult(true);
        a.findViewById(R.id.txt_share).performClick();
        // The started activity is the chooser; the share itself rides in its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("小班下学期的成长纪念册", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("小班下学期\n"));
    }

    @Test
    public void recordsTheBookForTheChildsClass() throws Exception {
        YearBookOldInfoActivity a = openBook();
        a.showActionSheet();
        host.settle();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "制作纪念册"));
        Intent record = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoYearBookRecord.class.getName(), record.getComponent().getClassName());
        assertEquals(JobHost.CLASS_ID, record.getStringExtra("year_book_class_id"));
    }

    /**
     * Searches depth-first from v, clicks the first TextView whose text equals text and returns
     * what performClick returned. It gives false when none matches, so a missing entry fails the
     * caller's assertTrue.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
