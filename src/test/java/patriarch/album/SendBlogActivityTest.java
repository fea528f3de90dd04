/*
 * Drives the family-dynamic publish screen end to end under Robolectric and checks the body of the
 * AddOrUpdateHomeMood request it sends. Most tests open SendBlogActivity from the main screen's
 * plus popup. One test builds it directly with photos already picked. Photos are chosen through
 * the add tile's dialog, with a picker result handed back to the activity. Who may see the dynamic
 * is chosen on WhoCanSeeActivity and the album in a dialog, so both show up in the same request
 * body. Each test builds its own MoreHost and tearDown stops it.
 */
package patriarch.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import patriarch.R;
import patriarch.adapter.PhoneLocalFileUploadAdapter;
import patriarch.common.image.PhoneImageModel;
import patriarch.home.MainActivity;
import patriarch.more.MoreHost;
import platform.ObjectStorageStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a family dynamic (the main screen's "+" popup, "publish family dynamic"): the chosen
 * photos are uploaded, then the dynamic is sent with them; without a photo or video nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SendBlogActivityTest {

    /**
     * Assigned at the start of each test with that test's scenario name rather than in a setup
     * method, so tearDown can stop it.
     */
    private MoreHost host;

    @After
    public void tearDown() {
        // Runs after each test, passing or failing, so a test's host does not outlive it.
        host.stop();
    }

    @Test
    public void uploadsTheChosenPhotoThenSendsTheDynamic() throws Exception {
        host = new MoreHost("publish");
        SendBlogActivity send = openFromThePlusMenu();
        // The returned storage records the objects put while uploading, and the key lookup below
        // reads them.
        ObjectStorageStandIn storage = host.startUploads();
        ((EditText) send.findViewById(R.id.activity_send_blog_content_et)).setText("今天去摘草莓");

        choosePhoto(send, "strawberry.jpg");
        // Cleared after the photo is chosen, so the request looked up below is the one the publish
        // click triggered.
        host.standIn.clearRequests();

        send.mTxtPublished.performClick();
        // Waits instead of asserting at once, because the upload and the send happen after the
        // click returns.
        MoreHost.waitFor(() -> host.requested("/api/Album/AddOrUpdateHomeMood"));
        assertTrue(send.isFinishing());
        // Takes the key of the stored .jpg object. The last assertion then finds that same key in
        // the body, which ties the dynamic to the uploaded photo.
        String key = storage.keyOf(".jpg");
        assertTrue("no photo put in " + storage.calls, key != null);
        String body = host.request("/api/Album/AddOrUpdateHomeMood").body;
        assertTrue(body, body.contains("\"Content\":\"今天去摘草莓\"") && body.contains("\"StudentId\":\"" + MoreHost.STUDENT_ID + "\""));
        assertTrue(body + " lacks " + key, body.contains(key));
    }

    @Test
    public void aDynamicIsSentWithItsAlbumAndWhoMaySeeIt() throws Exception {
        host = new MoreHost("publish");
        SendBlogActivity send = openFromThePlusMenu();
        host.startUploads();
        send.findViewById(R.id.rl_who_can_see).performClick();
        // Builds the activity that the who-can-see row's click started, so that its list and
        // buttons can be used.
        WhoCanSeeActivity who = host.startNext(WhoCanSeeActivity.class);
        final RecyclerView people = who.findViewById(com.eldevio.media.R.id.recyclerView);
        // Waits for the two people to load before reading the request, because the list fills only
        // once the reply arrives.
        MoreHost.waitFor(() -> people.getAdapter().getItemCount() == 2);
        assertEquals("studentId=" + MoreHost.STUDENT_ID, host.request("/api/Student/GetClassStudentAndTeacherByIdV4").query);
        who.findViewById(R.id.llTeacher).performClick();
        who.findViewById(R.id.tvDone).performClick();
        // Gives the done click time to finish the screen and hand the choice back to the publish
        // screen.
        MoreHost.pump(100);
        assertTrue(who.isFinishing());
        assertEquals("仅教师可见", ((TextView) send.findViewById(R.id.tvSeeCanName)).getText().toString());

        // The album: the family's albums to choose from (a tap right after another is ignored).
        MoreHost.pump(600);
        // Runs 600 ms after the previous tap on the publish screen, so this tap on the album row
        // is not dropped as a repeat.
        send.findViewById(R.id.rl_upload).performClick();
        final RecyclerView albums = ShadowDialog.getLatestDialog().findViewById(com.eldevio.media.R.id.recyclerView);
        MoreHost.waitFor(() -> albums.getAdapter().getItemCount() == 2);
        // Lays out the dialog's list, because getChildAt only returns rows that have been laid
        // out.
        MoreHost.layOut(albums);
        albums.getChildAt(1).performClick();
        assertEquals("幼儿园的一天", ((TextView) send.findViewById(R.id.tvAlbumName)).getText().toString());

        choosePhoto(send, "class.jpg");
        MoreHost.pump(300);
        send.mTxtPublished.performClick();
        MoreHost.waitFor(() -> host.requested("/api/Album/AddOrUpdateHomeMood"));
        String body = host.request("/api/Album/AddOrUpdateHomeMood").body;
        // The second album's id, and IsPrivate 1 because the dynamic was limited to teachers only.
        assertTrue(body, body.contains("\"AlbumId\":\"a-8\"") && body.contains("\"IsPrivate\":1"));
        // Each person is sent with their own flag: the teacher as visible, the other person as
        // not.
        assertTrue(body, body.contains("\"UserId\":\"t-9\",\"IsVisible\":true") && body.contains("\"UserId\":\"u-1002\",\"IsVisible\":false"));
    }

    @Test
    public void whoMaySeeIsSentOncePerPersonAfterARefusedDone() throws Exception {
        host = new MoreHost("publish");
        SendBlogActivity send = openFromThePlusMenu();
        host.startUploads();
        send.findViewById(R.id.rl_who_can_see).performClick();
        WhoCanSeeActivity who = host.startNext(WhoCanSeeActivity.class);
        final RecyclerView people = who.findViewById(com.eldevio.media.R.id.recyclerView);
        MoreHost.waitFor(() -> people.getAdapter().getItemCount() == 2);
        // Selected people with both unticked is refused; then teachers only.
        who.findViewById(R.id.llPartOf).performClick();
        // Lays out the list so that getChildAt(0) and getChildAt(1) find the two person rows.
        MoreHost.layOut(people);
        people.getChildAt(0).performClick();
        people.getChildAt(1).performClick();
        who.findViewById(R.id.tvDone).performClick();
        // Done is refused with a "choose at least one" toast, and the screen is still open for the
        // teachers-only choice that follows.
        assertEquals("请至少选一个", ShadowToast.getTextOfLatestToast());
        who.findViewById(R.id.llTeacher).performClick();
        who.findViewById(R.id.tvDone).performClick();
        MoreHost.pump(100);
        assertTrue(who.isFinishing());

        choosePhoto(send, "class.jpg");
        MoreHost.pump(300);
        send.mTxtPublished.performClick();
        MoreHost.waitFor(() -> host.requested("/api/Album/AddOrUpdateHomeMood"));
        String body = host.request("/api/Album/AddOrUpdateHomeMood").body;
        // Counts matches by splitting: one match gives two pieces, so length minus one is 1. The
        // limit -1 keeps a trailing empty piece, so a match at the very end still counts.
        assertEquals(body, 1, body.split("\"UserId\":\"t-9\"", -1).length - 1);
        assertEquals(body, 1, body.split("\"UserId\":\"u-1002\"", -1).length - 1);
    }

    @Test
    public void aPhotoDraggedToAnotherSlotThenDeletedIsTheOneLeftOut() throws Exception {
        host = new MoreHost("publish");
        SendBlogActivity send = openFromThePlusMenu();
        host.startUploads();
        // Picks two photos in one picker result, filling slots 0 and 1.
        choosePhoto(send, "first.jpg", "second.jpg");
        MoreHost.pump(100);
        // The drag of the first photo onto the second slot, as ItemTouchHelper reports it.
        ((PhoneLocalFileUploadAdapter) send.mRecyclerView.getAdapter()).onItemMove(0, 1);
        // Lays out the list so that findViewHolderForAdapterPosition can return the holder at
        // position 1.
        MoreHost.layOut(send.mRecyclerView);
        // After the move, first.jpg sits at position 1, so this deletes first.jpg and not the
        // photo originally in that slot.
        send.mRecyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.activity_send_blog_selec_image_item_del).performClick();
        MoreHost.pump(300);

        send.mTxtPublished.performClick();
        MoreHost.waitFor(() -> host.requested("/api/Album/AddOrUpdateHomeMood"));
        String body = host.request("/api/Album/AddOrUpdateHomeMood").body;
        // The body must name second.jpg and must not contain first.jpg anywhere.
        assertTrue(body, body.contains("\"PhotoName\":\"second.jpg\"") && !body.contains("first.jpg"));
    }

    @Test
    public void refusesToPublishWithoutAPhotoOrVideo() throws Exception {
        host = new MoreHost("publish");
        SendBlogActivity send = openFromThePlusMenu();
        // Pressed with no photo or video chosen.
        send.mTxtPublished.performClick();
        MoreHost.pump(300);
        assertEquals("请必须选择图片或视频上传", ShadowToast.getTextOfLatestToast());
        // The button stays enabled and the screen stays open, so the parent can add a photo and
        // try again.
        assertTrue(send.mTxtPublished.isEnabled());
        assertFalse(send.isFinishing());
        // No dynamic request is made at all.
        assertFalse(host.requested("/api/Album/AddOrUpdateHomeMood"));
    }

    @Test
    public void aSinglePhotoFromThePhoneAlbumPickerIsPublished() throws Exception {
        host = new MoreHost("publish");
        // PhoneImageActivity's done hands over the chosen photos alone, without the add tile
        PhoneImageModel photo = new PhoneImageModel();
        photo.setId("i-1");
        photo.setName("kite.jpg");
        photo.setPhotoPath(MoreHost.devicePhoto("kite.jpg").getFilePath().substring("file://".length()));
        ArrayList<PhoneImageModel> chosen = new ArrayList<>();
        chosen.add(photo);
        Bundle b = new Bundle();
        b.putSerializable("selecteImage", chosen);
        // Opens the screen directly with the list under "selecteImage", as the phone album picker
        // does, without passing through the plus popup.
        SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class, new Intent(host.app, SendBlogActivity.class).putExtras(b)).setup().get();
        send.mTxtPublished.performClick();
        // A longer wait than other tests use, giving the upload and send time to run before the
        // finish check.
        MoreHost.pump(2500);
        assertTrue(send.isFinishing());
    }

    /** The add tile -> "照片" -> the picker returns these photos of the device. */
    private static void choosePhoto(SendBlogActivity send, String... names) throws Exception {
        // The add tile opens a dialog whose "照片" (photo) entry starts the picker.
        send.findViewById(R.id.selec_image_default_add).performClick();
        MoreHost.pump(100);
        MoreHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片");
        // Takes the picker intent that the activity started, so the result below answers that same
        // request.
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        ArrayList<FileModel> chosen = new ArrayList<>();
        for (String name : names) {
            chosen.add(MoreHost.devicePhoto(name));
        }
        Bundle b = new Bundle();
        // The chosen files go under "SEL_FILE_MODEL", the key this screen reads them from.
        b.putParcelableArrayList("SEL_FILE_MODEL", chosen);
        // Delivers RESULT_OK as if the picker had returned these device photos.
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(b));
    }

    private SendBlogActivity openFromThePlusMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops activities started while MainActivity was set up, so startNext below finds the
        // SendBlogActivity.
        shadowOf(host.app).clearNextStartedActivities();
        main.findViewById(R.id.id_tab_menu).performClick();
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        // re_home_2 is the popup entry that opens the publish screen.
        menu.getContentView().findViewById(R.id.re_home_2).performClick();
        return host.startNext(SendBlogActivity.class);
    }
}
