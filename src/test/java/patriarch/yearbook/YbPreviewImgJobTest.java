/*
 * Checks the preview of a book's pre-selected photos, reached from the editor's strip. Tapping the
 * second photo opens it as 2/2 with the remove control shown. Removing it leaves 1/1 in the
 * preview, sends the delete request and shrinks the strip.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.YbPreviewImgActivity;

/** Job: previewing the pre-selected photos of a book — the tapped one shown of two, removed from the book on request. */
@RunWith(RobolectricTestRunner.class)
public class YbPreviewImgJobTest extends YearbookJobTest {
    public YbPreviewImgJobTest() {
        super("make");
    }

    @Test
    public void showsThePhotoAndRemovesIt() throws Exception {
        MakeYearBookActivity book = MakeYearBookJobTest.openBook(host);
        RecyclerView strip = book.findViewById(R.id.recycler_sel_file_view);
        JobHost.layOut(strip, 1080, 400);
        // Three cells: the picker cell first, then two photos.
        assertEquals(3, strip.getAdapter().getItemCount());
        // the second pre-selected photo (after the picker cell)
        strip.scrollToPosition(2);
        // Laid out again after scrolling, since findViewHolderForAdapterPosition gives null for a
        // position with no bound view.
        JobHost.layOut(strip, 1080, 400);
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.c_widget).performClick();
        YbPreviewImgActivity preview = (YbPreviewImgActivity) host.startNext(book);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.re_edit).getVisibility());

        preview.findViewById(R.id.re_edit).performClick();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        // The strip updates only after the delete reply, so the test waits for its two remaining
        // cells, the picker and one photo.
        host.idleUntil(() -> strip.getAdapter().getItemCount() == 2);
        assertTrue(host.requested("/api/Yearbook/DelYBFile/pb"));
        assertEquals(2, strip.getAdapter().getItemCount());
    }
}
