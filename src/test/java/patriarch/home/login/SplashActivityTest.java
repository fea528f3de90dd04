package patriarch.home.login;

import android.app.Dialog;
import android.content.Intent;

import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.melvelor.data.mmkv.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.MainActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import patriarch.home.view.DialogPrivacy;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher asks for the privacy consent, takes the platform address from the
 * soft-version reply, then shows the guide on the first run, the main screen with a saved login and
 * the code login otherwise.
 */
public class SplashActivityTest extends PlatformTest {

    @Test
    public void firstRunGoesThroughConsentAndGuideToCodeLogin() throws Exception {
        host = PlatformHost.start("start");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // On a fresh install the launcher shows the privacy dialog first. Confirming it is what
        // lets start-up go on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPrivacy);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.imgConfirm).performClick();

        Intent next = PlatformHost.nextStartedActivity(10000);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(LocalStorage.getPolicy());
        PlatformStandIn.Request soft = host.awaitRequest("/javaApi/soft/getSoftVersion/cross", 0);
        assertNotNull(soft);
        assertTrue(soft.query.startsWith("appId="));
        assertEquals(host.standIn.baseUrl(), GlobalVariable.getGlobalVariable().getApiUrl());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.imgStartOne).performClick();
        // The guide is built directly from the launcher's intent. Its start button leads to the
        // code login.
        next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginByCodeActivity.class.getName(), next.getComponent().getClassName());

        // The guide is shown once: the next start goes straight to the code login, without asking again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Passes if no new dialog shows: either the latest dialog is still the first one, or the
        // latest is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        next = PlatformHost.nextStartedActivity(10000);
        assertEquals(LoginByCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstGetCodeAfterInstallIsSent() throws Exception {
        host = PlatformHost.start("start");
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.imgConfirm).performClick();
        assertNotNull(PlatformHost.nextStartedActivity(10000));
        // Waits for the server-time request and lets its reply settle for 300 ms before the first
        // code send on the verification screen.
        host.awaitRequest("/javaApi/homePage/getServerTime/cross", 5000);
        PlatformHost.runFor(300);

        // a new device's login: the phone verification's first "get code" sends its signed request
        Intent intent = new Intent().putExtra("PhoneNum", "13800000000");
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        verify.findViewById(R.id.btn_phone_verification).performClick();
        assertNotNull(host.awaitRequest("/api/Launch/SendPhoneCode", 10000));
    }

    @Test
    public void savedLoginGoesToMainScreen() throws Exception {
        host = PlatformHost.start("start");
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Preset stores that skip consent and the first-run guide: policy accepted, first-login
        // flag false and a saved user id of "u1". With these, the launcher goes straight to the
        // main screen.
        LocalStorage.setPolicy(true);
        SPUtils.put(app, GetResourcesUtils.getResourcesString(app, R.string.key_path_soft_info),
                GetResourcesUtils.getResourcesString(app, R.string.key_isFristLogin), false);
        SPUtils.put(app, GetResourcesUtils.getResourcesString(app, R.string.key_user_info),
                GetResourcesUtils.getResourcesString(app, R.string.key_UserId), "u1");

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = PlatformHost.nextStartedActivity(10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedConsentClosesWithoutContactingThePlatform() throws Exception {
        host = PlatformHost.start("start");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The cancel view comes from another package's R class.
        ShadowDialog.getLatestDialog().findViewById(com.melvelor.patriarch.R.id.tvCancel).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(LocalStorage.getPolicy());
        assertNull(PlatformHost.nextStartedActivity(500));
        assertTrue(host.standIn.requests().isEmpty());
    }

    @Test
    public void unreachablePlatformStillLeavesTheLauncher() throws Exception {
        host = PlatformHost.start("start");
        // platform.url still points at it, but nothing answers there any more
        host.standIn.stop();
        LocalStorage.setPolicy(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = PlatformHost.nextStartedActivity(10000);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
