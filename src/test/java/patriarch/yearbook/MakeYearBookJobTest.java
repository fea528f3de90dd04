/*
 * Drives the yearbook editor of book b1 against the replies of the "make" data set. openBook and
 * enterSize are shared with the other editor tests. openBook waits for the six page rows and lays
 * the list out so that rows and sticky headers exist. enterSize must follow it, because it taps
 * the header of position 1 and reads the dialog that opens. The tests check the requests sent for
 * the size and the finish, and that a photo replaced through an EventBus upload event leaves the
 * other page's texts in place.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.StickyHeaderDecoration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.ui.MakeYearBookActivity;

/** Job: making a yearbook — the book's pages loaded, the child's height and weight saved, a work photo replaced, the book finished. */
@RunWith(RobolectricTestRunner.class)
public class MakeYearBookJobTest extends YearbookJobTest {
    public MakeYearBookJobTest() {
        super("make");
    }

    /** The editor of book b1, as the yearbook list opens it, once the book has arrived. */
    static MakeYearBookActivity openBook(JobHost host) throws InterruptedException {
        Intent intent = new Intent(host.app, MakeYearBookActivity.class).putExtra(MakeYearBookActivity.BOOK_ID, "b1");
        MakeYearBookActivity a = Robolectric.buildActivity(MakeYearBookActivity.class, intent).setup().get();
        RecyclerView pages = a.findViewById(R.id.recycler_y_b_view);
        // Six rows are what this book yields; waiting on the count keeps the layout below from
        // running on an empty list.
        host.idleUntil(() -> pages.getAdapter().getItemCount() == 6);
        // Laying out at 1080x1920 makes the RecyclerView create its rows, which the later
        // findViewById calls on rows and headers need.
        JobHost.layOut(pages, 1080, 1920);
        return a;
    }

