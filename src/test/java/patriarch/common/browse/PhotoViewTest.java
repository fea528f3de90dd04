/*
 * Tests PhotoView opened in two ways. The first sets the static PhotoViewData.photoModels, passes
 * IS_INSTANCE and clicks the link control. It waits until the shared model's isFavorite becomes 1,
 * checks the POST body and the changed label, then clicks download and waits for one file of the
 * served size in DCIM/Camera. The second passes two photos in the bundle, deletes the first
 * through the confirm dialog and expects both the title and the pager adapter to drop to one.
 */
package patriarch.common.browse;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import patriarch.JobHost;
import patriarch.R;
import patriarch.model.MyPhotoModel;
import platform.PlatformStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Photo viewer: a class-album photo opened from the home feed can be linked to the child ("与我相关")
 * and downloaded to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

    private JobHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aClassAlbumPhotoIsLinkedToTheChildAndDownloaded() throws Exception {
        host = new JobHost("common/photo");
        MyPhotoModel photo = new MyPhotoModel();
        photo.id = "p-1";
        photo.photoPath = host.platform.baseUrl() + "/img/p1.jpg";
        photo.thumbnail = photo.photoPath;
        photo.photoName = "p1.jpg";
        photo.isFileType = 0;
        ArrayList<MyPhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        // as HomeDynamicPhotoAdapter opens a class-album photo
        PhotoViewData.photoModels = photos;
        Intent intent = new Intent(host.app, PhotoView.class);
        Bundle bundle = new Bundle();
        // This bundle carries IS_INSTANCE and no photo list, unlike the second test, which passes
        // photo_list_model directly.
        bundle.putBoolean("IS_INSTANCE", true);
        bundle.putInt("ImagePosition", 0);
        bundle.putInt("ImageCollection", 2);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", true);
        bundle.putInt("IS_FROM", 0);
        intent.putExtras(bundle);
        PhotoView activity = Robolectric.buildActivity(PhotoView.class, intent).setup().get();

        TextView link = activity.findViewById(R.id.txt_preview_collection);
        assertEquals("与我相关", link.getText().toString());
        activity.findViewById(R.id.re_preview_collection).performClick();
        // The activity changes the same MyPhotoModel object that went through PhotoViewData, so
        // the test waits on that object's field directly.
        host.idleUntil(() -> photo.isFavorite == 1);
        PlatformStandIn.Request join = host.request("/javaApi/album/joinFavorite");
        assertEquals("POST", join.method);
        // The body is matched as raw JSON text, so any other spacing around "resId":"p-1" would
        // fail this check.
        assertTrue(join.body.contains("\"resId\":\"p-1\""));
        assertEquals(1, photo.isFavorite);
        assertEquals("取消关联", link.getText().toString());

        activity.findViewById(R.id.re_preview_download).performClick();
        // The wait needs the image request, exactly one file in the folder and a length equal to
        // the served body, so a partly written file does not end it.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        host.idleUntil(() -> host.requested("/img/p1.jpg") && camera.listFiles() != null && camera.listFiles().length == 1
                && camera.listFiles()[0].length() == "PHOTO-BYTES".length());
        // Compares the file's bytes with the served body, not just its length.
        assertArrayEquals("PHOTO-BYTES".getBytes(), Files.readAllBytes(camera.listFiles()[0].toPath()));
    }

    @Test
    public void aDeletedAlbumPhotoLeavesThePager() throws Exception {
        File data = Files.createTempDirectory("photo-del").toFile();
        // The delete call's reply is the literal true, written into an otherwise fresh directory.
        JobHost.reply(data, "api/Album/DelPhotoAndVideo", "true");
        host = new JobHost(data);
        ArrayList<MyPhotoModel> photos = new ArrayList<>();
        for (String id : new String[]{"p-1", "p-2"}) {
            MyPhotoModel photo = new MyPhotoModel();
            photo.id = id;
            photo.photoPath = host.platform.baseUrl() + "/img/" + id + ".jpg";
            // Both photos carry isManage 1 and their own image paths under the host's base URL.
            photo.isManage = 1;
            photos.add(photo);
        }
        // as the album opens its own photos
        Intent intent = new Intent(host.app, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", photos);
        bundle.putInt("ImagePosition", 0);
        bundle.putInt("IS_FROM", 0);
        intent.putExtras(bundle);
        PhotoView activity = Robolectric.buildActivity(PhotoView.class, intent).setup().get();

        // Delete asks for confirmation first, and the positive button of the latest dialog
        // confirms it.
        activity.findViewById(R.id.actionbar_browse_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView count = activity.findViewById(R.id.actionbar_browse_title_tv);
        // The title changes from 1/2 to 1/1 only after the delete reply arrives, so the test waits
        // on it; contentEquals compares the CharSequence without converting it to a String.
        host.idleUntil(() -> "1/1".contentEquals(count.getText()));
        assertEquals("1/1", count.getText().toString());
        // The pager adapter must have dropped the deleted page too, leaving one.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.photo_view_pager_hvp)).getAdapter().getCount());
    }
}
