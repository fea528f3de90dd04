/*
 * Checks the update offer on a signed-in main screen. Returning from the background triggers a
 * soft-version request carrying the user id. The reply is offered as a DialogUpdateApp fragment,
 * and cancelling it stores the must-auto flag and the version number. A round trip through another
 * screen of the app is not a return to the foreground, so it must not send a new check.
 */
package patriarch.home.login;

import android.content.ComponentCallbacks2;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melvelor.data.mmkv.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import patriarch.R;
import patriarch.home.MainActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import patriarch.alert.ui.AlertActivity;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Back in the foreground on the main screen, the app asks the platform for a newer version
 * and offers it; declining an optional update remembers the version.
 */
public class UpdateCheckTest extends PlatformTest {

    @Test
    public void newerVersionIsOfferedOnReturnToTheForeground() throws Exception {
        signedIn("update");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PlatformHost.runFor(300);

        // Trimming memory with the UI-hidden level, then stopping and restarting the activity, is
        // how the test moves the app to the background and back.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.pause().stop();
        controller.restart().resume();

        PlatformStandIn.Request check = host.awaitRequest("/javaApi/soft/getSoftVersion/cross", 10000);
        assertNotNull(check);
        assertTrue(check.query.contains("userId=s100"));
        DialogFragment offer = null;
        // The offer appears asynchronously. This polls in 50 ms steps, at most 100 times, for the
        // fragment by its tag.
        for (int i = 0; i < 100 && offer == null; i++) {
            PlatformHost.runFor(50);
            offer = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("DialogUpdateApp");
        }
        assertNotNull(offer);
        PlatformHost.runFor(100);
        View dialog = offer.getView();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_content_log)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.tv_update_progress)).getText().toString());

        // Cancelling the offer stores 999, the version number the test expects from the reply, and
        // sets the must-auto flag.
        dialog.findViewById(R.id.tv_update_cancel).performClick();
        assertTrue(LocalStorage.getIsMustAuto());
        assertEquals(999, LocalStorage.getVersionNum());

        // back on the main screen from another screen, the app never left the foreground: no new check
        host.standIn.clearRequests();
        // The other screen is resumed before the main screen stops. No UI-hidden trim is sent, so
        // the return to the main screen must not ask for the version again.
        ActivityController<AlertActivity> other = Robolectric.buildActivity(AlertActivity.class).setup();
        controller.pause().stop();
        other.pause();
        controller.restart().resume();
        other.stop().destroy();
        PlatformHost.runFor(500);
        assertNull(host.awaitRequest("/javaApi/soft/getSoftVersion/cross", 0));
    }
}
