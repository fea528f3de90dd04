/*
 * Drives the work picker as the book editor opens it for one slot of book b1. It waits for the
 * served works of that book to fill two month groups, ticks the first November work, and checks
 * that the one-slot limit refuses a second. It then confirms and reads the picked work back from
 * the result intent.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.mvp.model.YearbookFileModel;
import patriarch.yearbook.ui.SelectWorkActivity;

/** Job: picking a work for a works page — the child's works by month, one may be picked, handed back. */
@RunWith(RobolectricTestRunner.class)
public class SelectWorkJobTest extends YearbookJobTest {
    public SelectWorkJobTest() {
        // Serves the yearbook/make data, the same set the editor tests use.
        super("make");
    }

    @Test
    public void picksOneWorkAndHandsItBack() throws Exception {
        // as the editor opens it for one slot of a works page
        Intent intent = new Intent(host.app, SelectWorkActivity.class).putExtra("book_id", "b1")
                .putExtra("work_file_num", 1).putExtra("work_num", 0);
        SelectWorkActivity a = Robolectric.buildActivity(SelectWorkActivity.class, intent).setup().get();
        ExpandableListView months = a.findViewById(R.id.work_expandableList);
        // The groups fill only once the served reply has been handled, so views are read only
        // after both month groups are present.
        host.idleUntil(() -> months.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(host.request("/api/Yearbook/GetYearbookWorkbookFile").query.contains("bookId=b1"));
        // Rows exist only after a measure and layout pass; child 0 is then the November header and
        // child 1 its expanded grid row.
        JobHost.layOut(months, 1080, 1920);
        // November (opened): two works
        ViewGroup works = months.getChildAt(1).findViewById(R.id.expandable_gridview_item_list);
        assertEquals(2, works.getChildCount());

        works.getChildAt(0).findViewById(R.id.ll_select).performClick();
        host.settle();
        // The label counts the ticked works, so one tick gives 1.
        assertEquals("确认(1)", ((android.widget.Button) a.findViewById(R.id.phone_image_btn)).getText().toString());
        // one slot: a second work is refused
        works.getChildAt(1).findViewById(R.id.ll_select).performClick();
        assertEquals("最多选取1个照片或视频", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.phone_image_btn).performClick();
        assertTrue(a.isFinishing());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(a).getResultIntent().getSerializableExtra("is_select_work_image");
        assertEquals(1, picked.size());
        assertEquals("w1", ((YearbookFileModel) picked.get(0)).getId());
    }
}
