/*
 * Sends signed GET requests through HttpUtil to a local PlatformStandIn server serving the
 * /network/reply data. It checks the two callback bases: XRequestCallBack for the
 * ResponseStatus/Data envelope and NRequestCallBack for code/data. Each anonymous subclass records
 * what reaches onXSuccess in data, and a reply whose status is not success shows a toast instead.
 * setUp stores a token valid for ten minutes, so no refresh request comes before the calls.
 */
package com.eldevio.common.mvp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.mvp.HttpUtil;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.data.mmkv.Mmkv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

/** Reply parsing of the two envelopes by XRequestCallBack (ResponseStatus/Data) and NRequestCallBack (code/data). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyCallBackTest {
    private PlatformStandIn platform;
    /**
     * Business data handed to onXSuccess, in arrival order, shared by both callback kinds.
     */
    private final List<String> data = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/network/reply").toURI()));
        Mmkv.getInstance().init(app);
        // Created before any request is signed, as in HttpUtilTokenTest; the instance itself is
        // not kept.
        new ApiHttpSign(app, platform.baseUrl() + "/api/Sign/ServerTime/%s", "app-9", "Secret");
        long exp = System.currentTimeMillis() / 1000 + 600;
        // The token expires ten minutes from now, so requests go out without a token refresh.
        LocalStorage.setToken("h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Returns once the callback has added data or a new toast has been shown, or after ten
     * seconds. The counts are taken before the call, so several calls can run in one test.
     */
    private void get(String path, com.lidroid.xutils.http.callback.RequestCallBack<String> callBack) throws InterruptedException {
        int dataBefore = data.size();
        int toastsBefore = ShadowToast.shownToastCount();
        new HttpUtil().sendSignGetAsyncRequest(platform.baseUrl() + path, callBack);
        // the reply is delivered on the main looper: either data is handed on or a message is shown
        long end = System.currentTimeMillis() + 10000;
        while (data.size() == dataBefore && ShadowToast.shownToastCount() == toastsBefore && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private XRequestCallBack x() {
        // Only onXSuccess is overridden; the base class does the parsing and shows any toast.
        return new XRequestCallBack(app) {
            @Override
            public void onXSuccess(String strResult) {
                data.add(strResult);
            }
        };
    }

    private NRequestCallBack n() {
        return new NRequestCallBack(app) {
            @Override
            public void onXSuccess(String strResult) {
                data.add(strResult);
            }
        };
    }

    @Test
    public void bothCallBacksHandTheBusinessDataOn() throws Exception {
        get("/api/Food/GetWeekFood", x());
        get("/api/Food/GetWeekFood", n());
        // Both callbacks read the reply from the same path, and both hand on data containing the
        // food entry.
        assertEquals(2, data.size());
        assertTrue(data.get(0), data.get(0).contains("\"foodName\":\"rice\""));
        assertTrue(data.get(1), data.get(1).contains("\"foodName\":\"rice\""));
    }

    @Test
    public void statusOtherThanSuccessShowsItsMessageInstead() throws Exception {
        get("/api/Food/BadSign", x());
        // Only a toast is shown for this reply; onXSuccess is not called.
        assertTrue(data.isEmpty());
        assertEquals("签名无效", ShadowToast.getTextOfLatestToast());

        get("/api/Food/ServerError", n());
        assertTrue(data.isEmpty());
        assertEquals("服务器发生错误", ShadowToast.getTextOfLatestToast());
    }
}