    /** Enters the child's height and weight in the title page header's dialog; waits for the platform's answer. */
    static void enterSize(JobHost host, MakeYearBookActivity a, String height, String weight) throws InterruptedException {
        RecyclerView pages = a.findViewById(R.id.recycler_y_b_view);
        // The sticky header decoration is the list's first decoration, and the header of position
        // 1 holds the size entry.
        StickyHeaderDecoration headers = (StickyHeaderDecoration) pages.getItemDecorationAt(0);
        headers.getHeader(pages, 1).itemView.findViewById(R.id.tv_h_weight).performClick();
        host.settle();
        // The size dialog is taken as the first fragment of the manager, so no other fragment may
        // come before it.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        ((EditText) dialog.getView().findViewById(R.id.et_height)).setText(height);
        ((EditText) dialog.getView().findViewById(R.id.et_weight)).setText(weight);
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        // Waits for the toast the editor shows once the platform accepts the update.
        host.idleUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesTheChildsSizeAndFinishesTheBook() throws Exception {
        MakeYearBookActivity a = openBook(host);
        // The book is fetched by its id.
        assertTrue(host.request("/api/Yearbook/GetYBInfo").query.contains("bookId=b1"));
        TextView progress = a.findViewById(R.id.tv_make_progress);
        // A new book first asks for the child's height and weight and offers the confirm button.
        assertEquals("请编辑幼儿当前身高体重", progress.getText().toString());
        assertEquals("确认完成", ((TextView) a.findViewById(R.id.tv_printing)).getText().toString());

        enterSize(host, a, "105", "18");
        // The editor adds the units: "105" is sent as "105cm" and "18" as "18kg", on page p1 from
        // the data set.
        JSONObject sent = new JSONObject(host.request("/api/Yearbook/UpdateChildInfo").body);
        assertEquals("p1", sent.getString("PageId"));
        assertEquals("105cm", sent.getString("BodyHeight"));
        assertEquals("18kg", sent.getString("BodyWeight"));
        // With the size saved, the progress text points to the print button.
        assertEquals("全部完成，请点击完成打印按钮", progress.getText().toString());

        // finished: the faces are checked, then the book is handed in
        a.findViewById(R.id.tv_printing).performClick();
        host.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the face check and the complete call must have been made, the latter with the book
        // id.
        assertTrue(host.requested("/api/Yearbook/CheckYBFace"));
        assertTrue(host.request("/api/Yearbook/SetYearbookComplete").query.contains("bookId=b1"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWorkPhotoReplacedOnTheSecondPageKeepsTheFirstPagesTexts() throws Exception {
        // the same book with two pages of works, a photo and its name and note on each
        File make = new File(getClass().getResource("/yearbook/make/api/Yearbook").toURI());
        File data = Files.createTempDirectory("make").toFile();
        // Each JSON file of the data set becomes the reply for the path named after it without
        // .json; for example, GetYBInfo.json answers api/Yearbook/GetYBInfo.
        for (File f : make.listFiles()) JobHost.reply(data, "api/Yearbook/" + f.getName().replace(".json", ""), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONObject book = new JSONObject(new String(Files.readAllBytes(new File(make, "GetYBInfo.json").toPath()), StandardCharsets.UTF_8));
        // The book's Workbook is replaced by two work pages, w1 and w2, holding photo files wf1
        // and wf2.
        book.put("Workbook", new JSONArray("[" + workPage("w1", "wf1", "画画", "我的家") + "," + workPage("w2", "wf2", "手工", "小船") + "]"));
        JobHost.reply(data, "api/Yearbook/GetYBInfo", book.toString());
        host.stop();
        host = new JobHost(data);
        MakeYearBookActivity a = openBook(host);

        // the upload of a new photo for the second work reports back
        YBFileModel replaced = new YBFileModel();
        replaced.setFileId("wf2");
        replaced.setPhotoPath("yb/wf2-new.jpg");
        replaced.setPhotoRect(Arrays.asList(0, 0, 600, 400));
        replaced.setFileName("剪纸");
        replaced.setContent("小花");
        // The event carries the new photo path, crop rect, name and note for file wf2, as a
        // finished upload reports them.
        EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.UPLOAD_PRE_FILE, replaced));
        RecyclerView pages = a.findViewById(R.id.recycler_y_b_view);
        // Scrolling binds row 4 before its texts are read.
        pages.scrollToPosition(4);
        List<String> texts = JobHost.texts(JobHost.row(pages, 4));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("画画", "我的家", "剪纸", "小花")));
        // The texts read must show the first page's name and note unchanged, the second page's new
        // name and note, and no trace of the second page's old note.
        assertFalse(texts.toString(), texts.contains("小船"));
    }

    /**
     * Builds one PageType 4 page as JSON: one photo file with a 600x400 layout and crop, and two
     * texts below it at y 400 and 440 with ids pageId-0 and pageId-1. Arguments are pasted in
     * unescaped, so they must not contain quotes or backslashes.
     */
    private static String workPage(String pageId, String fileId, String name, String note) {
        return "{\"PageId\":\"" + pageId + "\",\"PageType\":4,\"FileList\":[{\"FileId\":\"" + fileId + "\",\"PhotoPath\":\"yb/" + fileId + ".jpg\",\"FileType\":0,"
                + "\"OrderNum\":0,\"LayoutRect\":[0,0,600,400],\"PhotoRect\":[0,0,600,400]}],\"TextList\":["
                + "{\"Id\":\"" + pageId + "-0\",\"Content\":\"" + name + "\",\"FontColor\":\"#333333\",\"FontSize\":20,\"OrderNum\":0,\"LayoutRect\":[0,400,600,40]},"
                + "{\"Id\":\"" + pageId + "-1\",\"Content\":\"" + note + "\",\"FontColor\":\"#333333\",\"FontSize\":20,\"OrderNum\":1,\"LayoutRect\":[0,440,600,40]}]}";
    }
}
