/*
 * Walks the login flows from the code login screen against the platform host, started with
 * launched() rather than signedIn(). passwordLogin types the phone on the code login and follows
 * it to the password login, which gets that phone in its intent. It then enters the password,
 * ticks the agreement and taps login. One test expects the main screen and a hashed password.
 * Another follows a wrong password through the SMS code screen and the reset screen, each built
 * from the intent the screen before it started. A third checks that the SMS countdown thread ends
 * when its screen is destroyed.
 */
package patriarch.home.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import patriarch.R;
import patriarch.home.MainActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The password login reached from the code login, and the forgotten password reset by an
 * SMS code after a wrong password.
 */
public class LoginActivityTest extends PlatformTest {

    @Test
    public void passwordLoginReachesMainScreen() throws Exception {
        LoginActivity login = passwordLogin("login-password", "secret123");
        PlatformStandIn.Request valid = host.awaitRequest("/javaApi/login/validLogin", 10000);
        // The user name is the phone typed on the code login and passed on as INPUT_PHONE.
        assertTrue(valid.body.contains("\"userName\":\"13800000000\""));
        // the password leaves the device hashed only
        assertFalse(valid.body.contains("secret123"));
        // MainActivity must be started within the 5000 ms given, and the login screen must be
        // finishing.
        assertNotNull(PlatformHost.nextStarted(MainActivity.class, 5000));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordLeadsToAResetBySmsCode() throws Exception {
        LoginActivity login = passwordLogin("login-forgot", "wrong");
        host.awaitRequest("/javaApi/login/validLogin", 10000);
        PlatformHost.runFor(300);
        // The wrong-password reply brings up this toast and makes the forgot-password link
        // visible.
        assertEquals("密码错误,输入错误3次将被锁定", ShadowToast.getTextOfLatestToast());
        View forgot = login.findViewById(R.id.login_activity_forget_pwd_tv);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        Intent next = PlatformHost.nextStarted(GetVerificationCode.class, 0);
        // CodeType 1 is the forgotten-password use of the code screen; the countdown test opens
        // the screen with the same extra.
        assertEquals(1, next.getIntExtra("CodeType", 0));

        GetVerificationCode code = Robolectric.buildActivity(GetVerificationCode.class, next).setup().get();
        ((EditText) code.findViewById(R.id.validation_code_activity_phone_et)).setText("13800000000");
        code.findViewById(R.id.validation_code_activity_ver_code_btn).performClick();
        // One tap on the code button first checks that the phone exists, then sends the code; both
        // requests carry the phone.
        assertTrue(host.awaitRequest("/api/Launch/IsExistPhone", 10000).query.contains("phone=13800000000"));
        assertTrue(host.awaitRequest("/api/Launch/SendPhoneCode", 10000).query.contains("phone=13800000000"));
        PlatformHost.runFor(300);
        ((EditText) code.findViewById(R.id.validation_code_activity_code_et)).setText("1234");
        code.findViewById(R.id.validation_code_activity_next_btn).performClick();
        // The code id c9 comes from this folder's send-code reply and is sent back together with
        // the typed code.
        assertTrue(host.awaitRequest("/api/Launch/ValidCode", 10000).query.contains("codeId=c9&code=1234"));
        Intent reset = PlatformHost.nextStarted(ResetPwdActivity.class, 5000);
        assertNotNull(reset);

        ResetPwdActivity pwd = Robolectric.buildActivity(ResetPwdActivity.class, reset).setup().get();
        ((EditText) pwd.findViewById(R.id.reset_pwd_activity_new_ed)).setText("newpass123");
        EditText confirm = pwd.findViewById(R.id.reset_pwd_activity_new_consistent_ed);
        confirm.setText("typo");
        pwd.findViewById(R.id.img_clear).performClick(); // the clear icon the screen shows beside the confirmation
        assertEquals("", confirm.getText().toString());
        confirm.setText("newpass123");
        pwd.findViewById(R.id.reset_pwd_activity_confirm_btn).performClick();
        // With matching entries the reset request is sent; a success dialog follows, and its OK
        // button sets RESULT_OK and finishes the screen.
        assertTrue(host.awaitRequest("/api/Launch/UpdatePasswordDirectly", 10000).query.contains("phone=13800000000"));
        PlatformHost.runFor(300);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功！", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlatformHost.runFor(100);
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void smsCodeCountdownEndsWithItsScreen() throws Exception {
        host = PlatformHost.start("login-forgot");
        host.launched();
        // as the password login opens it for a forgotten password
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GetVerificationCode.class).putExtra("CodeType", 1);
        ActivityController<GetVerificationCode> screen = Robolectric.buildActivity(GetVerificationCode.class, open).setup();
        GetVerificationCode code = screen.get();
        ((EditText) code.findViewById(R.id.validation_code_activity_phone_et)).setText("13800000000");
        code.findViewById(R.id.validation_code_activity_ver_code_btn).performClick();
        assertNotNull(host.awaitRequest("/api/Launch/SendPhoneCode", 10000));
        PlatformHost.runFor(300);
        // mBtnthread is the screen's countdown thread, read straight from its field once the code
        // has been sent.
        Thread countdown = code.mBtnthread;
        assertNotNull(countdown);

        // Destroying the screen must end the thread; join waits up to 2000 ms, and then the thread
        // must no longer be alive.
        screen.pause().stop().destroy();
        countdown.join(2000);
        assertFalse(countdown.isAlive());
    }

    /** The password login as the code login opens it, with the phone typed there and a password. */
    private LoginActivity passwordLogin(String folder, String password) throws Exception {
        host = PlatformHost.start(folder);
        host.launched();
        LoginByCodeActivity byCode = Robolectric.buildActivity(LoginByCodeActivity.class).setup().get();
        ((EditText) byCode.findViewById(R.id.login_eUserName)).setText("13800000000");
        byCode.findViewById(R.id.tv_code_login).performClick();
        // The code login opens the password login for a result and passes the typed phone as
        // INPUT_PHONE.
        Intent open = shadowOf(byCode).getNextStartedActivityForResult().intent;
        assertEquals("13800000000", open.getStringExtra("INPUT_PHONE"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        ((EditText) login.findViewById(R.id.login_activity_ePassWord)).setText(password);
        ((CheckBox) login.findViewById(R.id.check_growing_agreement)).setChecked(true);
        login.findViewById(R.id.login_activity_login_btn).performClick();
        return login;
    }
}
