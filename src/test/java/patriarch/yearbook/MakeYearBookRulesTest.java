/*
 * Checks the editor's refusals and edge cases on the "make" data set, reusing
 * MakeYearBookJobTest.openBook and enterSize. The cover test rewrites one reply and restarts host
 * on it before opening the book. The text-edit test calls the activity's edit hook directly and
 * then drives the dialog it opens. The last test calls FileLintUtils on a bare work and waits on a
 * latch for its callback.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.StickyHeaderDecoration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.mvp.model.YBTextModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.alert.MakeYbEditPTextDialog;
import patriarch.yearbook.utils.FileLintUtils;

/**
 * Rules of the yearbook editor: an unfinished book is not handed in; an empty size is sent without its unit; a page
 * text without limits is edited; a title page without a photo slot changes no cover.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeYearBookRulesTest extends YearbookJobTest {
    public MakeYearBookRulesTest() {
        super("make");
    }

    @Test
    public void anUnfinishedBookIsNotHandedIn() throws Exception {
        MakeYearBookActivity a = MakeYearBookJobTest.openBook(host);
        // The book as served still lacks the child's size, so the finish tap must show the alert
        // instead of submitting.
        a.findViewById(R.id.tv_printing).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(JobHost.texts(alert.getWindow().getDecorView()).contains("有部分页面尚未完成制作，暂时不能提交"));
        // Settling lets any request the tap might have queued reach host before the two checks.
        host.settle();
        assertFalse(host.requested("/api/Yearbook/CheckYBFace"));
        assertFalse(host.requested("/api/Yearbook/SetYearbookComplete"));
    }

    @Test
    public void aTitlePageWithoutAPhotoSlotChangesNoCover() throws Exception {
        // the same book, its title page sent without a photo slot
        File make = new File(getClass().getResource("/yearbook/make/api/Yearbook").toURI());
        File data = Files.createTempDirectory("make").toFile();
        for (File f : make.listFiles()) JobHost.reply(data, "api/Yearbook/" + f.getName().replace(".json", ""), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONObject book = new JSONObject(new String(Files.readAllBytes(new File(make, "GetYBInfo.json").toPath()), StandardCharsets.UTF_8));
        // An empty FileList leaves the title page with no photo slot.
        book.getJSONObject("TitlePage").put("FileList", new JSONArray());
        JobHost.reply(data, "api/Yearbook/GetYBInfo", book.toString());
        host.stop();
        host = new JobHost(data);

        MakeYearBookActivity a = MakeYearBookJobTest.openBook(host);
        RecyclerView pages = a.findViewById(R.id.recycler_y_b_view);
        StickyHeaderDecoration headers = (StickyHeaderDecoration) pages.getItemDecorationAt(0);
        // The change-cover entry sits in the sticky header of position 1, the title page.
        headers.getHeader(pages, 1).itemView.findViewById(R.id.tv_change_cover).performClick();
        // No picker is started when the title page has no photo to replace.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anEmptyHeightIsSentWithoutItsUnit() throws Exception {
        MakeYearBookActivity a = MakeYearBookJobTest.openBook(host);
        MakeYearBookJobTest.enterSize(host, a, "", "18");
        JSONObject sent = new JSONObject(host.request("/api/Yearbook/UpdateChildInfo").body);
        // The empty height is sent as an empty string rather than "cm", while the weight still
        // gets its unit.
        assertEquals("", sent.getString("BodyHeight"));
        assertEquals("18kg", sent.getString("BodyWeight"));
        // the height is still missing
        assertEquals("请编辑幼儿当前身高体重", ((TextView) a.findViewById(R.id.tv_make_progress)).getText().toString());
    }

    @Test
    public void aPageTextWithoutLimitsIsEditedAndSent() throws Exception {
        MakeYearBookActivity a = MakeYearBookJobTest.openBook(host);
        // a page's text as the stand-in serves them, without MaxLine and MaxLength; a tap on it hands it over
        YBTextModel text = new YBTextModel();
        text.setId("t9");
        text.setContent("小明");
        // Calls the editor's text hook the way a tap on the page would, with no view.
        a.onEditYbText(null, text, 5);
        host.settle();
        // The edit dialog is found among the fragments by its class.
        MakeYbEditPTextDialog dialog = JobHost.fragment(a.getSupportFragmentManager(), MakeYbEditPTextDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.tv_input_e_story)).setText("小明的一年");
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        // The update is sent asynchronously, so the test waits for its request to arrive.
        host.idleUntil(() -> host.requested("/api/Yearbook/UpdatePageIntro"));
        JSONObject sent = new JSONObject(host.request("/api/Yearbook/UpdatePageIntro").body);
        // Both the text's id and its new content are sent.
        assertEquals("t9", sent.getString("Id"));
        assertEquals("小明的一年", sent.getString("Content"));
    }

    @Test
    public void aWorkWithoutAFilePathEndsTheSizeWait() throws Exception {
        // a picked work without its size or its file: the editor waits for its measuring to end
        YearbookFileModel work = new YearbookFileModel();
        // The work has only an id: no size and no file path.
        work.setId("w9");
        CountDownLatch measured = new CountDownLatch(1);
        new FileLintUtils(host.app).lineYearBookFileModelXYTwo(work, measured::countDown);
        // The callback must run within five seconds; a missing path must still end the wait rather
        // than leave it hanging.
        assertTrue(measured.await(5, TimeUnit.SECONDS));
    }
}
