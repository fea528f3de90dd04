package patriarch.more.safecard;

import android.Manifest;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.home.MainActivity;
import patriarch.home.activity.EquipmentManagerActivity;
import patriarch.more.MoreHost;
import patriarch.yearbook.ui.LoadingYearBookWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's scan button: the scan screen (BindCardActivity) opens the menu a scanned
 * growth-book code names, and any other text as a web page.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardActivityTest {

    private MoreHost host;
    private MainActivity main;

    @After
    public void tearDown() {
        host.stop();
    }

    /** The scan screen as the home tab's scan button opens it, camera allowed. */
    private BindCardActivity openScan() throws Exception {
        if (main == null) {
            host = new MoreHost("me");
            shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MoreHost.pump(300);
        }
        shadowOf(host.app).clearNextStartedActivities();
        main.findViewById(R.id.iv_qr).performClick();
        return host.startNext(BindCardActivity.class);
    }

    /** The text as the camera's decoder hands it to the screen. */
    private static boolean scanned(BindCardActivity scan, String text) {
        return scan.onScanResultCallback(new Result(text, text.getBytes(), null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void aMenuCodeOpensThatMenuAndOtherTextAWebPage() throws Exception {
        BindCardActivity scan = openScan();
        // menu 1 (device management) of book b-7, page 3
        scanned(scan, "growing|bookJump|1&b-7&3&board&news-1");
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(EquipmentManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());


        scan = openScan();
        String page = host.standIn.baseUrl() + "/book/page.html";
        scanned(scan, page);
        next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LoadingYearBookWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("htmlNetPath"));
    }
}
