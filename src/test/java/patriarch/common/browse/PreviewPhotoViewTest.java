/*
 * Tests PreviewPhotoView opened from SendBlogActivity and from DataHolder. photo() writes a small
 * file under DCIM/Camera and wraps it in a PhoneImageModel. confirmDelete clicks delete, confirms
 * the dialog and idles the main looper. The first test picks two photos, previews index 0 and
 * deletes it, expecting the blog's adapter to put i-2 first and the pager to hold one page; a
 * second delete must finish the preview. The second test opens the preview through DataHolder and
 * expects the rebuilt instance to finish after recreate.
 */
package patriarch.common.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import patriarch.JobHost;
import patriarch.R;
import patriarch.adapter.PhoneLocalFileUploadAdapter;
import patriarch.album.SendBlogActivity;
import patriarch.common.DataHolder;
import patriarch.common.image.PhoneImageModel;
import patriarch.model.MyPhotoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preview of a local selection: in the dynamic being written (SendBlogActivity) a tap on a picked
 * photo opens PreviewPhotoView over the picked photos; a photo deleted there leaves the selection,
 * and deleting the last one closes the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPhotoViewTest {

    private JobHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    private static PhoneImageModel photo(String id) throws Exception {
        // Each id gets its own file, so two picks have distinct paths; mkdirs creates the folder
        // when the storage is fresh.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + id + ".jpg");
        file.getParentFile().mkdirs();
        // A four-byte body, so the file exists and has content.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        PhoneImageModel model = new PhoneImageModel();
        model.setId(id);
        model.setName(file.getName());
        model.setPhotoPath(file.getAbsolutePath());
        model.setThumbnail(file.getAbsolutePath());
        return model;
    }

    private static void confirmDelete(PreviewPhotoView preview) {
        preview.findViewById(R.id.preview_photo_view_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click posted to the main thread, so the caller can check the
        // result right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPhotoDeletedInThePreviewLeavesTheSelection() throws Exception {
        host = new JobHost("common");
        ArrayList<PhoneImageModel> picked = new ArrayList<>();
        picked.add(photo("i-1"));
        picked.add(photo("i-2"));
        Intent intent = new Intent(host.app, SendBlogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selecteImage", picked);
        intent.putExtras(bundle);
        SendBlogActivity blog = Robolectric.buildActivity(SendBlogActivity.class, intent).setup().get();

        // Index 0 is the first pick, shown as 1/2 in the preview's title.
        blog.clickIndexFile(0, null);
        PreviewPhotoView preview = (PreviewPhotoView) host.startNext(blog);
        TextView title = preview.findViewById(R.id.preview_actionbar_browse_title_tv);
        assertEquals("1/2", title.getText().toString());

        confirmDelete(preview);
        // The list is read once and checked again inside the wait, so the deletion is seen only
        // through changes to this same list object.
        ArrayList<PhoneImageModel> shown = ((PhoneLocalFileUploadAdapter) ((RecyclerView) blog.findViewById(R.id.activity_send_blog_add_gv)).getAdapter()).getModels();
        host.idleUntil(() -> shown.size() == 2);
        assertEquals("i-2", shown.get(0).getId());
        // The preview's pager must drop to one page as well.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) preview.findViewById(R.id.preview_photo_view_pager_hvp)).getAdapter().getCount());

        confirmDelete(preview);
        // isFinishing is true once finish has been called, even before the activity is destroyed.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aPreviewBuiltAgainAfterTheHandOverClosesInsteadOfCrashing() throws Exception {
        host = new JobHost("common");
        // as the photo picker opens it: the photos go through DataHolder, which hands them over once
        MyPhotoModel photo = new MyPhotoModel();
        photo.id = "i-1";
        photo.photoPath = photo("i-1").getPhotoPath();
        ArrayList<MyPhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        // The intent carries no photo list, only the position and IS_SHOW_DEL, so DataHolder is
        // where the preview gets its photos.
        DataHolder.setData(photos);
        Intent intent = new Intent(host.app, PreviewPhotoView.class);
        intent.putExtra(PreviewPhotoView.IMAGE_POSITION, 0);
        intent.putExtra(PreviewPhotoView.IS_SHOW_DEL, false);
        ActivityController<PreviewPhotoView> preview = Robolectric.buildActivity(PreviewPhotoView.class, intent).setup();
        // A title of 1/1 shows that the first build received the single photo.
        assertEquals("1/1", ((TextView) preview.get().findViewById(R.id.preview_actionbar_browse_title_tv)).getText().toString());

        // the screen turns: the preview is built again from the same intent
        preview.recreate();
        // After recreate, preview.get() returns the new instance; that instance has no photos to
        // show and must finish rather than throw.
        assertTrue(preview.get().isFinishing());
    }
}
