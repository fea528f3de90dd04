package patriarch.pictorial_notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import patriarch.R;

/**
 * The older picture-text editor (the class blog page's picker forwards to it): a blog of text
 * only, typed in its title and paragraph, is sent at once and its template chosen next; one with a
 * photo, on mobile data, is uploaded once the parent agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMindActivityTest {
    private UploadHost desk;

    @After
    public void tearDown() throws Exception {
        desk.stop();
    }

    @Test
    public void aTextOnlyBlogIsSentWithItsTitleAndParagraph() throws Exception {
        desk = new UploadHost("blog");
        // the picker confirmed with nothing chosen
        EditMindActivity editor = desk.open(EditMindActivity.class);
        RecyclerView rows = editor.findViewById(R.id.recyclerview);
        // the title header, and one paragraph between two insert bars
        assertEquals(4, rows.getAdapter().getItemCount());
        UploadHost.type(editor, 0, R.id.edit_mind_tile, "周末");
        UploadHost.type(editor, 2, com.melvelor.patriarch.R.id.edit_input, "我们去公园");

        editor.findViewById(R.id.ll_edit).performClick();
        UploadHost.idleUntil(editor::isFinishing);
        assertEquals(Collections.singletonList("POST /api/Blog/AddBlog"), desk.paths());
        assertTrue(desk.store.calls.isEmpty());
        JSONObject blog = new JSONObject(desk.request("/api/Blog/AddBlog").body);
        assertEquals("周末", blog.getString("Title"));
        assertEquals("", blog.getString("CoverImg"));
        JSONArray sections = blog.getJSONArray("Sections");
        assertEquals(1, sections.length());
        assertEquals(0, sections.getJSONObject(0).getInt("SectionType"));
        assertEquals("我们去公园", sections.getJSONObject(0).getString("Content"));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectTemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(blog.getString("Id"), next.getStringExtra(SelectTemplateActivity.BLOG_ID));
    }

    @Test
    public void onMobileDataABlogWithAPhotoIsUploadedOnceTheParentAgrees() throws Exception {
        desk = new UploadHost("blog");
        desk.startUploads();
        EditMindActivity editor = desk.open(EditMindActivity.class, UploadHost.photo("park.jpg"));
        UploadHost.type(editor, 0, R.id.edit_mind_tile, "公园");
        desk.platform.clearRequests();

        editor.findViewById(R.id.ll_edit).performClick();
        // the device is on mobile data (the app reads its network at start): asked first
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && desk.store.calls.isEmpty());
        ask.findViewById(android.R.id.button1).performClick();
        UploadHost.idleUntil(editor::isFinishing);

        assertEquals(3, desk.store.calls.size());
        JSONObject blog = new JSONObject(desk.request("/api/Blog/AddBlog").body);
        assertEquals("公园", blog.getString("Title"));
        String put = desk.store.lines().get(1);
        assertTrue(put, put.contains(blog.getJSONArray("Sections").getJSONObject(0).getString("FilePath") + "?"));
    }
}
