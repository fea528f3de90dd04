/*
 * Tests the newer picture-text editor in three situations. Opened with one forwarded photo, it
 * lays out a text section and a photo section between insert bars and marks the photo as cover. It
 * then refuses to publish without a title and sends nothing. Opened with only a blog id in edit
 * mode, it fetches GetBlogForUpdate and shows the title and sections once the reply arrives.
 * Publishing a titled blog sends the photo to the object store as a three-step multipart upload,
 * then posts the blog with its photo section and cover set to the stored key, and starts
 * SelectTemplateActivity with the blog's id.
 */
package patriarch.pictorial_notes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import patriarch.R;

/** Composing and publishing a picture-text blog from the photos the picker forwards. */
@RunWith(RobolectricTestRunner.class)
public class EditMindFourActivityTest {
    private UploadHost desk;

    @After
    public void tearDown() throws Exception {
        desk.stop();
    }

    @Test
    public void photosForwardedByThePickerBecomeSectionsAndTheBlogNeedsATitle() throws Exception {
        desk = new UploadHost("blog");
        EditMindFourActivity editor = desk.open(EditMindFourActivity.class, UploadHost.photo("spring.jpg"));

        RecyclerView list = UploadHost.sections(editor);
        // a text section and the photo section, each with an insert bar around them
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 3 holds the photo section, and its view type is 1.
        assertEquals(1, list.getAdapter().getItemViewType(3));
        // the first photo is the cover
        View photoRow = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(View.VISIBLE, photoRow.findViewById(R.id.img_mind_over_txt).getVisibility());

        editor.findViewById(R.id.ll_edit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // The title check comes before any upload, so neither the platform nor the object store
        // saw a call.
        assertTrue(desk.platform.requests().isEmpty() && desk.store.calls.isEmpty());
    }

    @Test
    public void editingABlogKnownOnlyByItsIdShowsItOnceFetched() throws Exception {
        desk = new UploadHost("blog");
        // as the blog's page opens it before its detail has arrived
        Intent intent = new Intent(desk.app, EditMindFourActivity.class)
                .putExtra(EditMindFourActivity.BLOG_ID, "B1").putExtra(EditMindFourActivity.IS_FORM_EDIT, true);
        // No photos are forwarded; the editor has only BLOG_ID and IS_FORM_EDIT to go on.
        EditMindFourActivity editor = Robolectric.buildActivity(EditMindFourActivity.class, intent).setup().get();
        RecyclerView list = editor.findViewById(R.id.recyclerview);
        // Waiting for an adapter stands for the fetched detail having been shown.
        UploadHost.idleUntil(() -> list.getAdapter() != null);
        // startsWith leaves room for parameters after the blog id.
        assertTrue(desk.request("/api/Blog/GetBlogForUpdate").query.startsWith("blogId=B1"));
        assertEquals("秋游", ((EditText) editor.findViewById(R.id.angle_trauma_title)).getText().toString());
        // its text and its photo, each with an insert bar around them
        assertEquals(5, UploadHost.sections(editor).getAdapter().getItemCount());
    }

    @Test
    public void publishingUploadsThePhotoThenSendsTheBlogAndOffersTheTemplates() throws Exception {
        desk = new UploadHost("blog");
        desk.startUploads();
        File photo = UploadHost.photo("spring.jpg");
        EditMindFourActivity editor = desk.open(EditMindFourActivity.class, photo);
        ((EditText) editor.findViewById(R.id.angle_trauma_title)).setText("春游");
        // Drops the requests made while opening, so paths() below lists only what publishing sent.
        desk.platform.clearRequests();

        editor.findViewById(R.id.ll_edit).performClick();
        UploadHost.idleUntil(editor::isFinishing);

        // the photo went to the object store first (start, its bytes, complete) ...
        List<String> store = desk.store.lines();
        assertEquals(3, store.size());
        // The key is the text between the bucket prefix and the first question mark of the first
        // store line.
        String key = store.get(0).substring("POST /family-files/".length(), store.get(0).indexOf('?'));
        // The key is built from a folder of eight digits, a 36-character name of hex digits and
        // hyphens, and the photo's .jpg extension.
        assertTrue(key, key.matches("Oss/Android/ChildMobile/\\d{8}/Photo/[-0-9a-f]{36}\\.jpg"));
        // The first step, ?uploads, starts a multipart upload for that key.
        assertEquals("POST /family-files/" + key + "?uploads", store.get(0));
        // The second step puts part 1 under the upload id returned by the start.
        assertTrue(store.get(1), store.get(1).matches("PUT /family-files/" + key + "\\?uploadId=up-\\d+&partNumber=1"));
        // The single part carries the whole file, byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), desk.store.calls.get(1).body);
        // The third step completes the upload with the same id.
        assertTrue(store.get(2), store.get(2).matches("POST /family-files/" + key + "\\?uploadId=up-\\d+"));
        // ... then the blog, its photo section and cover pointing at the stored file
        assertEquals(Arrays.asList("GET /javaApi/ossFile/getRamOssInfo/cross", "POST /api/Blog/AddBlog"), desk.paths());
        JSONObject blog = new JSONObject(desk.request("/api/Blog/AddBlog").body);
        assertEquals("春游", blog.getString("Title"));
        assertEquals("C1", blog.getString("StudentId"));
        // The cover is the bare key, without the bucket prefix.
        assertEquals(key, blog.getString("CoverImg"));
        JSONArray sections = blog.getJSONArray("Sections");
        assertEquals(1, sections.length());
        assertEquals(1, sections.getJSONObject(0).getInt("SectionType"));
        assertEquals(key, sections.getJSONObject(0).getString("FilePath"));
        // The section is tied to the blog through the blog's own Id.
        assertEquals(blog.getString("Id"), sections.getJSONObject(0).getString("BlogId"));

        // saved: the blog's template is chosen next
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectTemplateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(blog.getString("Id"), next.getStringExtra(SelectTemplateActivity.BLOG_ID));
        // The editor finishes once the template screen has been started.
        assertTrue(editor.isFinishing());
    }
}
