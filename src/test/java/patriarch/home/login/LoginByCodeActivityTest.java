package patriarch.home.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelor.data.mmkv.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowToast;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.MainActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SMS-code login sends a code, logs in and follows loginStatus.
 */
public class LoginByCodeActivityTest extends PlatformTest {

    /**
     * Starts a host on the given folder, opens the login screen, enters phone and code, ticks the
     * agreement and presses login. It returns at once without waiting for the reply, so callers
     * await the request or the next started screen themselves.
     */
    private LoginByCodeActivity login(String folder) throws Exception {
        host = PlatformHost.start(folder);
        LoginByCodeActivity activity = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_eUserName)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_ePassWord)).setText("246810");
        ((CheckBox) activity.findViewById(R.id.check_growing_agreement)).setChecked(true);
        activity.findViewById(R.id.login_activity_login_btn).performClick();
        return activity;
    }

    @Test
    public void codeLoginReachesMainScreen() throws Exception {
        host = PlatformHost.start("login");
        LoginByCodeActivity activity = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_eUserName)).setText("13800000000");
        // Asking for a code needs only the phone number. The code field is filled only after the
        // send, as a user would.
        activity.findViewById(R.id.tv_send_msg).performClick();
        PlatformStandIn.Request send = host.awaitRequest("/javaApi/register/sendMessage", 10000);
        assertNotNull(send);
        assertTrue(send.body.contains("13800000000"));
        // the code type goes under the name the platform's register/sendMessage reads (as the invitation sends it)
        assertTrue(send.body.contains("\"codeType\":2"));
        // the reply disables the button for the countdown
        for (int i = 0; i < 100 && activity.findViewById(R.id.tv_send_msg).isEnabled(); i++) {
            PlatformHost.runFor(30);
        }
        assertFalse(activity.findViewById(R.id.tv_send_msg).isEnabled());

        ((EditText) activity.findViewById(R.id.login_ePassWord)).setText("246810");
        ((CheckBox) activity.findViewById(R.id.check_growing_agreement)).setChecked(true);
        activity.findViewById(R.id.login_activity_login_btn).performClick();

        // The main screen only opens once the login reply has been handled. That is why the
        // smsLogin request below is read with a zero wait: it must already be recorded by then.
        Intent next = PlatformHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        PlatformStandIn.Request sms = host.awaitRequest("/javaApi/login/smsLogin", 0);
        assertTrue(sms.body.contains("\"phone\":\"13800000000\""));
        assertTrue(sms.body.contains("\"code\":\"246810\""));
        // A successful login leaves a saved token and the user id from the reply as the current
        // user. The login screen finishes so that back does not return to it.
        assertFalse(LocalStorage.getToken().isEmpty());
        assertEquals("u100", GlobalVariable.getGlobalVariable().getCurrentUserId());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the class name of the next screen started within 10 s, or null if none started.
     */
    private static String next(LoginByCodeActivity activity) throws Exception {
        Intent next = PlatformHost.nextStartedActivity(10000);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void unknownUserStaysWithAToast() throws Exception {
        // With this folder's reply the login must not move on. Nothing may start within a second,
        // and no token may be saved.
        LoginByCodeActivity activity = login("login-status-0");
        assertNotNull(host.awaitRequest("/javaApi/login/smsLogin", 10000));
        assertNull(PlatformHost.nextStartedActivity(1000));
        assertEquals("用户名不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(LocalStorage.getToken().isEmpty());
    }

    @Test
    public void accountToMergeAndNoChildrenKeepTheLoginOpen() throws Exception {
        // This status opens the merge reminder and passes the phone as the "phone" extra. The
        // login screen stays open underneath.
        LoginByCodeActivity activity = login("login-status-2");
        Intent merge = PlatformHost.nextStartedActivity(10000);
        assertEquals(MergeReminderActivity.class.getName(), merge.getComponent().getClassName());
        assertEquals("13800000000", merge.getStringExtra("phone"));
        assertFalse(activity.isFinishing());
        // the reminder leads back to the code login
        MergeReminderActivity reminder = Robolectric.buildActivity(MergeReminderActivity.class, merge).setup().get();
        assertTrue(((android.widget.TextView) reminder.findViewById(R.id.tv_reminder_phone)).getText().toString().contains("13800000000"));
        reminder.findViewById(R.id.btn_reminder_phone_true).performClick();
        assertNotNull(PlatformHost.nextStarted(LoginByCodeActivity.class, 0));
        // The host is stopped before login() starts a new one on the next folder, because login()
        // overwrites the host field.
        host.stop();

        activity = login("login-status-3");
        // This status opens the no-related-children screen, again without finishing the login.
        // That screen's relogin button returns to the code login and closes itself.
        Intent none = PlatformHost.nextStarted(NoRelatedChildrenActivity.class, 10000);
        assertFalse(activity.isFinishing());
        NoRelatedChildrenActivity noChild = Robolectric.buildActivity(NoRelatedChildrenActivity.class, none).setup().get();
        noChild.findViewById(R.id.btn_relogin_no_related).performClick();
        assertNotNull(PlatformHost.nextStarted(LoginByCodeActivity.class, 0));
        assertTrue(noChild.isFinishing());
    }

    @Test
    public void invitationAndNewDeviceSaveTheSessionAndLeave() throws Exception {
        // Invitation and new-device statuses both save the session and finish the login screen.
        // Only the target screen differs.
        LoginByCodeActivity activity = login("login-status-4");
        assertEquals(ConfirmChildInfoActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
        assertFalse(LocalStorage.getToken().isEmpty());
        host.stop();

        activity = login("login-status-5");
        Intent verify = PlatformHost.nextStartedActivity(10000);
        assertEquals(PhoneVerificationActivity.class.getName(), verify.getComponent().getClassName());
        // The verification screen reads the phone from the "PhoneNum" extra.
        assertEquals("13800000000", verify.getStringExtra("PhoneNum"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newDeviceIsVerifiedBySmsCode() throws Exception {
        login("login-status-5");
        Intent next = PlatformHost.nextStarted(PhoneVerificationActivity.class, 10000);
        host.launched();
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, next).setup().get();
        verify.findViewById(R.id.btn_phone_verification).performClick();
        // The verification send carries the phone in the query string, not the body.
        assertTrue(host.awaitRequest("/api/Launch/SendPhoneCode", 10000).query.contains("phone=13800000000"));
        // Gives the send reply 300 ms to land before the code is entered, so the bind request can
        // carry the code id from that reply.
        PlatformHost.runFor(300);

        ((EditText) verify.findViewById(R.id.et_verification_code)).setText("2468");
        verify.findViewById(R.id.btn_verification).performClick();
        PlatformStandIn.Request bind = host.awaitRequest("/api/Launch/BindDevice", 10000);
        assertTrue(bind.body.contains("\"CodeId\":\"c5\""));
        assertTrue(bind.body.contains("\"Code\":\"2468\""));
        // u100 is the same user id the successful login sets as current user. The bind request
        // needs it together with the code and code id.
        assertTrue(bind.body.contains("\"UserId\":\"u100\""));
        assertNotNull(PlatformHost.nextStarted(MainActivity.class, 5000));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void aRefusedCodeSendShowsZeroWithoutHoldingTheScreen() throws Exception {
        // The folder's reply refuses the code send. The screen is built directly with a "PhoneNum"
        // extra instead of going through a login.
        host = PlatformHost.start("verify-send-failed");
        host.launched();
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class,
                new Intent().putExtra("PhoneNum", "13800000000")).setup().get();
        TextView send = verify.findViewById(R.id.btn_phone_verification);
        send.performClick();
        long longest = 0;
        // Idles the main looper 20 ms at a time, for at most 10 s, until the failure toast
        // appears. It records the longest single idle step.
        for (long end = System.currentTimeMillis() + 10000; !"发送失败".equals(ShadowToast.getTextOfLatestToast())
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            long start = System.currentTimeMillis();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            longest = Math.max(longest, System.currentTimeMillis() - start);
        }
        // A step taking a second or more would mean the countdown held the main thread instead of
        // being scheduled on it.
        assertTrue("the main thread was held " + longest + " ms", longest < 1000);
        // Right after the failure the button shows zero seconds. After a further 1.2 s it shows
        // the get-code text again and is clickable.
        assertEquals("0秒", send.getText().toString());
        PlatformHost.runFor(1200);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void invitedParentConfirmsTheChildAndSetsAPassword() throws Exception {
        login("login-status-4");
        Intent next = PlatformHost.nextStarted(ConfirmChildInfoActivity.class, 10000);
        host.launched();
        ConfirmChildInfoActivity confirm = Robolectric.buildActivity(ConfirmChildInfoActivity.class, next).setup().get();
        // The welcome label joins the child's class and name from the platform's data into one
        // string.
        assertEquals("大一班王小明", ((TextView) confirm.findViewById(R.id.tv_welcom_child_name_class)).getText().toString());
        ((View) withText(confirm.getWindow().getDecorView(), "下一步").getParent()).performClick();
        next = PlatformHost.nextStarted(ResetPwdActivity.class, 0);
        // The password screen gets the phone through the "Phone" extra and sends it in the
        // UpdatePasswordDirectly query.
        assertEquals("13800000000", next.getStringExtra("Phone"));

        ResetPwdActivity pwd = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
        ((EditText) pwd.findViewById(R.id.reset_pwd_activity_new_ed)).setText("newpass123");
        ((EditText) pwd.findViewById(R.id.reset_pwd_activity_new_consistent_ed)).setText("newpass123");
        pwd.findViewById(R.id.reset_pwd_activity_confirm_btn).performClick();
        assertTrue(host.awaitRequest("/api/Launch/UpdatePasswordDirectly", 10000).query.contains("phone=13800000000"));
        assertNotNull(PlatformHost.nextStarted(MainActivity.class, 5000));
    }

    @Test
    public void wrongCodeIsToldAndTheButtonComesBack() throws Exception {
        LoginByCodeActivity activity = login("login-wrong-code");
        assertNotNull(host.awaitRequest("/javaApi/login/smsLogin", 10000));
        // Lets the error reply be handled before the toast and the button state are checked.
        PlatformHost.runFor(300);
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // The login button is enabled again after the refused code, and no screen may start within
        // 500 ms.
        assertTrue(activity.findViewById(R.id.login_activity_login_btn).isEnabled());
        assertNull(PlatformHost.nextStartedActivity(500));
    }
}
