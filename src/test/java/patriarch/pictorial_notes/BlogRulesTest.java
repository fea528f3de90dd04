/*
 * Checks the rules that keep a picture-text blog from being sent, and what a refused save leaves
 * behind. Each test builds an UploadHost for its own scenario, opens an editor through it, and
 * stops it in tearDown. The empty-blog test expects a paragraph to be asked for first and a title
 * second, then checks that nothing was requested. The refused test fills both fields and expects
 * only the AddBlog call, with the editor left open. The cover test opens the newer editor with a
 * video first and checks that the cover chooser offers only the photo and refuses to confirm with
 * none chosen.
 */
package patriarch.pictorial_notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import patriarch.R;

/** What keeps a picture-text blog from being sent, and what a refusal does. */
@RunWith(RobolectricTestRunner.class)
public class BlogRulesTest {
    /**
     * Assigned inside each test, since each one picks its own scenario; tearDown relies on every
     * test setting it.
     */
    private UploadHost desk;

    @After
    public void tearDown() throws Exception {
        desk.stop();
    }

    @Test
    public void aBlogWithoutContentOrTitleIsNotSent() throws Exception {
        desk = new UploadHost("blog");
        EditMindActivity editor = desk.open(EditMindActivity.class);
        editor.findViewById(R.id.ll_edit).performClick();
        // With no paragraph text, the content check fires before the title check.
        assertEquals("需要为段落添加内容", ShadowToast.getTextOfLatestToast());
        // a paragraph but no title
        UploadHost.type(editor, 2, com.melvelor.patriarch.R.id.edit_input, "我们去公园");
        // Now that a paragraph is typed, the title check is the one that fails.
        editor.findViewById(R.id.ll_edit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // The pause leaves time for any stray request to show up before checking that the platform
        // saw none.
        Thread.sleep(500);
        assertTrue(desk.platform.requests().isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aRefusedBlogKeepsTheEditorOpen() throws Exception {
        desk = new UploadHost("blog_refused");
        EditMindActivity editor = desk.open(EditMindActivity.class);
        UploadHost.type(editor, 0, R.id.edit_mind_tile, "周末");
        UploadHost.type(editor, 2, com.melvelor.patriarch.R.id.edit_input, "我们去公园");
        editor.findViewById(R.id.ll_edit).performClick();
        // The refusal appears asynchronously, so the test waits for the toast text itself.
        UploadHost.idleUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // Exactly one request is made, the AddBlog post; the refusal triggers no second call.
        assertEquals(Collections.singletonList("POST /api/Blog/AddBlog"), desk.paths());
        assertFalse(editor.isFinishing());
        // A failed save starts no next screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aCoverMustBeChosenWhenTheFirstPickWasAVideo() throws Exception {
        desk = new UploadHost("blog");
        // The first forwarded file is a video, so no photo is the cover yet.
        EditMindFourActivity editor = desk.open(EditMindFourActivity.class, UploadHost.photo("clip.mp4"), UploadHost.photo("b.jpg"));
        editor.findViewById(R.id.add_case_angle_photo).performClick();
        ChooseCoverActivity chooser = Robolectric.buildActivity(ChooseCoverActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView photos = UploadHost.layOut(chooser.findViewById(R.id.choose_cover_list));
        // only the photo is offered, and none is the cover yet
        assertEquals(1, photos.getAdapter().getItemCount());
        assertEquals(View.GONE, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.is_checked).getVisibility());

        chooser.findViewById(R.id.re_edit).performClick();
        // Confirming with nothing chosen shows this toast and keeps the chooser open.
        assertEquals("请至少选择一个！", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }
}
