/*
 * Starts MainActivity under Robolectric on the data folders of PlatformTest and checks what the
 * main screen does with them: the home tab's data and pay banner, tab switching, logout on a
 * rejected token, a like in the feed, the entries and the "+" popup that open other screens, the
 * child-photo prompt, and pushes routed through the splash screen. Each test picks a data folder
 * through signedIn or mainScreen. Started activities are read off Robolectric's shadows, and
 * replies from network threads are awaited by running the main looper through PlatformHost.
 */
package patriarch.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.eldevio.camera.CameraRecordingShootActivity;
import com.eldevio.common.model.FileModel;
import com.eldevio.media.LocalFileActivity;
import com.yalantis.ucrop.UCrop;
import growing.push.PushHelper;

import com.melvelor.data.mmkv.LocalStorage;

import patriarch.R;
import patriarch.album.SendBlogActivity;
import patriarch.alert.ui.AlertActivity;
import patriarch.check_in_out_duty.ui.CheckInOutDutyMainActivity;
import patriarch.download.DownloadActivity;
import patriarch.more.safecard.BindCardActivity;
import patriarch.recipes.ChildRecipesActivity;
import patriarch.upload.UploadProgressActivity;
import patriarch.check_in_out_duty.ui.AddLeaveActivity;
import patriarch.common.ChangeStudentDialog;
import patriarch.common.GlobalVariable;
import patriarch.dynamic_album.AddDynamicAlbumActivity;
import patriarch.home.login.SplashActivity;
import patriarch.more.CourseDetailsActivity;
import patriarch.teachermanage.widget.MyUCropActivity;
import patriarch.home.adapter.HomeAdapter;
import patriarch.home.entity.HomeDynamicEntity;
import platform.PlatformStandIn;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.more.MoreFragment;
import patriarch.parentswork.ParentsWorkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after a saved login, with the home tab's data from the platform.
 */
public class MainActivityTest extends PlatformTest {

