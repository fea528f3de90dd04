/*
 * Exercises FileSearchingActivity, the document picker, and checks the title of
 * MediaFileSearchingActivity. setUp creates three files in Download/WeiXin on external storage: a
 * 2048-byte pdf, a doc one byte over 2 MB and an empty jpg. The first tab lists the documents
 * found there. open passes the size limit in MB, the count limit and an empty prior selection as
 * intent extras. Tests tap rows and the confirm button and read the result intent.
 * FileSearchingUtils is a shared instance whose data tearDown clears, and the last two tests rely
 * on state carried from one picker to the next.
 */
package com.eldevio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.media.file_search.FileSearchingActivity;
import com.eldevio.media.file_search.FileSearchingUtils;
import com.eldevio.media.file_search.MediaFileSearchingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/** Picking attachment files (the family task editor opens this with at most 9 files of 100 MB). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSearchingActivityTest {
    /**
     * The document expected back from a pick.
     */
    private File doc;

    @Before
    public void setUp() throws Exception {
        DeviceMedia.setUp();
        File weChat = new File(Environment.getExternalStorageDirectory(), "Download/WeiXin");
        weChat.mkdirs();
        doc = new File(weChat, "plan.pdf");
        try (RandomAccessFile f = new RandomAccessFile(doc, "rw")) {
            // setLength gives the file its size without writing contents; 2048 bytes is what
            // getFileLength must report.
            f.setLength(2048);
        }
        File big = new File(weChat, "big.doc");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 2 * 1048576 + 1 = 2097153 bytes, one byte over 2 MB, so the file is refused when the
            // limit is 2.
            f.setLength(2 * 1048576 + 1);
        }
        // An image in the same folder, there to show that the list holds only the two documents.
        new File(weChat, "photo.jpg").createNewFile();
    }

    @After
    public void tearDown() {
        // Clears the shared scan data so that the next test scans again.
        FileSearchingUtils.getInstance().delData();
    }

    private FileSearchingActivity open(int maxNum, int maxSizeMb) throws Exception {
        Bundle bundle = new Bundle();
        // Size limit in MB, e.g. 2 in the refusal test.
        bundle.putInt("SEL_FILE_SIZE", maxSizeMb);
        bundle.putInt("SEL_FILE_MAX_NUM", maxNum);
        // An empty list of already chosen files.
        bundle.putParcelableArrayList("sel_file_sel_models", new ArrayList<FileModel>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileSearchingActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(FileSearchingActivity.class, intent).setup().get();
    }

    /** The WeChat tab's list, laid out, once its folder scan is done. */
    private RecyclerView weChatList(FileSearchingActivity activity) throws Exception {
        // The first fragment's page holds the list checked here.
        final View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        final RecyclerView list = page.findViewById(R.id.rv_doc);
        // The adapter is set once the folder scan is done, so its presence marks the end of the
        // scan.
        DeviceMedia.idleUntil(() -> list.getAdapter() != null);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its row views, which
        // row then looks up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static View row(RecyclerView list, String name) {
        // Only rows laid out as children are searched; a name not found there fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView title = child.findViewById(R.id.tv_file_name);
            if (title.getText().toString().equals(name)) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aChosenDocumentComesBackToTheCaller() throws Exception {
        FileSearchingActivity activity = open(9, 100);
        RecyclerView list = weChatList(activity);
        // documents only, photos are not attachments here
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "plan.pdf").performClick();
        TextView ok = activity.findViewById(R.id.tv_ok);
        // The confirm button shows the number of chosen files in brackets.
        assertEquals("确定(1)", ok.getText().toString());
        ok.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FileModel> files = shadowOf(activity).getResultIntent().getExtras().getParcelableArrayList("SEL_FILE_MODEL");
        assertEquals(1, files.size());
        assertEquals(doc.getAbsolutePath(), files.get(0).getFilePath());
        // The returned model carries the absolute path and the 2048-byte length.
        assertEquals(2048, files.get(0).getFileLength());
    }

    @Test
    public void filesOverTheSizeLimitOrBeyondTheCountAreRefused() throws Exception {
        FileSearchingActivity activity = open(1, 2);
        RecyclerView list = weChatList(activity);
        TextView ok = activity.findViewById(R.id.tv_ok);

        row(list, "big.doc").performClick();
        // big.doc exceeds the 2 MB limit, so it is refused with a toast and nothing is chosen.
        assertEquals("最大支持上传2M以内的文件", ShadowToast.getTextOfLatestToast());

        row(list, "plan.pdf").performClick();
        assertEquals("确定(1)", ok.getText().toString());
        row(list, "big.doc").performClick();
        // big.doc is now both too large and one file too many; the count message appears, so the
        // count is checked before the size.
        assertEquals("最多选择1个文件", ShadowToast.getTextOfLatestToast());

        // a second tap takes a file back out
        row(list, "plan.pdf").performClick();
        assertEquals("确定(0)", ok.getText().toString());
    }

    @Test
    public void aFileChosenInAnEarlierPickButNotNowIsShownUnchosen() throws Exception {
        FileSearchingActivity earlier = open(9, 100);
        row(weChatList(earlier), "plan.pdf").performClick();
        // Confirming returns plan.pdf to the caller.
        earlier.findViewById(R.id.tv_ok).performClick();

        // the caller took the file out again and opens the picker with nothing chosen
        FileSearchingActivity again = open(9, 100);
        // The tap chooses the file again, giving 1 rather than 0, because the new empty selection
        // list decides what is chosen.
        row(weChatList(again), "plan.pdf").performClick();
        assertEquals("确定(1)", ((TextView) again.findViewById(R.id.tv_ok)).getText().toString());
    }

    @Test
    public void aPickerOpenedAfterTheScanShowsTheFilesFound() throws Exception {
        // Waits until the first picker's scan has finished.
        weChatList(open(9, 100));

        FileSearchingActivity again = open(9, 100);
        // The second picker shows the 2 documents right after setup, with no wait for a scan of
        // its own.
        assertEquals("文件(2)", ((TextView) again.findViewById(R.id.tv_file_num)).getText().toString());
    }

    @Test
    public void theMediaPickerOpensWithItsTitle() {
        MediaFileSearchingActivity activity = Robolectric.buildActivity(MediaFileSearchingActivity.class).setup().get();
        // Opened without extras; only the title is checked.
        assertEquals("媒体文件选择器", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
