/*
 * Drives the photo picker end to end under Robolectric. Each test seeds device media through
 * DeviceMedia, launches LocalFileActivity through LocalFileBundle from a bare host activity, then
 * taps grid cells and buttons and reads the intents and results that the picker, the preview and
 * the album list hand on. openPicker and showPicker wait until the grid holds the camera cell and
 * both seeded photos, then lay it out, which every later findViewHolderForAdapterPosition call
 * needs. Screens the picker starts are not run by Robolectric: a test builds each one from the
 * captured intent and feeds its result back with receiveResult.
 */
package com.eldevio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.media.preview.HackyViewPager;
import com.eldevio.media.preview.PreviewImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** Picking photos from the device (the "+" popup's "publish picture-text" opens the picker). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalFileActivityTest {
    /**
     * The photo seeded as a.jpg. It lands at grid position 1, right after the camera cell, and
     * tests compare forwarded paths against its absolute path.
     */
    private File first;

    @Before
    public void setUp() throws Exception {
        // Runs before the photos are added, so each grid holds these two, ids 11 and 12. The album
        // test reads their shared album back as id "7", named "DCIM".
        DeviceMedia.setUp();
        first = DeviceMedia.addPhoto(11, "a.jpg");
        // b.jpg is added second and appears at grid position 2; the preview tests rely on that
        // order.
        DeviceMedia.addPhoto(12, "b.jpg");
    }

    /**
     * Launches the picker from a plain host activity with the given forwarding action and
     * selection limit. start() sends an ordinary startActivity, and the captured intent is then
     * used to build the picker itself.
     */
    private LocalFileActivity openPicker(String action, int selFileNum) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new LocalFileBundle.LocalFileBundleBuilder()
                .setContext(host)
                .setLoaderType(1)
                .setIntentAction(action)
                .setSelFileNum(selFileNum)
                .build().start();
        // Robolectric does not run started activities, so the intent is taken from the host's
        // shadow and must name LocalFileActivity.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalFileActivity.class.getName(), intent.getComponent().getClassName());
        return showPicker(intent);
    }

    /** The picker started with this intent, once its grid holds the camera cell and both photos. */
    private static LocalFileActivity showPicker(Intent intent) throws Exception {
        LocalFileActivity picker = Robolectric.buildActivity(LocalFileActivity.class, intent).setup().get();
        final RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The grid fills after setup returns, so the main looper is idled until the adapter exists
        // and counts 3: one camera cell plus the two seeded photos.
        DeviceMedia.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // Without a measure and layout the RecyclerView has no bound children, and
        // findViewHolderForAdapterPosition returns null for every position.
        layOut(grid);
        return picker;
    }

    /** A frame: the grid binds what changed. */
    private static void layOut(RecyclerView grid) {
        // Runs posted main-looper work first, such as adapter change notifications, so the layout
        // that follows binds current data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // An exact 1080 by 1920 spec measures the grid without a parent; later lookups reach
        // positions 0 to 2, so those cells must be laid out within it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aChosenPhotoGoesToTheActionThePickerWasGiven() throws Exception {
        // Limit 30 with a forwarding action: on confirm the picker starts an activity with that
        // action.
        LocalFileActivity picker = openPicker("patriarch.pictorial_notes.EditMindFourActivity", 30);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // the camera cell comes first, then the device's photos
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 1 is a.jpg. re_check is the cell's selection toggle, separate from
        // img_file_cover, which opens the preview.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.re_check).performClick();
        // Idles and lays out again so the click's posted updates land before the button is read.
        layOut(grid);
        Button sure = picker.findViewById(R.id.btn_sure);
        // The label shows chosen over limit: one of 30 after a single tap.
        assertEquals("确定(1/30)", sure.getText().toString());
        assertTrue(sure.isEnabled());

        sure.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("patriarch.pictorial_notes.EditMindFourActivity", next.getAction());
        ArrayList<FileModel> files = next.getExtras().getParcelableArrayList("typeFileDate");
        assertEquals(1, files.size());
        assertEquals("file://" + first.getAbsolutePath(), files.get(0).getFilePath());
        assertEquals(0, files.get(0).getFileType());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void unselectingTheOnlyPhotoDisablesConfirm() throws Exception {
        LocalFileActivity picker = openPicker("patriarch.pictorial_notes.EditMindFourActivity", 30);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The view holder is looked up again before the second tap, because the rebind after the
        // first tap may give the cell a different view.
        View check = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.re_check);
        check.performClick();
        layOut(grid);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.re_check).performClick();
        layOut(grid);
        Button sure = picker.findViewById(R.id.btn_sure);
        // Two taps on the same cell toggle it back off, so the count returns to 0 of 30 and
        // confirm is disabled; an empty selection cannot be forwarded.
        assertEquals("确定(0/30)", sure.getText().toString());
        assertFalse(sure.isEnabled());
    }

    @Test
    public void theCameraCellOpensTheCameraForWhatIsLeftOfTheLimit() throws Exception {
        LocalFileActivity picker = openPicker("patriarch.pictorial_notes.EditMindFourActivity", 30);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // One photo is chosen first so that the camera's allowance reflects the room left.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.re_check).performClick();
        layOut(grid);

        // Position 0 is the camera cell; its r_widget view starts the camera for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.r_widget).performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(106, started.requestCode);
        Intent camera = started.intent;
        assertEquals(CameraRecordingShootActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra(CameraRecordingShootActivity.SHOOT_TYPE, -1));
        // The camera may take 30 minus the 1 already chosen, so MAX_SHOOT_NUM is 29.
        // RECORDING_TIME is 180000 ms, three minutes.
        assertEquals(29, camera.getIntExtra(CameraRecordingShootActivity.MAX_SHOOT_NUM, -1));
        assertEquals(180000L, camera.getLongExtra(CameraRecordingShootActivity.RECORDING_TIME, -1));
    }

    @Test
    public void aPhotoOpenedInThePreviewCanBeChosenThereAndIsForwarded() throws Exception {
        LocalFileActivity picker = openPicker("patriarch.pictorial_notes.EditMindFourActivity", 30);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Tapping the cover rather than the check opens the preview for a result without selecting
        // the photo.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_file_cover).performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PreviewImageActivity.class.getName(), started.intent.getComponent().getClassName());

        // The preview is built from the captured intent, since Robolectric does not launch it.
        final PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, started.intent).setup().get();
        final HackyViewPager pager = preview.findViewById(R.id.hacky_view_pager);
        // the preview pages through the whole album, at the photo tapped
        DeviceMedia.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Grid position 2 minus the camera cell gives page 1, which is b.jpg.
        assertEquals(1, pager.getCurrentItem());

        // img_check selects the current page and btn_sel_status confirms. The preview then
        // finishes with its selection under "SEL_FILE_MODEL".
        preview.findViewById(R.id.img_check).performClick();
        preview.findViewById(R.id.btn_sel_status).performClick();
        assertTrue(preview.isFinishing());
        Intent back = shadowOf(preview).getResultIntent();
        ArrayList<FileModel> chosen = back.getExtras().getParcelableArrayList("SEL_FILE_MODEL");
        assertEquals(1, chosen.size());

        // Delivering the preview's result to the picker forwards the choice to the action at once,
        // without pressing the picker's own confirm button.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, back);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("patriarch.pictorial_notes.EditMindFourActivity", next.getAction());
        ArrayList<FileModel> files = next.getExtras().getParcelableArrayList("typeFileDate");
        assertEquals(1, files.size());
        assertTrue(files.get(0).getFilePath(), files.get(0).getFilePath().endsWith("/b.jpg"));
    }

    @Test
    public void anAlbumChosenFromTheAlbumListNarrowsTheGrid() throws Exception {
        LocalFileActivity picker = openPicker("patriarch.pictorial_notes.EditMindFourActivity", 30);
        // re_menu opens the album list for a result, with EXTRA_MEDIA_TYPE 1.
        picker.findViewById(R.id.re_menu).performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(LocalAlbumActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra(LocalAlbumActivity.EXTRA_MEDIA_TYPE, -1));

        LocalAlbumActivity albums = Robolectric.buildActivity(LocalAlbumActivity.class, started.intent).setup().get();
        final RecyclerView list = albums.findViewById(R.id.recycler_view);
        // Both seeded photos share one album, so the list settles at a single row.
        DeviceMedia.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        // Tapping a row returns that album as a FileModel under "FILE_MODEL" and closes the list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(albums.isFinishing());
        Intent back = shadowOf(albums).getResultIntent();
        FileModel album = back.getExtras().getParcelable("FILE_MODEL");
        assertEquals("7", album.getFileId());
        assertEquals("DCIM", album.getFileName());

        // Earlier media queries are dropped so that the first one recorded after the result is the
        // reload for the chosen album.
        DeviceMedia.QUERIES.clear();
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, back);
        // idleUntil covers a reload that is posted or run in the background rather than inside
        // receiveResult.
        DeviceMedia.idleUntil(() -> !DeviceMedia.QUERIES.isEmpty());
        // photos of that album only
        assertEquals("1,7", DeviceMedia.QUERIES.get(0));
    }

    /** Picks the first photo in the picker that was started and confirms it. */
    private static LocalFileActivity pickFirst(Intent intent) throws Exception {
        LocalFileActivity picker = showPicker(intent);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.re_check).performClick();
        layOut(grid);
        // Confirming here either calls the listener or sets a result, depending on how the bundle
        // started the picker.
        picker.findViewById(R.id.btn_sure).performClick();
        return picker;
    }

    @Test
    public void aListenerServesOnlyThePickerItWasGivenTo() throws Exception {
        // 创建相册: the picker hands its photos to the listener it was given
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<ArrayList<FileModel>> toAlbum = new ArrayList<>();
        // start with a listener launches the picker with a plain startActivity, and the confirmed
        // list goes to toAlbum.add rather than to a started activity.
        new LocalFileBundle.LocalFileBundleBuilder().setActivity(main).setLoaderType(1)
                .setSelFileNum(30).setRequestCode(1).build().start(toAlbum::add);
        pickFirst(shadowOf(main).getNextStartedActivity());
        assertEquals(1, toAlbum.size());

        // then 更换封面 (or 本地照片 for a work): that picker answers the screen that asked for it
        Activity yearBook = Robolectric.buildActivity(Activity.class).setup().get();
        // A second bundle, with limit 1 and request code 7, is started for a result from another
        // screen and carries no listener.
        new LocalFileBundle.LocalFileBundleBuilder().setActivity(yearBook).setLoaderType(1)
                .setSelFileNum(1).setRequestCode(7).build().startActivityForResult();
        ShadowActivity.IntentForResult started = shadowOf(yearBook).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        LocalFileActivity picker = pickFirst(started.intent);
        // toAlbum still has one entry, so the first listener is not called for the second picker;
        // that picker's choice comes back as an OK result under "SEL_FILE_MODEL".
        assertEquals(1, toAlbum.size());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<FileModel> files = shadowOf(picker).getResultIntent().getExtras().getParcelableArrayList("SEL_FILE_MODEL");
        assertEquals("file://" + first.getAbsolutePath(), files.get(0).getFilePath());
    }

    @Test
    public void unselectingTheSecondPhotoInThePreviewKeepsTheFirst() throws Exception {
        LocalFileActivity picker = openPicker("patriarch.pictorial_notes.EditMindFourActivity", 30);
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Both photos are chosen, then b.jpg is opened in the preview.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.re_check).performClick();
        layOut(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.re_check).performClick();
        layOut(grid);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_file_cover).performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();

        final PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, started.intent).setup().get();
        final HackyViewPager pager = preview.findViewById(R.id.hacky_view_pager);
        DeviceMedia.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Page 1 is b.jpg, and its check already shows selected because the grid's selection
        // carries over into the preview.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(preview.findViewById(R.id.img_check).isSelected());

        // Clearing the check on b.jpg leaves only a.jpg, so the returned list holds one FileModel
        // with a.jpg's URI.
        preview.findViewById(R.id.img_check).performClick();
        preview.findViewById(R.id.btn_sel_status).performClick();
        ArrayList<FileModel> chosen = shadowOf(preview).getResultIntent().getExtras().getParcelableArrayList("SEL_FILE_MODEL");
        assertEquals(1, chosen.size());
        assertEquals("file://" + first.getAbsolutePath(), chosen.get(0).getFilePath());
    }

    @Test
    public void anAlbumHoldingASinglePhotoIsListed() throws Exception {
        // _id, _data, _display_name, media_type, _size, duration, width, height, bucket_id, bucket_display_name
        DeviceMedia.ROWS.add(new Object[]{13L, first.getParent() + "/c.jpg", "c.jpg", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 4L, 0L, 640, 480, "8", "Camera"});
        // Opened directly rather than through the picker, with media type 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalAlbumActivity.class).putExtra(LocalAlbumActivity.EXTRA_MEDIA_TYPE, 1);
        LocalAlbumActivity albums = Robolectric.buildActivity(LocalAlbumActivity.class, intent).setup().get();
        final RecyclerView list = albums.findViewById(R.id.recycler_view);
        // With a.jpg and b.jpg in one album and c.jpg in bucket "8" named Camera, the list reaches
        // 2 rows, so an album holding one photo still gets its own row.
        DeviceMedia.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
