/*
 * Tests the work-collection screens opened from a push, plus the local works cache. start runs a
 * local platform server on a data folder under /uploads. It points the URL property, ApiHttpSign
 * and GlobalVariable at that server and stores a token that expires ten minutes later.
 * openFromPush builds the push's intent through PushDistributeUtils, starts StudentWorkActivity,
 * waits for its first fragment's view and checks the first request the server saw. The submit test
 * takes its server from an UploadHost instead of start. savedWorksReloadWithTheirFile needs no
 * server: it writes two models to WorksSqliteDal and reads them back. tearDown releases only what
 * a test created.
 */
package patriarch.work_collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.model.FileModel;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.patriarch.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import growing.push.PushDistributeUtils;
import patriarch.JobHost;
import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.model.StudentWorkbookInfoModel;
import patriarch.model.WorkbookCommentModel;
import patriarch.model.WorkbookFileModel;
import patriarch.pictorial_notes.UploadHost;
import patriarch.sqlite.WorksSqliteDal;
import patriarch.work_collection.workscamera.WorkInformationFragment;
import platform.PlatformStandIn;

/** A work collection opened from its push (type 15): shown, its detail behind the payment, and a work submitted to it. */
@RunWith(RobolectricTestRunner.class)
public class StudentWorkActivityTest {
    /**
     * Set either by start or from an UploadHost; it stays null in the cache-only test, which
     * tearDown allows for.
     */
    private PlatformStandIn platform;
    /**
     * Only the submit test sets it; tearDown closes its store.
     */
    private UploadHost upload;

