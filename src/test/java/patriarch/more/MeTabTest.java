/*
 * Robolectric tests for the main screen's Me tab and the screens it opens, run against the
 * platform server that MoreHost starts on the data folder more/me. setUp gives each test a fresh
 * host and a main screen whose child list has been requested. A test reaches a screen by clicking
 * its row and building the activity from the intent the app asked for with startNext. It then
 * asserts on the path, query or body the server recorded, on toasts and dialogs, and on the next
 * started intent. The private helpers at the end open the profile, the settings and their rows,
 * feed the photo picker's result and type into fields.
 */
package patriarch.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

import com.eldevio.media.LocalFileActivity;
import com.melvelor.patriarch.wxapi.WXPayEntryActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import patriarch.R;
import patriarch.baby_center.ui.activity.BabyCenterEditActivity;
import patriarch.home.MainActivity;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.model.UserStudentModel;
import patriarch.teachermanage.widget.MyUCropActivity;
import platform.ObjectStorageStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "Me" tab of the main screen and the settings screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * This is rebuilt in setUp for every test; tearDown stops its server and clears the platform
     * URL property.
     */
    private MoreHost host;
    /**
     * This is the screen the logout and password tests expect to be finishing once the login
     * screen is started.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new MoreHost("me");
        main = host.openMeTab();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheChildAndOpensItsProfileWithTheRelatedChild() throws Exception {
        assertEquals("林小满", ((TextView) main.findViewById(R.id.tvSchoolNameTop)).getText().toString());
        // The class name and the child name are joined by three spaces.
        assertEquals("大一班   林小满", ((TextView) main.findViewById(R.id.tvClassName)).getText().toString());

        // Of the parent's two children the profile screen gets the one shown.
        MoreHost.pump(500);
        main.findViewById(R.id.layoutUserInfo).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(BabyCenterEditActivity.class.getName(), next.getComponent().getClassName());
        // The whole child record travels as a Serializable extra, so fields beyond the id, such as
        // the birthday, must arrive too.
        UserStudentModel child = (UserStudentModel) next.getSerializableExtra("child_information");
        assertNotNull(child);
        assertEquals(MoreHost.STUDENT_ID, child.getStudentId());
        assertEquals("2020-05-17", child.getBirthday());
    }

    @Test
    public void settingsListTheirRowsKeepWifiOnlyAndLogOut() throws Exception {
        SettingActivity settings = openSettings();

        LinearLayout rows = settings.findViewById(R.id.setting_activity_setting_info_ll);
        // There are three rows, which openSettingsRow reaches by index: 0 password, 1 feedback, 2
        // about.
        assertEquals(3, rows.getChildCount());
        assertEquals("未开通", ((TextView) settings.findViewById(R.id.tv_setting_activity_setting_pay_info)).getText().toString());

        CompoundButton wifiOnly = settings.findViewById(R.id.seniorswitch);
        // Toggling from whatever the switch shows makes the check hold whichever way it started.
        wifiOnly.setChecked(!wifiOnly.isChecked());
        // The stored value is read back with a default of false and parsed from its string form.
        boolean stored = Boolean.parseBoolean(SPUtils.get(host.app, host.app.getString(R.string.key_user_info),
                host.app.getString(R.string.key_UserIsJustWifi), false).toString());
        assertEquals(wifiOnly.isChecked(), stored);

        settings.findViewById(R.id.setting_activity_setting_out_login_btn).performClick();
        assertEquals(LoginByCodeActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // Logging out clears the stored token to empty as well as closing both screens.
        assertEquals("", LocalStorage.getToken());
    }

    @Test
    public void editsTheChildsSexFromTheProfileScreen() throws Exception {
        final BabyCenterEditActivity profile = openProfile();
        assertEquals("林小满", ((TextView) profile.findViewById(R.id.txt_child_name)).getText().toString());
        assertEquals("2020-05-17", ((TextView) profile.findViewById(R.id.txt_child_birthday)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_one)).isChecked());
        // Save stays hidden until a field differs from what was loaded.
        assertEquals(View.GONE, profile.findViewById(R.id.tvSave).getVisibility());

        profile.findViewById(R.id.radio_two).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvSave).getVisibility());
        profile.findViewById(R.id.tvSave).performClick();
        MoreHost.waitFor(profile::isFinishing);
        String body = host.request("/api/Student/UpdateStudentInfo").body;
        // The update sends the whole student record: the new sex with the unchanged birthday.
        assertTrue(body, body.contains("\"StudentId\":\"" + MoreHost.STUDENT_ID + "\""));
        assertTrue(body, body.contains("\"Sex\":\"女\""));
        assertTrue(body, body.contains("\"Birthday\":\"2020-05-17\""));
    }

    @Test
    public void changesThePasswordFromTheSettingsRow() throws Exception {
        UpdatePwdActivity pwd = openSettingsRow(0, UpdatePwdActivity.class);

        EditText old = pwd.findViewById(R.id.update_pwd_activity_old_ed);
        EditText fresh = pwd.findViewById(R.id.update_pwd_activity_new_ed);
        EditText again = pwd.findViewById(R.id.update_pwd_activity_new_consistent_ed);
        View confirm = pwd.findViewById(R.id.update_pwd_activity_confirm_btn);
        // The rules: not the old one, 8 to 16 characters, typed twice alike; none of these is sent.
        type(old, "abc12345");
        type(fresh, "abc12345");
        type(again, "abc12345");
        confirm.performClick();
        assertEquals("新密码不能与旧密码一样", ShadowToast.getTextOfLatestToast());
        // At this point the old password differs, but "short1" has 6 characters, below the minimum
        // of 8.
        type(fresh, "short1");
        type(again, "short1");
        confirm.performClick();
        assertEquals(host.app.getString(R.string.string_pwd_length), ShadowToast.getTextOfLatestToast());
        // Both new passwords have 11 characters and differ from the old one; only the last digit
        // differs between them.
        type(fresh, "newpass2026");
        type(again, "newpass2027");
        confirm.performClick();
        assertEquals(host.app.getString(R.string.string_pwd_consistent), ShadowToast.getTextOfLatestToast());
        assertFalse(host.requested("/api/Launch/UpdatePassword"));

        type(again, "newpass2026");
        confirm.performClick();
        // The dialog appears only after the reply to the password request has been handled.
        MoreHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        String body = host.request("/api/Launch/UpdatePassword").body;
        assertTrue(body, body.contains("\"UserId\":\"" + MoreHost.USER_ID + "\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MoreHost.pump(100);
        assertEquals(LoginByCodeActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pwd.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsClearTheCacheAndOpenThePrivacyPage() throws Exception {
        // A 2048-byte file in the image cache folder makes the size shown at least one KB.
        File cached = new File(host.app.getCacheDir(), "image_manager_disk_cache/0.jpg");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = openSettings();
        TextView cache = settings.findViewById(R.id.setting_activity_setting_clear_cache_tv);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("KB"));
        settings.findViewById(R.id.setting_activity_setting_clear_cache).performClick();
        MoreHost.pump(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MoreHost.pump(100);
        assertEquals("0K", cache.getText().toString());

        settings.findViewById(R.id.layoutPrivacy).performClick();
        LinkWebActivity page = host.startNext(LinkWebActivity.class);
        assertEquals("示例应用隐私政策", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aLinkPageHandsTheJsBridgeOnlyToThePlatformsPages() throws Exception {
        LinkWebActivity page = Robolectric.buildActivity(LinkWebActivity.class, new Intent(host.app, LinkWebActivity.class)
                .putExtra(LinkWebActivity.LINK_HTML_URL, "https://news.example/story.html")).setup().get();
        WebView web = page.findViewById(R.id.web_link);
        // A page from outside the platform gets no "growingjs" JavaScript interface.
        assertNull(shadowOf(web).getJavascriptInterface("growingjs"));
        // the outside page links to a page of the platform
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host.standIn.baseUrl() + "/h5/page.html");
        // A navigation to a URL under the platform's base URL adds the interface to the same
        // WebView.
        assertNotNull(shadowOf(web).getJavascriptInterface("growingjs"));
    }

    @Test
    public void payStatusShowsNoPaymentsAndOffersToPay() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_setting_pay_info).performClick();
        PayInfoActivity pay = host.startNext(PayInfoActivity.class);
        MoreHost.waitFor(() -> host.requested("/api/PayService/GetPayList"));
        // The pay list is asked for by the student id, not by the parent's user id.
        assertEquals("studentId=" + MoreHost.STUDENT_ID, host.request("/api/PayService/GetPayList").query);
        // The empty-state view shows when the reply lists no payments.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rt_no_pay_info_show).getVisibility());
        pay.findViewById(R.id.tv_pay_info_click).performClick();
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindsANewPhoneNumberWithAnSmsCode() throws Exception {
        SettingActivity settings = openSettings();
        LinearLayout phoneRow = settings.findViewById(R.id.setting_activity_phone_ll);
        TextView shown = phoneRow.findViewById(R.id.setting_activity_itme_phone_tv);
        // No phone number is bound yet for this user.
        assertEquals("暂无绑定手机号", shown.getText().toString());
        phoneRow.findViewById(R.id.setting_activity_itme_rl).performClick();
        UpdatePhoneActivity phone = host.startNext(UpdatePhoneActivity.class);

        EditText number = phone.findViewById(R.id.activity_update_activity_phone_et);
        View getCode = phone.findViewById(R.id.activity_update_activity_ver_code_btn);
        // Only an 11-digit number asks for a code.
        type(number, "1391234");
        getCode.performClick();
        assertEquals(host.app.getString(R.string.string_hint_error_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(host.requested("/api/Launch/SendPhoneCode"));
        type(number, "13912348888");
        getCode.performClick();
        MoreHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("phone=13912348888", host.request("/api/Launch/SendPhoneCode").query);

        type((EditText) phone.findViewById(R.id.activity_update_activity_code_et), "4321");
        phone.findViewById(R.id.activity_update_activity_next_btn).performClick();
        // Once bound, the row shows the number with its middle four digits masked: 13912348888
        // becomes 139****8888.
        MoreHost.waitFor(() -> "139****8888".equals(shown.getText().toString()));
        String body = host.request("/api/Launch/BindUserPhone").body;
        // The test never types "code-77", so this CodeId comes back from the platform's reply to
        // the code request, with the typed code sent next to it.
        assertTrue(body, body.contains("\"CodeId\":\"code-77\"") && body.contains("\"Code\":\"4321\"")
                && body.contains("\"UserId\":\"" + MoreHost.USER_ID + "\""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCodeCountdownRunsOutWithoutHoldingTheScreen() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_activity_phone_ll).findViewById(R.id.setting_activity_itme_rl).performClick();
        UpdatePhoneActivity phone = host.startNext(UpdatePhoneActivity.class);
        type((EditText) phone.findViewById(R.id.activity_update_activity_phone_et), "13912348888");
        TextView getCode = phone.findViewById(R.id.activity_update_activity_ver_code_btn);
        getCode.performClick();
        MoreHost.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // This holds the countdown thread, so the test can check after the loop that it has ended.
        Thread countdown = phone.mBtnthread;

        // The 30 seconds run out: the screen takes each second's label at once, and the countdown ends.
        long longest = 0;
        // The loop runs 33 s of real time, the 30 s countdown plus 3 s to spare, idling the main
        // looper every 20 ms.
        for (long end = System.currentTimeMillis() + 33000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            long start = System.currentTimeMillis();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // This records the longest single idle; a tick posted to the main thread that blocked
            // it would push this toward a second.
            longest = Math.max(longest, System.currentTimeMillis() - start);
        }
        // At the end the button shows its starting label again.
        assertEquals(host.app.getString(R.string.string_voice_verification), getCode.getText().toString());
        assertTrue("the main thread was held " + longest + " ms", longest < 1000);
        assertFalse(countdown.isAlive());
    }

    @Test
    public void listsFeedbackAndSendsANewOne() throws Exception {
        FeedbackActivity feedback = openSettingsRow(1, FeedbackActivity.class);
        final android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                feedback.findViewById(R.id.feedback_actitvity_plv)).getRefreshableView();
        // Only data rows are counted: two rows once the header and footer views of the
        // pull-to-refresh list are subtracted.
        MoreHost.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The first page asks for items 1 to 10.
        assertEquals("userId=" + MoreHost.USER_ID + "&startNum=1&endNum=10", host.request("/api/Set/GetSuggestList").query);

        feedback.findViewById(R.id.ll_add_feedback).performClick();
        // The intent is kept so the list can later be handed a result for it.
        Intent addIntent = shadowOf(host.app).getNextStartedActivity();
        AddFeedBackActivity add = Robolectric.buildActivity(AddFeedBackActivity.class, addIntent).setup().get();
        View send = add.findViewById(R.id.fee_back_ativiyt_confirm_btn);
        // Blank text (spaces and line breaks) is not sent.
        type((EditText) add.findViewById(R.id.fee_back_ativiyt_content_et), " \n ");
        send.performClick();
        assertEquals(host.app.getString(R.string.string_feed_back_content), ShadowToast.getTextOfLatestToast());
        assertFalse(host.requested("/api/Set/AddSuggest"));
        type((EditText) add.findViewById(R.id.fee_back_ativiyt_content_et), "希望相册\n能批量下载");
        // "希望相册\n能批量下载" has 4 + 1 + 5 = 10 characters; the counter counts the line break.
        assertEquals("10/2000", ((TextView) add.findViewById(R.id.tvEditNum)).getText().toString());
        send.performClick();
        MoreHost.waitFor(add::isFinishing);
        String body = host.request("/api/Set/AddSuggest").body;
        // The line break is removed from the content before sending.
        assertTrue(body, body.contains("\"Content\":\"希望相册能批量下载\"")
                && body.contains("\"StudentId\":\"" + MoreHost.STUDENT_ID + "\""));

        // Back on the list with RESULT_OK: it is loaded again from the first page.
        MoreHost.pump(1100);
        // Forgetting earlier requests makes the next wait see only the reload.
        host.standIn.clearRequests();
        shadowOf(feedback).receiveResult(addIntent, android.app.Activity.RESULT_OK, new Intent());
        MoreHost.waitFor(() -> host.requested("/api/Set/GetSuggestList"));
    }

    @Test
    public void feedbackThatCannotBeSentCanBeSentAgain() throws Exception {
        FeedbackActivity feedback = openSettingsRow(1, FeedbackActivity.class);
        feedback.findViewById(R.id.ll_add_feedback).performClick();
        AddFeedBackActivity add = Robolectric.buildActivity(AddFeedBackActivity.class,
                shadowOf(host.app).getNextStartedActivity()).setup().get();
        type((EditText) add.findViewById(R.id.fee_back_ativiyt_content_et), "希望增加食谱提醒");
        // No network: the platform cannot be reached.
        host.standIn.stop();
        View send = add.findViewById(R.id.fee_back_ativiyt_confirm_btn);
        send.performClick();
        // Send is disabled at once while the request runs.
        assertFalse(send.isEnabled());
        // Send is enabled again after the failure, so the user can retry without leaving.
        MoreHost.waitFor(send::isEnabled);
        assertEquals(host.app.getString(R.string.title_network_connection_error_imsg), ShadowToast.getTextOfLatestToast());
        // The screen stays open, keeping the typed text for a retry.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aboutScreenChecksForANewVersion() throws Exception {
        AboutGrowingActivity about = openSettingsRow(2, AboutGrowingActivity.class);

        about.findViewById(R.id.about_growing_version_rl).performClick();
        MoreHost.waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("DialogUpdateApp") != null);
        String query = host.request("/javaApi/soft/getSoftVersion/cross").query;
        // The version check sends the student id as userId and fixes userType at 1.
        assertTrue(query, query.endsWith("&userId=" + MoreHost.STUDENT_ID + "&userType=1"));
        androidx.fragment.app.Fragment dialog = about.getSupportFragmentManager().findFragmentByTag("DialogUpdateApp");
        MoreHost.waitFor(() -> dialog.getView() != null);
        // The dialog's view exists only once the fragment has been created, which is why the test
        // waits on getView first.
        assertEquals("相册批量下载更快", ((TextView) dialog.getView().findViewById(R.id.tv_update_content_log)).getText().toString());
        // Cancel is visible, so this update is not forced.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.tv_update_cancel).getVisibility());
    }

    @Test
    public void cropsAndUploadsANewAvatarForTheChild() throws Exception {
        // This must come before the upload: it waits until the main screen has fetched the upload
        // settings, then points storage at this machine.
        ObjectStorageStandIn storage = host.startUploads();
        BabyCenterEditActivity profile = openProfile();
        ShadowActivity.IntentForResult crop = pickAvatar(profile);
        assertEquals(MyUCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // A square crop of the photo chosen, at most 800 pixels a side.
        assertTrue(crop.intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI).toString().endsWith("/DCIM/Camera/face.jpg"));
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(800, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));

        // The crop screen hands back the cropped square (once the platform has accepted the face in it).
        File square = new File(host.app.getCacheDir(), "face-square.jpg");
        java.nio.file.Files.write(square.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The cropped square comes back through UCrop's output URI extra, as the crop screen
        // returns it.
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(square)));
        MoreHost.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // This is the key under which the uploaded .jpg was stored, and it must appear in the
        // photo update body.
        String key = storage.keyOf(".jpg");
        String body = host.request("/api/Student/UpdateStudentPhoto").body;
        assertTrue(body, body.contains("\"StudentId\":\"" + MoreHost.STUDENT_ID + "\"") && body.contains(key));
    }

    @Test
    public void theParentsOwnPhotoIsUploadedFromSettings() throws Exception {
        ObjectStorageStandIn storage = host.startUploads();
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_activity_header_img).performClick();
        // The parent's photo goes straight to the picker, with no separate crop screen after it.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LocalFileActivity.class.getName(), picker.getComponent().getClassName());
        // The picker crops the photo itself and returns the square.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, picked("me.jpg"));
        MoreHost.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String key = storage.keyOf(".jpg");
        String query = host.request("/api/Set/UpdateUserPhoto").query;
        // The query carries the user id, then fullPhoto holding the URL-encoded file name after
        // the key's last '/'.
        assertTrue(query, query.startsWith("userId=" + MoreHost.USER_ID + "&fullPhoto=") && query.contains(Uri.encode(key.substring(key.lastIndexOf('/') + 1))));
        // What is stored locally is the platform's base URL plus a path named after the user id,
        // not the uploaded key.
        assertEquals(host.standIn.baseUrl() + "/family-files/heads/u-1001.jpg", SPUtils.get(host.app,
                host.app.getString(R.string.key_user_info), host.app.getString(R.string.key_UserPhoto), ""));
    }

    @Test
    public void theCropScreenCanSendTheUserBackToThePicker() throws Exception {
        BabyCenterEditActivity profile = openProfile();
        ShadowActivity.IntentForResult crop = pickAvatar(profile);
        MyUCropActivity cropScreen = Robolectric.buildActivity(MyUCropActivity.class, crop.intent).setup().get();
        // The bottom1 button closes the crop screen; its result code and intent are fed back to
        // the profile as the system would.
        cropScreen.findViewById(R.id.bottom1).performClick();
        assertTrue(cropScreen.isFinishing());
        shadowOf(profile).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        Intent again = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Returning from the crop screen this way reopens the picker instead of uploading.
        assertEquals(LocalFileActivity.class.getName(), again.getComponent().getClassName());
        assertFalse(host.requested("/api/Student/UpdateStudentPhoto"));
    }

    /** The avatar row opens the photo picker; the photo chosen there goes to the crop screen. */
    private ShadowActivity.IntentForResult pickAvatar(BabyCenterEditActivity profile) throws Exception {
        profile.findViewById(R.id.re_modify_child_header).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(LocalFileActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, picked("face.jpg"));
        // After the picker's result, the next screen started for a result is the crop screen, and
        // its request is returned.
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /** What the photo picker hands back: one photo of the device. */
    private static Intent picked(String name) throws Exception {
        // The list holds one FileModel for a 4×3 JPEG that devicePhoto writes into the camera
        // folder.
        java.util.ArrayList<com.eldevio.common.model.FileModel> chosen = new java.util.ArrayList<>();
        chosen.add(MoreHost.devicePhoto(name));
        android.os.Bundle b = new android.os.Bundle();
        // The picker's selection travels as a parcelable list under the key "SEL_FILE_MODEL".
        b.putParcelableArrayList("SEL_FILE_MODEL", chosen);
        return new Intent().putExtras(b);
    }

    private BabyCenterEditActivity openProfile() throws Exception {
        // This gives the child-list reply half a second to be handled before the click, as the
        // first test does.
        MoreHost.pump(500);
        main.findViewById(R.id.layoutUserInfo).performClick();
        return host.startNext(BabyCenterEditActivity.class);
    }

    /** A row of the settings list (0 password, 1 feedback, 2 about) and the screen it opens. */
    private <T extends android.app.Activity> T openSettingsRow(int row, Class<T> screen) {
        LinearLayout rows = openSettings().findViewById(R.id.setting_activity_setting_info_ll);
        // Each row holds its own setting_activity_itme_rl, which takes the click; a row index
        // beyond the three rows leaves getChildAt returning null.
        rows.getChildAt(row).findViewById(R.id.setting_activity_itme_rl).performClick();
        return host.startNext(screen);
    }

    private SettingActivity openSettings() {
        // Settings are opened from the Me tab and the screen is built from the start the click
        // asked for.
        main.findViewById(R.id.tvSetting).performClick();
        return host.startNext(SettingActivity.class);
    }

    /** Types into a field as the keyboard does (the field's own text is edited, it is not replaced). */
    private static void type(EditText field, String text) {
        // Replacing the Editable's whole range makes any text watchers on the field see the
        // change.
        field.getText().replace(0, field.getText().length(), text);
    }
}
