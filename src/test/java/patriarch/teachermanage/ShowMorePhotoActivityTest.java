/*
 * Opens the growing-dynamic comment page for dynamic d-9 through MoreHost and waits for its photo
 * grid to fill. It then clicks the ninth cell and checks that ShowMorePhotoActivity titles itself
 * with the total and lists all ten photos.
 */
package patriarch.teachermanage;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.common.browse.CommentActivity;
import patriarch.common.myview.MyCommentPullListView;
import patriarch.more.MoreHost;

import static org.junit.Assert.assertEquals;

/**
 * A dynamic of more than nine photos: its ninth grid cell opens all of them (ShowMorePhotoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMorePhotoActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theNinthCellOfTenPhotosShowsAllTen() throws Exception {
        host = new MoreHost("morephotos");
        // The dynamic's page as the home feed opens it.
        Intent intent = new Intent(host.app, CommentActivity.class);
        intent.putExtra("is_growing_dynamic", true);
        intent.putExtra("dynamic_id", "d-9");
        intent.putExtra("student_id", MoreHost.STUDENT_ID);
        CommentActivity dynamic = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        final MyCommentPullListView page = dynamic.findViewById(R.id.comment_main_listview);
        // The grid fills only after the page loads its data, so a click made earlier would find no
        // cell to hit.
        MoreHost.waitFor(() -> page.gvImages.getAdapter() != null && page.gvImages.getAdapter().getCount() > 0);

        // Position and id 8 point at the ninth cell, counting from zero.
        page.gvImages.performItemClick(null, 8, 8);
        ShowMorePhotoActivity all = host.startNext(ShowMorePhotoActivity.class);
        java.util.ArrayList<android.view.View> title = new java.util.ArrayList<>();
        // Collects each view in the new window whose text matches; exactly one must read 全部10, the
        // label that carries the count of ten.
        all.getWindow().getDecorView().findViewsWithText(title, "全部10", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        RecyclerView grid = all.findViewById(R.id.show_photo_recyclerview);
        assertEquals(10, grid.getAdapter().getItemCount());
    }
}
