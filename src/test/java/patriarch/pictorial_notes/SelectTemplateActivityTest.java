/*
 * Drives SelectTemplateActivity under Robolectric against a platform serving the "template" upload
 * data. The tests check three things: which template row shows the chosen colour, what is
 * requested on opening and on saving, and where the screen goes after saving. The two tests differ
 * only in their extras. One passes just a blog id, as the editor does after saving. The other
 * passes a full BlogDetailModel plus IS_FROM_BLOG_INFO, as the blog's page does. Rows are laid out
 * with UploadHost.layOut before their views are read, and waits go through idleUntil, since
 * replies arrive off the main thread.
 */
package patriarch.pictorial_notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import patriarch.R;
import patriarch.model.BlogDetailModel;
import patriarch.more.beautifularticle.ClassBlogInfoActivity;

/** Choosing the template of a blog just saved (the editor opens this screen with the blog's id). */
@RunWith(RobolectricTestRunner.class)
public class SelectTemplateActivityTest {
    private UploadHost desk;

    @After
    public void tearDown() throws Exception {
        desk.stop();
    }

    /**
     * Reads the background colour of a row's cover image, which is how the chosen template is
     * marked. The row must already be bound (after layOut), because
     * findViewHolderForAdapterPosition returns null for rows not laid out; the cast expects the
     * cover painted with a ColorDrawable.
     */
    private static int shade(RecyclerView list, int row) {
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_template_cover).getBackground()).getColor();
    }

    @Test
    public void theFirstTemplateIsOfferedAndTheChosenOneIsSavedForTheBlog() throws Exception {
        desk = new UploadHost("template");
        Intent intent = new Intent(desk.app, SelectTemplateActivity.class).putExtra(SelectTemplateActivity.BLOG_ID, "B1");
        SelectTemplateActivity screen = Robolectric.buildActivity(SelectTemplateActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.select_template_recyclerview);
        // Two rows means the template list reply has arrived and been bound. The recorded order
        // then shows that, given only an id, the blog's detail is fetched before the template
        // list.
        UploadHost.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("GET /api/Blog/GetBlogDetail", "GET /api/Blog/GetBlogTemplateList"), desk.paths());
        // Only the prefix is pinned: the blog id must be the first parameter, and whatever follows
        // the & is left free.
        assertTrue(desk.platform.requests().get(0).query.startsWith("blogId=B1&"));

        UploadHost.layOut(list);
        // Row 1 is the second template; its name comes from the data the platform serves for this
        // job.
        assertEquals("童趣", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_template_name)).getText().toString());
        int chosen = screen.getColor(R.color.Color_8BC126);
        // the blog has no template yet: the first one is shown as chosen
        assertEquals(chosen, shade(list, 0));
        // Clicking row 1 moves the choice; after a fresh layout rebinds the rows, row 1 takes the
        // chosen colour and row 0 falls back to grey.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        UploadHost.layOut(list);
        assertEquals(chosen, shade(list, 1));
        assertEquals(screen.getColor(R.color.huise), shade(list, 0));

        // Save sends UpdateBlogTemplate with the blog id first; stripping the leading blogId=B1&
        // leaves T2, the second template's id, as the only other parameter.
        screen.findViewById(R.id.tv_save).performClick();
        UploadHost.idleUntil(screen::isFinishing);
        assertEquals("templateId=T2", desk.request("/api/Blog/UpdateBlogTemplate").query.replaceAll("^blogId=B1&", ""));
        // Opened from the editor, saving moves on to ClassBlogInfoActivity and carries the same
        // blog id.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassBlogInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B1", next.getStringExtra(SelectTemplateActivity.BLOG_ID));
    }

    @Test
    public void fromTheBlogsPageItsOwnTemplateStaysChosenAndSavingOnlyConfirms() throws Exception {
        desk = new UploadHost("template");
        // as the blog's page opens it: the blog it shows, with its template
        BlogDetailModel blog = new BlogDetailModel();
        // The model's template id T2 is what marks row 1 as chosen below, and its blog URL points
        // at this test's platform.
        blog.setId("B1");
        blog.setTemplateId("T2");
        blog.setBlogUrl(desk.platform.baseUrl() + "/blog/B1.html");
        Intent intent = new Intent(desk.app, SelectTemplateActivity.class).putExtra(SelectTemplateActivity.BLOG_DETAIL_MODEL, blog)
                .putExtra(SelectTemplateActivity.BLOG_ID, "B1").putExtra(SelectTemplateActivity.IS_FROM_BLOG_INFO, true);
        SelectTemplateActivity screen = Robolectric.buildActivity(SelectTemplateActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.select_template_recyclerview);
        UploadHost.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // With the detail model in the intent, the blog's detail is not fetched; only the template
        // list is requested.
        assertEquals(Arrays.asList("GET /api/Blog/GetBlogTemplateList"), desk.paths());
        UploadHost.layOut(list);
        // Row 0 is grey and row 1 green, so the blog's own template wins over the first-row
        // default of the other test.
        assertEquals(screen.getColor(R.color.huise), shade(list, 0));
        assertEquals(screen.getColor(R.color.Color_8BC126), shade(list, 1));

        // Saving without changing the choice still sends T2. From the blog's page it then shows
        // exactly one toast and starts no other activity.
        screen.findViewById(R.id.tv_save).performClick();
        UploadHost.idleUntil(screen::isFinishing);
        assertEquals("templateId=T2", desk.request("/api/Blog/UpdateBlogTemplate").query.replaceAll("^blogId=B1&", ""));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
