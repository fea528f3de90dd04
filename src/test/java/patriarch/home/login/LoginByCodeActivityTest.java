package patriarch.home.login;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvelor.data.mmkv.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.MainActivity;
import patriarch.home.PlatformHost;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: the SMS-code login sends a code, logs in and follows loginStatus.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeActivityTest {

    private PlatformHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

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
        activity.findViewById(R.id.tv_send_msg).performClick();
        PlatformStandIn.Request send = host.awaitRequest("/javaApi/register/sendMessage", 10000);
        assertNotNull(send);
        assertTrue(send.body.contains("13800000000"));
        PlatformHost.runFor(200);
        assertFalse(activity.findViewById(R.id.tv_send_msg).isEnabled());

        ((EditText) activity.findViewById(R.id.login_ePassWord)).setText("246810");
        ((CheckBox) activity.findViewById(R.id.check_growing_agreement)).setChecked(true);
        activity.findViewById(R.id.login_activity_login_btn).performClick();

        Intent next = PlatformHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        PlatformStandIn.Request sms = host.awaitRequest("/javaApi/login/smsLogin", 0);
        assertTrue(sms.body.contains("\"phone\":\"13800000000\""));
        assertTrue(sms.body.contains("\"code\":\"246810\""));
        assertFalse(LocalStorage.getToken().isEmpty());
        assertEquals("u100", GlobalVariable.getGlobalVariable().getCurrentUserId());
        assertTrue(activity.isFinishing());
    }
}
