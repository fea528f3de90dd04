package patriarch.parentswork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.parentswork.widget.child.recommend_draw.RecommendDrawInfoActivity;
import patriarch.parentswork.widget.child.recommend_draw.ResourcePoolClassDrawBookInfoActivity;

/** Job: a picture-book placement (as the home feed opens it) shows its description, photos, courses and books; a book opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawBookPlacementJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("part10/drawbook");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsThePlacementAndOpensABook() throws Exception {
        Intent open = new Intent(host.app, ResourcePoolClassDrawBookInfoActivity.class).putExtra(ResourcePoolClassDrawBookInfoActivity.RESOURCE_ID, "p1");
        Activity placement = Robolectric.buildActivity(ResourcePoolClassDrawBookInfoActivity.class, open).setup().get();
        TextView description = placement.findViewById(R.id.draw_book_info_desc_txt);
        host.idleUntil(() -> description.getText().length() > 0);
        assertEquals("resourceId=p1", host.request("/api/Resource/GetDrawBookResourceInfo").query);
        assertEquals("图书角新投放的绘本", description.getText().toString());
        assertEquals(1, ((RecyclerView) placement.findViewById(R.id.draw_book_info_about_photo_list)).getAdapter().getItemCount());
        assertTrue(JobHost.texts(JobHost.row(placement.findViewById(R.id.draw_book_info_activity), 0)).contains("认识毛毛虫"));
        View book = JobHost.row(placement.findViewById(R.id.draw_book_about_list), 0);
        assertTrue(JobHost.texts(book).contains("好饿的毛毛虫"));

        book.findViewById(R.id.img_file_cover).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(RecommendDrawInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b2", next.getStringExtra(RecommendDrawInfoActivity.BOOK_ID));
    }
}
