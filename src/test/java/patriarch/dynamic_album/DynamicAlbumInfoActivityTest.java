package patriarch.dynamic_album;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.media.LocalFileActivity;

import androidx.appcompat.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import patriarch.JobHost;
import patriarch.R;
import patriarch.adapter.PhoneLocalFileUploadAdapter;
import patriarch.common.image.PhoneImageModel;
import patriarch.dynamic_album.model.AddDAPhotoModel;
import patriarch.dynamic_album.model.AddDynamicAlbumModel;
import patriarch.model.EventCommonModel;
import patriarch.model.MenuModel;
import patriarch.more.MoreHost;
import patriarch.home.MainActivity;
import platform.ObjectStorageStandIn;
import platform.PlatformStandIn;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A slideshow album ("动感影集", opened with DynamicAlbumInfoActivity.startAct from the feed, the
 * album list and the template list): its counts, a like, and deleting one's own album.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicAlbumInfoActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void createsASlideshowFromPhotosWithATemplate() throws Exception {
        host = new MoreHost("slideshow");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ObjectStorageStandIn storage = host.startUploads();
        JobHost.onWifi(host.app);
        shadowOf(host.app).clearNextStartedActivities();
        main.findViewById(R.id.id_tab_menu).performClick();
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.re_home_6).performClick();
        Intent picker = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LocalFileActivity.class.getName(), picker.getComponent().getClassName());
        // What the picker hands to the main screen, which opens the editor with it.
        ArrayList<FileModel> chosen = new ArrayList<>();
        chosen.add(MoreHost.devicePhoto("kite.jpg"));
        AddDynamicAlbumActivity editor = Robolectric.buildActivity(AddDynamicAlbumActivity.class,
                new Intent(main, AddDynamicAlbumActivity.class).putParcelableArrayListExtra("SEL_FILE_MODEL", chosen)).setup().get();

        ((EditText) editor.findViewById(R.id.et_dynamic_album_title)).setText("放风筝");
        editor.findViewById(R.id.ll_edit).performClick();
        DynamicAlbumTemplateListActivity templates = host.startNext(DynamicAlbumTemplateListActivity.class);
        final RecyclerView list = templates.findViewById(com.eldevio.media.R.id.recyclerView);
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        MoreHost.layOut(list);
        list.getChildAt(0).findViewById(R.id.img_dynamic_album_template).performClick();
        MoreHost.waitFor(() -> host.requested("/api/DynamicAlbum/UpdateDynamicAlbumTemplate")
                && host.requested("/api/DynamicAlbum/AddDynamicAlbum"));
        templates.findViewById(com.melvelor.patriarch.R.id.tvDone).performClick();
        Intent shown = shadowOf(host.app).getNextStartedActivity();
        assertEquals(DynamicAlbumInfoActivity.class.getName(), shown.getComponent().getClassName());

        // The photo was uploaded, then the album was sent with it under the id the template went to.
        String album = host.request("/api/DynamicAlbum/AddDynamicAlbum").body;
        String albumId = shown.getStringExtra("album_id");
        assertTrue(album, album.contains("\"Id\":\"" + albumId + "\"") && album.contains("\"Title\":\"放风筝\""));
        assertEquals("albumId=" + albumId + "&templateId=tp-1", host.request("/api/DynamicAlbum/UpdateDynamicAlbumTemplate").query);
        String key = storage.keyOf(".jpg");
        assertTrue(album + " lacks " + key, key != null && album.contains(key));
    }

    @Test
    public void showsLikesAndDeletesOnesOwnSlideshow() throws Exception {
        host = new MoreHost("slideshow");
        Intent intent = new Intent(host.app, DynamicAlbumInfoActivity.class).putExtra("album_id", "da-1");
        final DynamicAlbumInfoActivity album = Robolectric.buildActivity(DynamicAlbumInfoActivity.class, intent).setup().get();
        final TextView likes = album.findViewById(R.id.tv_dynamic_photo_like);
        MoreHost.waitFor(() -> "4".equals(likes.getText().toString()));
        assertEquals("userId=" + MoreHost.USER_ID + "&albumId=da-1", host.request("/api/DynamicAlbum/GetDynamicAlbumInfo").query);
        assertEquals("2", ((TextView) album.findViewById(R.id.tv_dynamic_photo_comment)).getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_dynamic_photo_state_edit).getVisibility());

        likes.performClick();
        MoreHost.waitFor(() -> "5".equals(likes.getText().toString()));
        String like = host.request("/api/Good/AddGood").body;
        assertTrue(like, like.contains("\"ObjectId\":\"da-1\"") && like.contains("\"DynamicType\":16"));

        album.findViewById(R.id.tv_dynamic_photo_state_edit).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_dynamic_album_edit).getVisibility());
        album.findViewById(R.id.tv_dynamic_album_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MoreHost.waitFor(album::isFinishing);
        PlatformStandIn.Request delete = host.request("/api/DynamicAlbum/DelDynamicAlbum");
        assertEquals("POST", delete.method);
        assertEquals("albumId=da-1", delete.query);
    }

    /** The editor's photo picker opens on a phone whose gallery holds no image yet. */
    @Test
    public void thePhotoPickerOpensOnAnEmptyGallery() throws Exception {
        host = new MoreHost("slideshow");
        Bundle extras = new Bundle();
        extras.putSerializable("SEL_PHOTO", new ArrayList<PhoneImageModel>());
        extras.putBoolean("from_dynamic_album", true);
        extras.putBoolean("from_add_dynamic_album", true);
        PhoneSelectImageActivity picker = Robolectric.buildActivity(PhoneSelectImageActivity.class,
                new Intent(host.app, PhoneSelectImageActivity.class).putExtras(extras)).setup().get();
        assertEquals(0, ((GridView) picker.findViewById(R.id.phone_image_activity)).getAdapter().getCount());
    }

    /** Replacing an album's template: done with the first template as marked at the start sends it. */
    @Test
    public void replacingWithTheFirstTemplateAsMarkedSendsIt() throws Exception {
        host = new MoreHost("slideshow");
        Intent intent = new Intent(host.app, DynamicAlbumTemplateListActivity.class)
                .putExtra("album_id", "da-1").putExtra("form_replace_template", true);
        DynamicAlbumTemplateListActivity templates = Robolectric.buildActivity(DynamicAlbumTemplateListActivity.class, intent).setup().get();
        final RecyclerView list = templates.findViewById(com.eldevio.media.R.id.recyclerView);
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        templates.findViewById(com.melvelor.patriarch.R.id.tvDone).performClick();
        MoreHost.waitFor(() -> host.requested("/api/DynamicAlbum/UpdateDynamicAlbumTemplate"));
        assertEquals("albumId=da-1&templateId=tp-1", host.request("/api/DynamicAlbum/UpdateDynamicAlbumTemplate").query);
    }

    /** Editing an album's title: the platform refuses the update, and the edit stays open to try again with its photo. */
    @Test
    public void aRefusedEditStaysOpen() throws Exception {
        host = new MoreHost("slideshow");
        JobHost.onWifi(host.app);
        AddDAPhotoModel photo = new AddDAPhotoModel();
        photo.setId("p-1");
        photo.setPhotoPath(host.standIn.baseUrl() + "/p-1.jpg");
        AddDynamicAlbumModel album = new AddDynamicAlbumModel();
        album.setId("da-1");
        album.setTitle("春游");
        album.setPhotoList(new ArrayList<>(java.util.Collections.singletonList(photo)));
        Intent intent = new Intent(host.app, AddDynamicAlbumActivity.class).putExtra("from_edit", true)
                .putExtra("album_id", "da-1").putExtra("add_dynamic_model", album);
        AddDynamicAlbumActivity editor = Robolectric.buildActivity(AddDynamicAlbumActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_dynamic_album_title)).setText("秋游");
        editor.findViewById(R.id.ll_edit).performClick();
        MoreHost.waitFor(() -> host.requested("/api/DynamicAlbum/UpdateDynamicAlbum"));
        MoreHost.pump(1000);
        assertFalse(editor.isFinishing());
        assertTrue(editor.findViewById(R.id.ll_edit).isEnabled());
        // The album's photo still opens in the preview.
        editor.clickIndexFile(0, null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(1, ((ArrayList<?>) preview.getSerializableExtra("photo_list_model")).size());
    }

    /** The camera returns to an editor that the system recreated while it was open. */
    @Test
    public void aPhotoTakenWhileTheEditorWasRecreatedIsKept() throws Exception {
        host = new MoreHost("slideshow");
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AddDynamicAlbumActivity> editor = openEditor("kite.jpg");
        editor.get().onOtherButtonClick(null, new MenuModel("拍照", 1, 0));
        assertTrue(shadowOf(editor.get()).getNextStartedActivityForResult() != null);
        String shot = editor.get().cameraFilePath;
        editor.recreate();
        editor.get().onActivityResult(AddDynamicAlbumActivity.flag_select_camer, Activity.RESULT_OK, null);
        // The photo the camera wrote is scanned into the gallery, and from there into the grid.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot));
    }

    /** The media scanner as on a device: it calls back on a thread of its own once the file is scanned. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerOnItsOwnThread extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            Thread scan = new Thread(() -> callback.onScanCompleted(paths[0], null));
            scan.setUncaughtExceptionHandler((t, e) -> scanFailure.set(e));
            scan.start();
            try {
                scan.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static final AtomicReference<Throwable> scanFailure = new AtomicReference<>();

    /** A photo the camera wrote without handing back its address joins the grid once it is scanned. */
    @Test
    @Config(shadows = ScannerOnItsOwnThread.class)
    public void aPhotoScannedAfterTheCameraJoinsTheGrid() throws Exception {
        host = new MoreHost("slideshow");
        AddDynamicAlbumActivity editor = openEditor("kite.jpg").get();
        // the file the camera was asked to write its photo to
        editor.cameraFilePath = MoreHost.devicePhoto("shot.jpg").getFilePath().substring("file://".length());
        editor.onActivityResult(AddDynamicAlbumActivity.flag_select_camer, Activity.RESULT_OK, null);
        MoreHost.pump(100);
        assertNull(scanFailure.get());
        // the chosen photo, the one taken, and the add tile
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.et_dynamic_album_recyclerview)).getAdapter().getItemCount());
    }

    /** The slideshow list: a load-more after a full first page asks for the page after it. */
    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        host = new MoreHost("slideshow");
        DynamicAlbumActivity albums = Robolectric.buildActivity(DynamicAlbumActivity.class).setup().get();
        RecyclerView list = albums.findViewById(R.id.swipe_target);
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 20);
        host.standIn.clearRequests();
        albums.onLoadMore();
        MoreHost.waitFor(() -> host.requested("/api/DynamicAlbum/GetDynamicAlbumList"));
        String query = host.request("/api/DynamicAlbum/GetDynamicAlbumList").query;
        assertTrue(query, query.contains("startNum=21&endNum=41"));
    }

    /** Done with a title but no photo chosen asks for a photo and queues no empty album. */
    @Test
    public void doneWithoutAPhotoAsksForOne() throws Exception {
        host = new MoreHost("slideshow");
        JobHost.onWifi(host.app);
        AddDynamicAlbumActivity editor = openEditor().get();
        ((EditText) editor.findViewById(R.id.et_dynamic_album_title)).setText("放风筝");
        editor.findViewById(R.id.ll_edit).performClick();
        MoreHost.pump(1000);
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** A photo of another post finishing its upload while a new slideshow is being put together. */
    @Test
    public void anotherPostsUploadLeavesTheEditorOpen() throws Exception {
        host = new MoreHost("slideshow");
        AddDynamicAlbumActivity editor = openEditor("kite.jpg").get();
        ((EditText) editor.findViewById(R.id.et_dynamic_album_title)).setText("放风筝");
        // what the upload manager posts for each stored file of any queued upload
        EventCommonModel stored = new EventCommonModel();
        stored.setType(1);
        EventBus.getDefault().post(stored);
        MoreHost.pump(300);
        assertFalse(editor.isFinishing());
    }

    /** A photo dragged to another place, another one deleted, then the add tile: the picker starts with the photos left. */
    @Test
    public void thePickerAfterADragAndADeleteHoldsThePhotosLeft() throws Exception {
        host = new MoreHost("slideshow");
        AddDynamicAlbumActivity editor = openEditor("a.jpg", "b.jpg", "c.jpg").get();
        RecyclerView grid = editor.findViewById(R.id.et_dynamic_album_recyclerview);
        MoreHost.layOut(grid);
        // a long-press drag of a.jpg onto the third place: b, c, a
        ((PhoneLocalFileUploadAdapter) grid.getAdapter()).onItemMove(0, 2);
        MoreHost.layOut(grid);
        // b.jpg, now first, deleted
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_send_blog_selec_image_item_del).performClick();
        MoreHost.layOut(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selec_image_default_add).performClick();
        ArrayList<FileModel> preselected = shadowOf(editor).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("SEL_FILE_MODEL");
        ArrayList<String> names = new ArrayList<>();
        for (FileModel f : preselected) names.add(f.getFileName());
        assertEquals(java.util.Arrays.asList("c.jpg", "a.jpg"), names);
    }

    /** The editor, opened as the main screen opens it with the photos the picker hands over. */
    private ActivityController<AddDynamicAlbumActivity> openEditor(String... photos) throws Exception {
        ArrayList<FileModel> chosen = new ArrayList<>();
        for (String photo : photos) chosen.add(MoreHost.devicePhoto(photo));
        return Robolectric.buildActivity(AddDynamicAlbumActivity.class,
                new Intent(host.app, AddDynamicAlbumActivity.class).putParcelableArrayListExtra("SEL_FILE_MODEL", chosen)).setup();
    }
}