    @Test
    public void mainScreenShowsHomeTabWithPlatformData() throws Exception {
        signedIn("home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The feed request is awaited first; runFor(500) then gives its reply time to reach the
        // main looper before the views are read.
        assertNotNull(host.awaitRequest("/javaApi/dynamic/query", 10000));
        PlatformHost.runFor(500);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(shown instanceof HomeFragment);
        assertEquals("王小明", ((TextView) shown.getView().findViewById(R.id.home_activity_menu_name_tv)).getText().toString());
        // unpaid by default: the pay banner is shown
        assertNotNull(host.awaitRequest("/api/PayService/IsPay", 5000));
        // The banner is checked only after the pay-status request has gone out and 300 ms of
        // looper time let its reply apply.
        PlatformHost.runFor(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_home_pay).getVisibility());

        main.findViewById(R.id.id_tab_article).performClick();
        PlatformHost.runFor(300);
        main.findViewById(R.id.id_tab_album).performClick();
        PlatformHost.runFor(300);
        // After two tab switches the earlier fragments stay in the manager but hidden; only
        // HomeFragment and ParentsWorkFragment are checked here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment || f instanceof ParentsWorkFragment) {
                assertTrue(f.isHidden());
            }
        }
        // The container's fragment is now MoreFragment, the one the last clicked tab shows.
        Fragment me = main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(me instanceof MoreFragment);
        assertTrue(me.isVisible());
    }

    @Test
    public void platformRejectingTheTokenLogsOutToCodeLogin() throws Exception {
        signedIn("home-token-invalid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With the "home-token-invalid" folder the first activity started within 10 s must be the
        // code login, launched with FLAG_ACTIVITY_CLEAR_TASK so the old task is cleared as it
        // opens.
        Intent next = PlatformHost.nextStartedActivity(10000);
        assertNotNull(next);
        assertEquals(LoginByCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        // Logout empties both the stored token and the current user id held by the GlobalVariable
        // singleton.
        assertTrue(LocalStorage.getToken().isEmpty());
        assertEquals("", GlobalVariable.getGlobalVariable().getCurrentUserId());
    }

    @Test
    public void homeTabShowsTodayAndTheFeedAndTakesALike() throws Exception {
        signedIn("home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the attendance and the feed requests must have gone out before the 500 ms run lets
        // their replies fill the home view.
        assertNotNull(host.awaitRequest("/javaApi/attendance/getTodayStudentAttendance", 10000));
        assertNotNull(host.awaitRequest("/javaApi/dynamic/query", 10000));
        PlatformHost.runFor(500);

        View home = main.getSupportFragmentManager().findFragmentById(R.id.id_content).getView();
        assertEquals("08:05", ((TextView) home.findViewById(R.id.tvSignTime)).getText().toString());
        assertEquals("晴 5℃", ((TextView) home.findViewById(R.id.tvWeather)).getText().toString());
        RecyclerView feed = home.findViewById(com.eldevio.media.R.id.recyclerView);
        HomeAdapter adapter = (HomeAdapter) feed.getAdapter();
        // The adapter holds the folder's two feed items; the first, d1, is the one liked below.
        assertEquals(2, adapter.getData().size());
        HomeDynamicEntity.DataBean notice = adapter.getData().get(0);
        assertEquals("d1", notice.getDynamicId());

        // Measuring and laying out the list by hand at 720 by 4000 px makes it bind its rows, so
        // findViewHolderForAdapterPosition can return them instead of null.
        feed.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(1); // 0 is the header
        // Position 1 is data item 0 (d1), since the header takes position 0; tvBrowseNum in that
        // row is the view whose click sends the like.
        row.itemView.findViewById(R.id.tvBrowseNum).performClick();

        PlatformStandIn.Request like = host.awaitRequest("/api/Good/AddGood", 10000);
        assertNotNull(like);
        // The like request carries the dynamic id in its body; after its reply the item reads good
        // 1 and a like count of 3.
        assertTrue(like.body.contains("d1"));
        PlatformHost.runFor(300);
        assertEquals(1, notice.getGood());
        assertEquals(3, notice.getGoodNum());
    }

    @Test
    public void homeTabEntriesOpenTheirScreens() throws Exception {
        MainActivity main = mainScreen("home");
        View home = main.getSupportFragmentManager().findFragmentById(R.id.id_content).getView();
        // Each pair is a clickable view of the home tab and the activity its click must start.
        Object[][] entries = {
                {R.id.rt_home_remind, AlertActivity.class},
                {R.id.layout_sign, CheckInOutDutyMainActivity.class},
                {R.id.home_activity_menu_download_ll, DownloadActivity.class},
                {R.id.home_activity_menu_upload_ll, UploadProgressActivity.class},
                {R.id.imgEdit, SwitchStudentActivity.class},
                {R.id.tvCookBook, ChildRecipesActivity.class},
                {R.id.iv_qr, BindCardActivity.class},
        };
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // start its own click made.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void plusMenuOpensLeaveAndFamilyDynamic() throws Exception {
        MainActivity main = mainScreen("home");
        // plusMenuItem opens the popup again before each entry, since a click on an entry may
        // close it.
        plusMenuItem(main, R.id.re_home_3).performClick();
        assertEquals(AddLeaveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        plusMenuItem(main, R.id.re_home_2).performClick();
        Intent blog = shadowOf(main).getNextStartedActivity();
        assertEquals(SendBlogActivity.class.getName(), blog.getComponent().getClassName());
        // The default true makes the check fail when the extra is absent, so the blog screen must
        // be told explicitly that it is not an album.
        assertEquals(false, blog.getBooleanExtra("isAlbum", true));
    }

    @Test
    public void plusMenuOpensCameraAlbumAndPictureText() throws Exception {
        MainActivity main = mainScreen("home");
        // The same one-item list is returned as the camera result and handed to the album picker's
        // listener; the tests only check that one item arrives.
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(new FileModel());
        Bundle chosen = new Bundle();
        chosen.putParcelableArrayList("SEL_FILE_MODEL", files);

        // camera: what was shot goes to the publish screen
        plusMenuItem(main, R.id.re_home_1).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraRecordingShootActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera is started for a result and allowed at most 30 shots; the default -1 makes a
        // missing extra fail.
        assertEquals(30, camera.intent.getIntExtra(CameraRecordingShootActivity.MAX_SHOOT_NUM, -1));
        // Feeding RESULT_OK with the list back into the activity must make it start
        // SendBlogActivity carrying that list.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtras(chosen));
        Intent blog = shadowOf(main).getNextStartedActivity();
        assertEquals(SendBlogActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(1, blog.getParcelableArrayListExtra("SEL_FILE_MODEL").size());

        // album: up to 30 photos from the picker go to a new album
        plusMenuItem(main, R.id.re_home_6).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFileActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(30, picker.getIntExtra(LocalFileActivity.SEL_FILE_NUM, -1));
        // The picker hands its choice back through the static listener field seleteLister rather
        // than an activity result, so the test reads the field by reflection and calls onSelete
        // itself; if the re_home_6 click left it unset, get returns null and the call throws.
        Field chosenHere = LocalFileActivity.class.getDeclaredField("seleteLister");
        chosenHere.setAccessible(true);
        ((LocalFileActivity.OnSeleteLister) chosenHere.get(null)).onSelete(files);
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AddDynamicAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getParcelableArrayListExtra("SEL_FILE_MODEL").size());

        // picture-text: the picker hands its photos on to the picture-text editor
        plusMenuItem(main, R.id.re_home_7).performClick();
        picker = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalFileActivity.class.getName(), picker.getComponent().getClassName());
        // For picture-text the picker is given, as INTENT_ACTION, the class name of the activity
        // its photos go to.
        assertEquals("patriarch.pictorial_notes.EditMindFourActivity", picker.getStringExtra(LocalFileActivity.INTENT_ACTION));
    }

    @Test
    public void childPhotoPromptLeadsThroughPickerAndCropToTheUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the main screen is the app's top task, as on the device once it shows
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // Robolectric's ActivityManager shadow now reports this single task, with MainActivity on
        // top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        MainActivity main = mainScreen("home-photo");
        // The photo check is asked for the signed-in child, so s100 must be in its query.
        PlatformStandIn.Request asked = host.awaitRequest("/api/Launch/IsUpdateStudentPhoto", 10000);
        assertTrue(asked.query.contains("s100"));
        PlatformHost.runFor(300);

        // The check's reply shows ChangeStudentDialog as the latest dialog; its update button
        // starts the picker for a result limited to one file.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ChangeStudentDialog);
        prompt.findViewById(R.id.btn_update_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocalFileActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra(LocalFileActivity.SEL_FILE_NUM, -1));

        // A real three-byte file in the cache directory gives the picked FileModel an existing
        // file URI for the crop step.
        File photo = new File(app.getCacheDir(), "child.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        FileModel picked = new FileModel();
        picked.setFileName("child.png");
        picked.setFilePath(Uri.fromFile(photo).toString());
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SEL_FILE_MODEL", files));
        // The picked file leads straight to the crop activity, whose output URI must end in .png.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MyUCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Uri cropped = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertTrue(cropped.getPath().endsWith(".png"));

        // Returning the crop's output URI must make the activity start the upload, shown as a
        // ProgressDialog still on screen.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload instanceof ProgressDialog);
        assertTrue(upload.isShowing());
    }

    @Test
    public void pushThatStartsTheAppOpensItsPageFromTheMainScreen() throws Exception {
        signedIn("home");
        Application app = RuntimeEnvironment.getApplication();
        // a course push for the current child while the app is not running
        PushHelper.getInstance().onMessageReceived(app, "6|c1|s100");
        // The message's fields are split by '|': c1 comes back below as courseId and s100 is the
        // signed-in child; with no app running it must start SplashActivity.
        Intent launch = PlatformHost.nextStartedActivity(2000);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // Each activity is built from the intent the previous one started, as the system would
        // launch them; MainActivity then routes the kept push.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent main = PlatformHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent course = PlatformHost.nextStartedActivity(2000);
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c1", course.getStringExtra("courseId"));
        // routed once: the kept push is gone
        assertEquals(0, GlobalVariable.getGlobalVariable().getPushType());
    }

    @Test
    public void picturebookCommentArticleAndYearbookPushesWhileTheAppIsClosedOpenTheirPages() throws Exception {
        signedIn("home");
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // picture-book, article-comment, article and yearbook pushes, for this account's child s100, and the extras to read off the page each opens
        String[][] pushes = {
                {"7|b1|s100", "is_from_alert", "dynamic_id"},
                {"17|c1|x1|3|z|s100", "ARTICLE_ID", "COMMENT_ID"},
                {"19|x2", "growingNewsId"},
                {"23|yb101|s100", "book_id"},
        };
        // each page with the ids it gets while the app runs
        List<String> expected = Arrays.asList(
                "7|b1|s100 -> CommentActivity is_from_alert=true dynamic_id=b1",
                "17|c1|x1|3|z|s100 -> ArticleCommentDetailActivity ARTICLE_ID=x1 COMMENT_ID=c1",
                "19|x2 -> ArticleHtmlActivity growingNewsId=x2",
                "23|yb101|s100 -> MakeYearBookActivity book_id=yb101");
        // ended gets one line per push in the same format as expected, so the single assertEquals
        // at the end shows every mismatch together instead of stopping at the first.
        List<String> ended = new ArrayList<>();
        for (String[] push : pushes) {
            // no activity runs and the system reports no task of the app
            shadowOf(am).setTasks(Collections.emptyList());
            PushHelper.getInstance().onMessageReceived(app, push[0]);
            Intent launch = PlatformHost.nextStartedActivity(2000);
            assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
            // the system reports the app's task as the app starts
            appTask(am, app, SplashActivity.class);
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
            // nextStarted passes over any other activity the splash starts first and waits up to
            // 10 s for MainActivity.
            Intent main = PlatformHost.nextStarted(MainActivity.class, 10000);
            // The task is reported with MainActivity on top before the main screen is built,
            // matching what the app sees once that screen shows.
            appTask(am, app, MainActivity.class);
            ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
            Intent page = PlatformHost.nextStartedActivity(2000);
            StringBuilder got = new StringBuilder(push[0] + " -> ");
            if (page == null) {
                got.append("nothing");
            } else {
                // Only the simple class name is kept: the pattern drops everything up to and
                // including the last dot.
                got.append(page.getComponent().getShortClassName().replaceAll(".*\\.", ""));
                for (int i = 1; i < push.length; i++) {
                    // Each requested extra is written as key=value, with null when the page has no
                    // extras, so a missing id shows up in the comparison.
                    got.append(' ').append(push[i]).append('=').append(page.getExtras() == null ? null : page.getExtras().get(push[i]));
                }
            }
            ended.add(got.toString());
            // the app is closed again before the next push
            mainScreen.pause().stop().destroy();
            // The main screen is destroyed before the splash, the reverse of the order they were
            // built in.
            splash.pause().stop().destroy();
            PlatformHost.runFor(300);
            // Emptying the started-activity queue keeps a leftover start from being taken as the
            // next push's SplashActivity launch.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the closed app left started matters no more
            }
        }
        assertEquals(expected, ended);
    }

    /** What getRunningTasks reports: the app's task, with top on top. */
    private static void appTask(ActivityManager am, Application app, Class<?> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The base is always SplashActivity, where a launch begins; only the top activity changes
        // between calls.
        task.baseActivity = new ComponentName(app, SplashActivity.class);
        task.topActivity = new ComponentName(app, top);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void pushForAChildNotOnThisAccountOpensOnlyTheMainScreen() throws Exception {
        signedIn("home");
        Application app = RuntimeEnvironment.getApplication();
        // s999 is not this account's child (the signed-in one is s100), so after the splash the
        // main screen must not open the course and the current child must stay s100.
        PushHelper.getInstance().onMessageReceived(app, "6|c1|s999");
        assertNotNull(PlatformHost.nextStarted(SplashActivity.class, 2000));
        // MainActivity is built here without the splash's intent; no CourseDetailsActivity start
        // within 1 s counts as none.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(PlatformHost.nextStarted(CourseDetailsActivity.class, 1000));
        assertEquals("s100", GlobalVariable.getGlobalVariable().getCurrentChildId());
    }

    /** A feed's photo row given its margin click is freed when its screen goes (nothing holds it after). */
    @Test
    public void aPhotoRowWithAMarginClickIsFreedWithItsScreen() throws Exception {
        // The list is made on the application context; once the helper has attached its listener
        // the only strong reference is dropped, so a cleared WeakReference shows that nothing the
        // helper set up keeps the view alive.
        RecyclerView photos = new RecyclerView(RuntimeEnvironment.getApplication());
        patriarch.album.util.RecyclerMarginClickHelper.setOnMarginClickListener(photos, v -> { });
        java.lang.ref.WeakReference<RecyclerView> kept = new java.lang.ref.WeakReference<>(photos);
        photos = null;
        // Up to 50 rounds of System.gc with 20 ms pauses, about one second, because gc is only a
        // request; the loop ends as soon as the reference clears.
        for (int i = 0; i < 50 && kept.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(kept.get());
    }

    /**
     * Signs in with the folder's data, builds the main screen and gives it 300 ms of looper time
     * for its first replies.
     */
    private MainActivity mainScreen(String folder) throws Exception {
        signedIn(folder);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlatformHost.runFor(300);
        // Every start the launch itself made is removed, so a test's next getNextStartedActivity
        // sees only what its own click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // nothing the start itself opened matters here
        }
        return main;
    }

    /** Opens the "+" popup and gives its entry id. */
    private static View plusMenuItem(MainActivity main, int id) {
        // The "+" tab is clicked on each call, and the application's latest popup window is taken
        // as the menu, so an entry is looked up in the popup just shown.
        main.findViewById(R.id.id_tab_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }
}
