/*
 * Checks the yearbook list: it requests the index for the host's child and shows two books whose
 * rows carry the term and its making state. It also shows the help entry, and a tap on the first,
 * unmade book starts the editor with id b1.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.YearBookListActivity;

/** Job: the yearbook list — the child's books with their state; an unmade book opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class YearBookListJobTest extends YearbookJobTest {
    public YearBookListJobTest() {
        super("list");
    }

    @Test
    public void listsTheBooksAndOpensTheEditor() throws Exception {
        YearBookListActivity a = Robolectric.buildActivity(YearBookListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.year_book_recyclerview);
        // The adapter fills only after the served reply, so rows are read once both books are in.
        host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(host.request("/api/Yearbook/GetYBIndexData").query.contains("studentId=" + JobHost.CHILD_ID));
        JobHost.layOut(list, 1080, 1920);
        List<String> first = JobHost.texts(list.getChildAt(0));
        // The row's texts are passed as the failure message, so a mismatch shows what the row
        // held.
        assertTrue(first.toString(), first.contains("小班上学期") && first.contains("待制作"));
        assertTrue(JobHost.texts(list.getChildAt(1)).contains("已完成"));
        // a help address in the reply shows the help entry
        assertEquals(View.VISIBLE, a.findViewById(com.melvelor.patriarch.R.id.re_edit).getVisibility());

        list.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching the editor, so the target
        // and its extra are checked on that intent.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MakeYearBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1", next.getStringExtra("book_id"));
    }
}
