/*
 * Drives HttpUtil.sendSignGetAsyncRequest against a local PlatformStandIn HTTP server and checks
 * when the stored login token is refreshed before the request goes out. start points SoftMethod's
 * hosts at that server through platform.url, initialises Mmkv before LocalStorage is used, and
 * creates ApiHttpSign with the server's time endpoint. Each test then stores a token, sends one
 * request and pumps the main looper until a callback or event arrives. The server's recorded
 * requests show which calls were made, in which order and with which headers.
 */
package com.eldevio.common.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.eldevio.common.ApiHttpSign;
import com.eldevio.common.model.SkipLoginPageMsg;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.data.mmkv.Mmkv;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

/** The token rules of the xUtils layer (com.eldevio.common.mvp.HttpUtil) against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilTokenTest {
    /**
     * Set by start and stopped in tearDown; it stays null when a test fails before start, hence
     * the null check there.
     */
    private PlatformStandIn platform;
    /**
     * Callback outcomes in arrival order, as "success <body>" or "failure <msg>".
     */
    private final List<String> calls = new ArrayList<>();

    private void start(String data) throws Exception {
        // Port 0 lets the server take any free port; the named folder under /build/ on the test
        // classpath ("platform" or "refusing") selects the data the server answers with.
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/build/" + data).toURI()));
        // Set before any request is sent, because SoftMethod reads it at call time; this also
        // sends the refresh call to this server.
        System.setProperty("platform.url", platform.baseUrl());
        Mmkv.getInstance().init(RuntimeEnvironment.getApplication());
        // The instance is not kept; "app-9" is the platId that the refresh body is later checked
        // to carry.
        new ApiHttpSign(RuntimeEnvironment.getApplication(), platform.baseUrl() + "/api/Sign/ServerTime/%s", "app-9", "Secret");
    }

    @After
    public void tearDown() {
        System.clearProperty("platform.url");
        if (platform != null) platform.stop();
    }

    private static String token(long secondsFromNow) {
        // exp is in seconds since the epoch; e.g. 600 gives a token that expires ten minutes from
        // now.
        long exp = System.currentTimeMillis() / 1000 + secondsFromNow;
        // The header and signature parts are fixed text, and the payload uses standard padded
        // Base64, unlike the URL-safe payload of the last test.
        return "h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP) + ".s";
    }

    private RequestCallBack<String> recorder() {
        return new RequestCallBack<String>() {
            @Override public void onSuccess(ResponseInfo<String> info) { calls.add("success " + info.result); }
            @Override public void onFailure(HttpException e, String msg) { calls.add("failure " + msg); }
        };
    }

    /**
     * Replies are posted to the main looper, which Robolectric runs only when idled, so this
     * alternates idling and short sleeps while the network thread works and gives up after ten
     * seconds. The final idle delivers work posted just as the condition turned true; a timeout
     * does not fail here, the following assertions do.
     */
    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> paths() {
        List<String> p = new ArrayList<>();
        // Each recorded request as "METHOD path", in the order the server received them.
        for (PlatformStandIn.Request r : platform.requests()) p.add(r.method + " " + r.path);
        return p;
    }

    @Test
    @Config(instrumentedPackages = {"com.eldevio.common.mvp"})
    public void expiringTokenIsRefreshedThenTheRequestCarriesTheNewToken() throws Exception {
        start("platform");
        String old = com.melvelor.http.HttpManagerTokenTest.loginTokenAboutToExpire(platform);
        LocalStorage.setToken(old);

        new HttpUtil().sendSignGetAsyncRequest(platform.baseUrl() + "/api/Child/GetInfo", recorder());
        idleUntil(() -> calls.size() == 1);

        // Exactly two requests, with the refresh first: the original call waits until the refresh
        // has finished.
        assertEquals(List.of("POST /javaApi/login/refreshToken", "GET /api/Child/GetInfo"), paths());
        PlatformStandIn.Request refresh = platform.requests().get(0);
        // The refresh body is JSON carrying the old token and the platId passed to ApiHttpSign.
        assertTrue(refresh.body, refresh.body.contains("\"oldToken\":\"" + old + "\""));
        assertTrue(refresh.body, refresh.body.contains("\"platId\":\"app-9\""));
        String renewed = LocalStorage.getToken();
        assertNotEquals(old, renewed);
        // The new token is saved in LocalStorage and then sent in the Auth header of the original
        // request.
        assertEquals(renewed, platform.requests().get(1).headers.get("Auth"));
        // "Mia" comes from the server's data for GetInfo, so the success body is the real reply.
        assertTrue(calls.get(0), calls.get(0).startsWith("success ") && calls.get(0).contains("Mia"));
    }

    @Test
    public void validTokenIsSentAsIs() throws Exception {
        start("platform");
        String valid = token(600);
        LocalStorage.setToken(valid);

        new HttpUtil().sendSignGetAsyncRequest(platform.baseUrl() + "/api/Child/GetInfo", recorder());
        idleUntil(() -> calls.size() == 1);

        // A token with ten minutes left causes no refresh call and is sent unchanged.
        assertEquals(List.of("GET /api/Child/GetInfo"), paths());
        assertEquals(valid, platform.requests().get(0).headers.get("Auth"));
    }

    public static class LoginPageListener {
        final List<Object> seen = new ArrayList<>();
        @Subscribe public void on(SkipLoginPageMsg msg) { seen.add(msg); }
    }

    @Test
    public void refusedRefreshDropsTheRequestAndAsksForTheLoginPage() throws Exception {
        start("refusing");
        // An empty token forces a refresh, which the "refusing" server data turns down.
        LocalStorage.setToken("");
        LoginPageListener listener = new LoginPageListener();
        EventBus.getDefault().register(listener);
        try {
            new HttpUtil().sendSignGetAsyncRequest(platform.baseUrl() + "/api/Child/GetInfo", recorder());
            // Waits for the login-page event rather than for a callback, because no callback is
            // expected.
            idleUntil(() -> !listener.seen.isEmpty());
        } finally {
            // Unregistered in finally so that a failing wait does not leave the listener on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(1, listener.seen.size());
        assertEquals(List.of("POST /javaApi/login/refreshToken"), paths());
        // The original request is never sent, and the callback gets neither success nor failure.
        assertEquals(List.of(), calls);
    }

    @Test
    public void validTokenWithAUrlSafePayloadIsSentAsIs() throws Exception {
        start("platform");
        // a JWT payload is URL-safe Base64: this one holds '_'
        long exp = System.currentTimeMillis() / 1000 + 600;
        // The encoded payload must contain '_', which standard Base64 never produces, so this
        // token can only be read by a URL-safe decoder; padding is also left off.
        String payload = Base64.encodeToString(("{\"exp\":" + exp + ",\"sub\":\"??\"}").getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        assertTrue(payload, payload.contains("_"));
        String valid = "h." + payload + ".s";
        LocalStorage.setToken(valid);

        new HttpUtil().sendSignGetAsyncRequest(platform.baseUrl() + "/api/Child/GetInfo", recorder());
        idleUntil(() -> calls.size() == 1);

        // No refresh call here either: the expiry is read from the URL-safe, unpadded payload as
        // well.
        assertEquals(List.of("GET /api/Child/GetInfo"), paths());
        assertEquals(valid, platform.requests().get(0).headers.get("Auth"));
    }
}
