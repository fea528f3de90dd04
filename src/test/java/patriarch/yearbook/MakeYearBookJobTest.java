package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.StickyHeaderDecoration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.MakeYearBookActivity;

/** Job: making a yearbook — the book's pages loaded, the child's height and weight saved, the book finished. */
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
        host.idleUntil(() -> pages.getAdapter().getItemCount() == 6);
        JobHost.layOut(pages, 1080, 1920);
        return a;
    }

    /** Enters the child's height and weight in the title page header's dialog; waits for the platform's answer. */
    static void enterSize(JobHost host, MakeYearBookActivity a, String height, String weight) throws InterruptedException {
        RecyclerView pages = a.findViewById(R.id.recycler_y_b_view);
        StickyHeaderDecoration headers = (StickyHeaderDecoration) pages.getItemDecorationAt(0);
        headers.getHeader(pages, 1).itemView.findViewById(R.id.tv_h_weight).performClick();
        host.settle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        ((EditText) dialog.getView().findViewById(R.id.et_height)).setText(height);
        ((EditText) dialog.getView().findViewById(R.id.et_weight)).setText(weight);
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        host.idleUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesTheChildsSizeAndFinishesTheBook() throws Exception {
        MakeYearBookActivity a = openBook(host);
        assertTrue(host.request("/api/Yearbook/GetYBInfo").query.contains("bookId=b1"));
        TextView progress = a.findViewById(R.id.tv_make_progress);
        assertEquals("请编辑幼儿当前身高体重", progress.getText().toString());
        assertEquals("确认完成", ((TextView) a.findViewById(R.id.tv_printing)).getText().toString());

        enterSize(host, a, "105", "18");
        JSONObject sent = new JSONObject(host.request("/api/Yearbook/UpdateChildInfo").body);
        assertEquals("p1", sent.getString("PageId"));
        assertEquals("105cm", sent.getString("BodyHeight"));
        assertEquals("18kg", sent.getString("BodyWeight"));
        assertEquals("全部完成，请点击完成打印按钮", progress.getText().toString());

        // finished: the faces are checked, then the book is handed in
        a.findViewById(R.id.tv_printing).performClick();
        host.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.requested("/api/Yearbook/CheckYBFace"));
        assertTrue(host.request("/api/Yearbook/SetYearbookComplete").query.contains("bookId=b1"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
