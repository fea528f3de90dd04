package patriarch.more;

import android.content.Intent;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.app.AlertDialog;

import patriarch.R;
import patriarch.baby_center.ui.activity.BabyCenterEditActivity;
import patriarch.home.MainActivity;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.model.UserStudentModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "Me" tab of the main screen and the settings screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private Part7Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Part7Host("me");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_album).performClick();
        Part7Host.waitFor(() -> host.requested("/javaApi/studentParent/getRelationChildList")
                && main.findViewById(R.id.tvSchoolNameTop) != null);
        shadowOf(host.app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheChildAndOpensItsProfileWithTheRelatedChild() throws Exception {
        assertEquals("林小满", ((TextView) main.findViewById(R.id.tvSchoolNameTop)).getText().toString());
        assertEquals("大一班   林小满", ((TextView) main.findViewById(R.id.tvClassName)).getText().toString());

        // Of the parent's two children the profile screen gets the one shown.
        Part7Host.pump(500);
        main.findViewById(R.id.layoutUserInfo).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(BabyCenterEditActivity.class.getName(), next.getComponent().getClassName());
        UserStudentModel child = (UserStudentModel) next.getSerializableExtra("child_information");
        assertNotNull(child);
        assertEquals(Part7Host.STUDENT_ID, child.getStudentId());
        assertEquals("2020-05-17", child.getBirthday());
    }

    @Test
    public void settingsListTheirRowsKeepWifiOnlyAndLogOut() throws Exception {
        main.findViewById(R.id.tvSetting).performClick();
        SettingActivity settings = host.startNext(SettingActivity.class);

        LinearLayout rows = settings.findViewById(R.id.setting_activity_setting_info_ll);
        assertEquals(3, rows.getChildCount());
        assertEquals("未开通", ((TextView) settings.findViewById(R.id.tv_setting_activity_setting_pay_info)).getText().toString());

        CompoundButton wifiOnly = settings.findViewById(R.id.seniorswitch);
        wifiOnly.setChecked(!wifiOnly.isChecked());
        boolean stored = Boolean.parseBoolean(SPUtils.get(host.app, host.app.getString(R.string.key_user_info),
                host.app.getString(R.string.key_UserIsJustWifi), false).toString());
        assertEquals(wifiOnly.isChecked(), stored);

        settings.findViewById(R.id.setting_activity_setting_out_login_btn).performClick();
        assertEquals(LoginByCodeActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", LocalStorage.getToken());
    }

    @Test
    public void editsTheChildsSexFromTheProfileScreen() throws Exception {
        Part7Host.pump(500);
        main.findViewById(R.id.layoutUserInfo).performClick();
        final BabyCenterEditActivity profile = host.startNext(BabyCenterEditActivity.class);
        assertEquals("林小满", ((TextView) profile.findViewById(R.id.txt_child_name)).getText().toString());
        assertEquals("2020-05-17", ((TextView) profile.findViewById(R.id.txt_child_birthday)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.radio_one)).isChecked());
        assertEquals(View.GONE, profile.findViewById(R.id.tvSave).getVisibility());

        profile.findViewById(R.id.radio_two).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvSave).getVisibility());
        profile.findViewById(R.id.tvSave).performClick();
        Part7Host.waitFor(profile::isFinishing);
        String body = host.request("/api/Student/UpdateStudentInfo").body;
        assertTrue(body, body.contains("\"StudentId\":\"" + Part7Host.STUDENT_ID + "\""));
        assertTrue(body, body.contains("\"Sex\":\"女\""));
        assertTrue(body, body.contains("\"Birthday\":\"2020-05-17\""));
    }

    @Test
    public void changesThePasswordFromTheSettingsRow() throws Exception {
        main.findViewById(R.id.tvSetting).performClick();
        SettingActivity settings = host.startNext(SettingActivity.class);
        LinearLayout rows = settings.findViewById(R.id.setting_activity_setting_info_ll);
        rows.getChildAt(0).findViewById(R.id.setting_activity_itme_rl).performClick();
        UpdatePwdActivity pwd = host.startNext(UpdatePwdActivity.class);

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
        type(fresh, "short1");
        type(again, "short1");
        confirm.performClick();
        assertEquals(host.app.getString(R.string.string_pwd_length), ShadowToast.getTextOfLatestToast());
        type(fresh, "newpass2026");
        type(again, "newpass2027");
        confirm.performClick();
        assertEquals(host.app.getString(R.string.string_pwd_consistent), ShadowToast.getTextOfLatestToast());
        assertFalse(host.requested("/api/Launch/UpdatePassword"));

        type(again, "newpass2026");
        confirm.performClick();
        Part7Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        String body = host.request("/api/Launch/UpdatePassword").body;
        assertTrue(body, body.contains("\"UserId\":\"" + Part7Host.USER_ID + "\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Part7Host.pump(100);
        assertEquals(LoginByCodeActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pwd.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** Types into a field as the keyboard does (the field's own text is edited, it is not replaced). */
    private static void type(EditText field, String text) {
        field.getText().replace(0, field.getText().length(), text);
    }
}
