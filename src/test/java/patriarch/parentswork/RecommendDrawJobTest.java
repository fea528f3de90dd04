/*
 * Covers three paths through the picture-book screens. The first opens the picture-book entry from
 * the parents'-work tab and waits for two books from GetSchoolDrawBook. It then opens the second
 * book in RecommendDrawInfoActivity and likes it, checking the detail query, the shown page and
 * the AddGood body. The second builds ResourcePoolClassDrawBookInfoActivity for placement p1,
 * checks its description, photos, courses and books, and taps a cover to start the book's detail.
 * The third calls TeacherResourcesPresenter directly with an anonymous view and requests a garbage
 * collection before the reply arrives, then checks that the reply still reaches the view.
 */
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

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.parentswork.widget.child.recommend_draw.RecommendDrawFragment;
import patriarch.parentswork.widget.child.recommend_draw.RecommendDrawInfoActivity;
import patriarch.parentswork.widget.child.recommend_draw.ResourcePoolClassDrawBookInfoActivity;
import patriarch.parentswork.widget.child.recommend_draw.mvp.model.DrawBookResourceInfoModel;
import patriarch.parentswork.widget.child.recommend_draw.mvp.persenter.TeacherResourcesPresenter;
import patriarch.parentswork.widget.child.recommend_draw.mvp.view.TeacherResourcesView;

/**
 * Jobs: the picture-book entry of the parents'-work tab lists the class's books; a book opens its detail and is liked.
 * A picture-book placement (as the home feed opens it) shows its description, photos, courses and books; a book opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendDrawJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/drawbook");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsBooksOpensOneAndLikesIt() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        ((View) ParentsWorkMenuJobTest.entry(work, 1, "绘本分享").getParent()).performClick();
        work.getChildFragmentManager().executePendingTransactions();
        RecommendDrawFragment books = JobHost.fragment(work.getChildFragmentManager(), RecommendDrawFragment.class);
        RecyclerView list = books.getView().findViewById(R.id.recycler_view_set);
        // The list fills asynchronously; waiting for exactly two rows means the GetSchoolDrawBook
        // reply has been bound.
        host.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The full query is checked: an empty SearchKey, OrderType=1, isEpidemic=0 and page 1 of
        // 20 are what the fragment sends when first shown.
        assertEquals("ClassId=" + JobHost.CLASS_ID + "&SourceType=2&SearchKey=&OrderType=1&isEpidemic=0&page=1&pageSize=20",
                host.request("/api/ParentWork/GetSchoolDrawBook").query);
        // Row 1 is the second book, which the detail below fetches as b2.
        View row = JobHost.row(list, 1);
        assertTrue(JobHost.texts(row).contains("好饿的毛毛虫"));

        row.performClick();
        // Returns the screen that the row click started from the tab's activity.
        Activity detail = host.startNext(work.getActivity());
        assertEquals(RecommendDrawInfoActivity.class, detail.getClass());
        TextView good = detail.findViewById(R.id.tv_good_num);
        // A non-empty like count means the GetSingleDrawbook reply has been shown, so the page
        // texts can be read.
        host.idleUntil(() -> good.getText().length() > 0);
        assertEquals("userId=" + JobHost.USER_ID + "&bookId=b2", host.request("/api/Drawbook/GetSingleDrawbook").query);
        List<String> page = JobHost.texts(detail.getWindow().getDecorView());
        // The category text keeps its trailing newline, so the match is on that exact string.
        assertTrue(page.toString(), page.contains("一条毛毛虫长大的故事") && page.contains("陈老师") && page.contains("科学-观察\n"));
        assertEquals("点赞数(5)", good.getText().toString());

        Thread.sleep(600); // the app ignores a tap within 500 ms of the one before (ClickUtils)
        good.performClick();
        // The count before the tap has no space before the bracket and the one after it does, so
        // the wait matches only the updated form: 5 becomes 6.
        host.idleUntil(() -> good.getText().toString().equals("点赞数 (6)"));
        assertEquals("点赞数 (6)", good.getText().toString());
        String like = host.request("/api/Good/AddGood").body;
        // Substring checks leave the other fields of the AddGood body free.
        assertTrue(like, like.contains("\"ObjectId\":\"b2\"") && like.contains("\"DynamicType\":6"));
    }

    @Test
    public void showsThePlacementAndOpensABook() throws Exception {
        Intent open = new Intent(host.app, ResourcePoolClassDrawBookInfoActivity.class).putExtra(ResourcePoolClassDrawBookInfoActivity.RESOURCE_ID, "p1");
        // The placement id arrives only as the RESOURCE_ID extra, and it comes back as the
        // resourceId query.
        Activity placement = Robolectric.buildActivity(ResourcePoolClassDrawBookInfoActivity.class, open).setup().get();
        TextView description = placement.findViewById(R.id.draw_book_info_desc_txt);
        // The description is filled from the GetDrawBookResourceInfo reply, so a non-empty text
        // means the reply has been bound.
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
        // The started intent carries BOOK_ID b2, the same book the list test opens.
        assertEquals("b2", next.getStringExtra(RecommendDrawInfoActivity.BOOK_ID));
    }

    @Test
    public void aReplyReachesItsPageAfterACollection() throws Exception {
        // Each page hands the presenter its only reference to the view, as an anonymous object.
        DrawBookResourceInfoModel[] shown = {null};
        // Nothing in the test keeps a reference to this view object; only the presenter holds it.
        new TeacherResourcesPresenter(host.app, new TeacherResourcesView() {
            @Override
            public void getDrawBookDetail(DrawBookResourceInfoModel data) {
                shown[0] = data;
            }
        }).getDrawBookDetail("p1");
        // A collection is requested while the request is still pending; the wait below then shows
        // the view was still reachable when the reply came.
        System.gc();
        host.idleUntil(() -> shown[0] != null);
        assertEquals("图书角新投放的绘本", shown[0].getDescription());
    }
}