    private void start(String data) throws Exception {
        // The data folder is looked up on the test classpath under /uploads/.
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/uploads/" + data).toURI()));
        System.setProperty("platform.url", platform.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // The signer is pointed at the same server's ServerTime path, with a fixed app id and
        // secret for the test.
        new ApiHttpSign(app, platform.baseUrl() + "/api/Sign/ServerTime/%s", "app-9", "Secret");
        GlobalVariable.getGlobalVariable().setApiUrl(platform.baseUrl());
        // signed in, with a token the app still holds valid
        long exp = System.currentTimeMillis() / 1000 + 600;
        // The token has three dot-separated parts. Only the middle one carries data: a JSON object
        // holding just exp, Base64-encoded with NO_WRAP so no line breaks enter the token.
        LocalStorage.setToken("h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s");
    }

    @After
    public void tearDown() throws Exception {
        // A system property outlives the test in the same JVM, so it is cleared before a later
        // test could read this server's URL.
        System.clearProperty("platform.url");
        // Each is released only if the test made it; the cache test makes neither.
        if (platform != null) platform.stop();
        if (upload != null) upload.store.close();
    }

    /**
     * Polls for up to 10 seconds. Between checks it idles the main looper and sleeps 10 ms, so
     * background work can post its results. A final idle runs anything posted after the check
     * passed or the time ran out. On timeout it returns normally and leaves the later asserts to
     * fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the push of a work collection opens, its page once the platform answered. */
    private Fragment openFromPush(final StudentWorkActivity[] shown) throws Exception {
        // A plain activity serves as the context PushDistributeUtils starts from; the started
        // intent is then read from the application's shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new PushDistributeUtils(home).goToWorksUi("S1", "W1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudentWorkActivity.class.getName(), intent.getComponent().getClassName());
        final StudentWorkActivity activity = Robolectric.buildActivity(StudentWorkActivity.class, intent).setup().get();
        // The array works as an out parameter, giving callers the activity for its own
        // started-activity checks.
        shown[0] = activity;
        // The page counts as ready only once a fragment is attached and its view is built, so both
        // are checked.
        idleUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()
                && activity.getSupportFragmentManager().getFragments().get(0).getView() != null);
        // The first recorded request must be the collection fetch, with the student and collection
        // ids the push carried.
        assertEquals("GET /api/Workbook/GetSingleStudentWorkbook studentId=S1&bookId=W1",
                platform.requests().get(0).method + " " + platform.requests().get(0).path + " " + platform.requests().get(0).query);
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof WorkInformationFragment);
        return page;
    }

    @Test
    public void anUnpaidCollectionShowsThePayPromptInsteadOfItsDetail() throws Exception {
        start("works_unpaid");
        StudentWorkActivity[] shown = new StudentWorkActivity[1];
        Fragment page = openFromPush(shown);
        // hasText matches a TextView's whole text exactly; both strings come from the works_unpaid
        // data.
        assertTrue(hasText(page.getView(), "春天的画"));
        assertTrue(hasText(page.getView(), "画出春天"));

        // For an unpaid collection, tapping the detail row opens a dialog instead of the detail.
        page.getView().findViewById(R.id.re_works_infor).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前未缴费暂时无法查看作品集，是否前往缴费？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the positive button's handler start the pay screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(shown[0]).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("is_from_works_list", false));
    }

    @Test
    public void aPaidCollectionOpensItsDetail() throws Exception {
        start("works_paid");
        StudentWorkActivity[] shown = new StudentWorkActivity[1];
        Fragment page = openFromPush(shown);

        page.getView().findViewById(R.id.re_works_infor).performClick();
        // For a paid collection, the same tap starts the detail screen directly, with no dialog,
        // passing the collection id.
        Intent detail = shadowOf(shown[0]).getNextStartedActivity();
        assertEquals(WorksCollectionDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("W1", detail.getStringExtra("worksId"));
    }

    @Test
    public void aCollectionWithoutAWorkIsSubmittedThroughItsShownButton() throws Exception {
        // The server here is the UploadHost's own, built on "works_submit", so start is not
        // called; copying it into platform lets tearDown stop it.
        upload = new UploadHost("works_submit");
        platform = upload.platform;
        StudentWorkActivity[] shown = new StudentWorkActivity[1];
        Fragment page = openFromPush(shown);
        // Uploads are started and Wi-Fi is set before any upload tap, as in the first case of
        // AddWorksActivityTest.
        upload.startUploads();
        JobHost.onWifi(upload.app);

        // 提交作品集 -> action sheet -> 本地照片 -> the picker returns a photo of the device
        View submit = page.getView().findViewById(R.id.txt_sub_works);
        // isShown is true only if the button and all its parents are visible, so this checks that
        // the page really shows it.
        assertTrue("the submit button is shown on the collection's page", submit.isShown());
        submit.performClick();
        // The idle lets the action sheet appear; clickText then taps its option by its label.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(JobHost.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地照片"));
        // The picker was started for a result; its intent is replayed below with a chosen-photo
        // list under "SEL_FILE_MODEL", as the picker would return it.
        Intent picker = shadowOf(shown[0]).getNextStartedActivityForResult().intent;
        ArrayList<FileModel> chosen = new ArrayList<>();
        FileModel photo = new FileModel();
        photo.setFilePath(UploadHost.photo("work.jpg").getAbsolutePath());
        chosen.add(photo);
        Bundle b = new Bundle();
        b.putParcelableArrayList("SEL_FILE_MODEL", chosen);
        shadowOf(shown[0]).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(b));

        // the add-work screen of this collection sends the work once its photo is up
        Intent next = shadowOf(shown[0]).getNextStartedActivity();
        // The result makes the collection screen start AddWorksActivity. Its intent is built into
        // a real screen to finish the flow.
        assertEquals(AddWorksActivity.class.getName(), next.getComponent().getClassName());
        AddWorksActivity add = Robolectric.buildActivity(AddWorksActivity.class, next).setup().get();
        ((EditText) add.findViewById(com.melvelor.patriarch.R.id.edit_input)).setText("春天的花");
        add.findViewById(R.id.tvUpload).performClick();
        UploadHost.idleUntil(() -> upload.request("/api/Workbook/AddWorkBookFile") != null);
        // BookId W1 shows that the collection id carried from the push, through the page, to the
        // add screen.
        assertEquals("W1", new org.json.JSONObject(upload.request("/api/Workbook/AddWorkBookFile").body).getString("BookId"));
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the given string.
     * Subclasses such as EditText and Button count too.
     */
    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The works kept on the phone come back with their file and its comment, as they were saved. */
    @Test
    public void savedWorksReloadWithTheirFile() {
        // Two models: W1 with a file and a comment, and W2 with neither, so both shapes go through
        // the cache.
        StudentWorkbookInfoModel work = new StudentWorkbookInfoModel();
        work.setBookId("W1");
        WorkbookFileModel file = new WorkbookFileModel();
        file.setFileId("F1");
        file.setStudentId("C1");
        file.setStudentHeader("head.png");
        WorkbookCommentModel comment = new WorkbookCommentModel();
        comment.setContent("画得真好");
        file.setCommentInfo(comment);
        work.setFileInfo(file);
        StudentWorkbookInfoModel next = new StudentWorkbookInfoModel();
        next.setBookId("W2");
        WorksSqliteDal cache = new WorksSqliteDal(RuntimeEnvironment.getApplication());
        cache.addStudentWorkbookInforModels(new ArrayList<>(Arrays.asList(work, next)));

        // The checks read index 0 as W1, so they rely on rows coming back in the order they were
        // saved.
        ArrayList<StudentWorkbookInfoModel> saved = cache.getLocalStudentWorkbookInforModels();
        // Both rows come back, W2 included even though its file info was never set.
        assertEquals(2, saved.size());
        WorkbookFileModel reloaded = saved.get(0).getFileInfo();
        assertEquals("C1", reloaded.getStudentId());
        assertEquals("head.png", reloaded.getStudentHeader());
        assertEquals("画得真好", reloaded.getCommentInfo().getContent());
    }
}
