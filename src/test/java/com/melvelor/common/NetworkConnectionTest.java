/*
 * Checks NetworkConnection.waitNetwork, which returns true when an upload may go ahead. Otherwise
 * it marks the UploadFileModel with a waiting state and reports through waitNetworkMobile. Each
 * test fixes the active network through the ConnectivityManager shadow, and recorder collects the
 * batch ids of the waits in waits, which JUnit creates afresh for every test method.
 */
package com.melvelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The network rule uploads wait on: Wi-Fi always, the mobile network only when uploads are not Wi-Fi-only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkConnectionTest {
    private final List<String> waits = new ArrayList<>();

    private HttpUploadCallBack recorder() {
        return new HttpUploadCallBack() {
            @Override
            public void waitNetworkMobile(String batchId, UploadFileModel data) {
                waits.add(batchId);
            }
        };
    }

    /**
     * Sets the active network to a connected, available network of the given type with subtype 0,
     * and returns the application context that waitNetwork reads it from.
     */
    private Context network(int type) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        return context;
    }

    private UploadFileModel file() {
        UploadFileModel model = new UploadFileModel("/sdcard/a.jpg");
        // The batch id is what waitNetworkMobile passes back, so waits receives "b-1".
        model.setBatchdId("b-1");
        return model;
    }

    @Test
    public void wifiOnlyUploadWaitsOnTheMobileNetwork() {
        Context context = network(ConnectivityManager.TYPE_MOBILE);
        UploadFileModel model = file();
        // true is the Wi-Fi-only flag. On mobile the call returns false, sets 等待WIFI连接 and reports
        // one wait.
        assertFalse(NetworkConnection.waitNetwork(context, true, model, recorder()));
        assertEquals(UploadState.等待WIFI连接, model.getUploadState());
        assertEquals(1, waits.size());
        assertEquals("b-1", waits.get(0));

        // without the Wi-Fi-only setting the mobile network is good enough
        assertTrue(NetworkConnection.waitNetwork(context, false, file(), recorder()));
        // The overload without the flag lets mobile through too, and neither call adds a wait, so
        // the count stays at 1.
        assertTrue(NetworkConnection.waitNetwork(context, file(), recorder()));
        assertEquals(1, waits.size());
    }

    @Test
    public void wifiIsAlwaysGoodEnough() {
        Context context = network(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkConnection.waitNetwork(context, true, file(), recorder()));
        assertTrue(waits.isEmpty());
    }

    @Test
    public void noNetworkMakesEveryUploadWait() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        UploadFileModel model = file();
        // Even the overload that accepts mobile waits here, with 等待网络连接 instead of the Wi-Fi
        // state, and the wait is still reported through waitNetworkMobile.
        assertFalse(NetworkConnection.waitNetwork(context, model, recorder()));
        assertEquals(UploadState.等待网络连接, model.getUploadState());
        assertEquals(1, waits.size());
    }
}
