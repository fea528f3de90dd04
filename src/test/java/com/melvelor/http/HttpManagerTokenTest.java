/*
 * Checks how HttpManager handles tokens, against a PlatformStandIn server started for each test on
 * a free port over the build/platform data folder. setUp also initialises the Mmkv store and
 * points HttpConfig at that server's refresh path, with platform id "app-1". Each test stores a
 * token through LocalStorage and sends one request with a recorder callback, which appends to the
 * shared calls list. It then runs the main looper until the expected number of callbacks arrive
 * and compares the server's request log, in order, with either refresh-then-call or the call
 * alone.
 */
package com.melvelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.data.mmkv.Mmkv;
import com.melvelor.http.token.TokenInvalidMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import platform.PlatformStandIn;

/** The token rules of the okhttp layer (HttpManager / OkhttpManager / OkhttpInterceptor) against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTokenTest {
    private PlatformStandIn platform;
    /**
     * Written by the recorder's callbacks and counted by awaitCallbacks; the looping test clears
     * it before each case.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; if the folder is not on the test class path,
        // getResource returns null and toURI throws.
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/build/platform").toURI()));
        Mmkv.getInstance().init(RuntimeEnvironment.getApplication());
        // With this URL the refresh shows up in the request log as "POST
        // /javaApi/login/refreshToken", and the refresh body carries the platId "app-1".
        HttpConfig.init("app-1", platform.baseUrl() + "/javaApi/login/refreshToken");
    }

    @After
    public void tearDown() {
        // Stopping after every test means each test starts with a new server and an empty request
        // log.
        platform.stop();
    }

    /** A JWT-shaped token whose payload expires the given number of seconds from now. */
    private static String token(long secondsFromNow) {
        // The exp value is in seconds: with a clock reading of 5,000 ms and secondsFromNow 120,
        // exp is 5 + 120 = 125.
        long exp = System.currentTimeMillis() / 1000 + secondsFromNow;
        String payload = Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP | Base64.NO_PADDING);
        // Only the middle segment holds data; the first and last segments are fixed single
        // letters.
        return "h." + payload + ".s";
    }

    /** As token, but its payload in the URL-safe alphabet holds '-' or '_', as JWT payloads often do. */
    private static String urlSafeToken(long secondsFromNow) {
        long exp = System.currentTimeMillis() / 1000 + secondsFromNow;
        // Each pass adds one more 'a' to sub, which shifts where the "~~~" bytes fall in the
        // encoding; the loop has no bound other than the check below.
        for (String pad = ""; ; pad += "a") {
            String payload = Base64.encodeToString(("{\"exp\":" + exp + ",\"sub\":\"" + pad + "~~~\"}").getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if (payload.contains("-") || payload.contains("_")) return "h." + payload + ".s";
        }
    }

    /**
     * Records only the success body, the error code and finish, so each completed call adds
     * exactly two entries.
     */
    private HttpCallBack recorder() {
        return new HttpCallBack() {
            @Override public void onStart() { }
            @Override public void onSuccess(String json) { calls.add("success " + json); }
            @Override public void onError(int code, String message) { calls.add("error " + code); }
            @Override public void onFinish() { calls.add("finish"); }
        };
    }

    /**
     * Polls for up to 10 s of real time, running queued main-looper work on each pass; the
     * exact-count assert fails both on a timeout and on extra callbacks.
     */
    private void awaitCallbacks(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(n, calls.size());
    }

    private List<String> paths() {
        List<String> p = new ArrayList<>();
        for (PlatformStandIn.Request r : platform.requests()) p.add(r.method + " " + r.path);
        return p;
    }

    /**
     * A token the stand-in minted at login (it refreshes only its own tokens), with the app's clock set to one
     * minute before its expiry (HttpUtilTokenTest uses it too): System.currentTimeMillis in the instrumented package reads Robolectric's clock.
     */
    public static String loginTokenAboutToExpire(PlatformStandIn platform) throws Exception {
        // HttpURLConnection sends a GET by default, and the token taken from the reply is the
        // first "token" field the regex finds.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(platform.baseUrl() + "/javaApi/login/Login").openConnection();
        String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"token\":\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, m.find());
        String minted = m.group(1);
        String payload = new String(Base64.decode(minted.split("\\.")[1], Base64.DEFAULT));
        // If the payload has no "exp" field, replaceAll leaves the payload unchanged and parseLong
        // throws.
        long exp = Long.parseLong(payload.replaceAll(".*\"exp\":(\\d+).*", "$1"));
        // This moves the app's clock to one minute before expiry. Example: with exp 10,000 s and
        // uptime 2,000 ms, it advances by 10,000,000 − 60,000 − 2,000 = 9,938,000 ms, so the clock
        // reads 9,940,000 ms.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(exp * 1000 - 60000 - android.os.SystemClock.uptimeMillis()));
        // Clearing the log here keeps the login request out of the caller's paths().
        platform.clearRequests();
        return minted;
    }

    @Test
    @Config(instrumentedPackages = {"com.melvelor.http"})
    public void expiringTokenIsRefreshedBeforeTheRequestWhichCarriesTheNewToken() throws Exception {
        String old = loginTokenAboutToExpire(platform);
        LocalStorage.setToken(old);

        HttpManager.getInstance().get(platform.baseUrl() + "/api/Child/GetInfo", recorder());
        awaitCallbacks(2);

        assertEquals(List.of("POST /javaApi/login/refreshToken", "GET /api/Child/GetInfo"), paths());
        PlatformStandIn.Request refresh = platform.requests().get(0);
        assertTrue(refresh.body, refresh.body.contains("\"oldToken\":\"" + old + "\""));
        assertTrue(refresh.body, refresh.body.contains("\"platId\":\"app-1\""));
        String renewed = LocalStorage.getToken();
        assertTrue(!renewed.equals(old));
        // The call carries the renewed stored token in its Auth header, so the refresh must have
        // stored the new token before the call was built.
        assertEquals(renewed, platform.requests().get(1).headers.get("Auth"));
        assertTrue(calls.get(0), calls.get(0).startsWith("success ") && calls.get(0).contains("\"childName\":\"Mia\""));
        assertEquals("finish", calls.get(1));
    }

    @Test
    public void refreshOnlyWhenMissingMalformedOrWithinThreeMinutesOfExpiry() throws Exception {
        // Measured against three minutes (180 s), tokens with 3600 s and 240 s left stay as they
        // are and 120 s triggers a refresh. Unreadable or empty tokens also trigger a refresh.
        // This test uses the real clock, and so does token().
        String[][] cases = {
                {token(3600), "no refresh"},
                {token(240), "no refresh"},
                {token(120), "refresh"},
                {urlSafeToken(3600), "no refresh"},
                {urlSafeToken(120), "refresh"},
                {"not-a-jwt", "refresh"},
                {"", "refresh"},
        };
        for (String[] c : cases) {
            // All cases share one server and one calls list, so both are reset before each case.
            platform.clearRequests();
            calls.clear();
            LocalStorage.setToken(c[0]);
            HttpManager.getInstance().post(platform.baseUrl() + "/api/Child/GetInfo", "{}", recorder());
            awaitCallbacks(2);
            List<String> expected = c[1].equals("refresh")
                    ? List.of("POST /javaApi/login/refreshToken", "POST /api/Child/GetInfo")
                    : List.of("POST /api/Child/GetInfo");
            // c[0] is used as the message, so a failure shows which token broke the rule.
            assertEquals(c[0], expected, paths());
        }
    }

    public static class InvalidListener {
        final List<Boolean> seen = new ArrayList<>();
        @Subscribe public void on(TokenInvalidMsg msg) { seen.add(msg.isInvalid); }
    }

    @Test
    public void code1000011ReportsTheTokenInvalidAndFailsTheCall() throws Exception {
        // A token with an hour left avoids a refresh, so only the call itself reaches the server.
        LocalStorage.setToken(token(3600));
        InvalidListener listener = new InvalidListener();
        EventBus.getDefault().register(listener);
        try {
            HttpManager.getInstance().get(platform.baseUrl() + "/api/Session/Expired", recorder());
            awaitCallbacks(2);
        } finally {
            // Unregistering in finally keeps the listener off the default bus for later tests even
            // when the wait fails.
            EventBus.getDefault().unregister(listener);
        }
        // Exactly one event must arrive, and its flag must be true.
        assertEquals(List.of(true), listener.seen);
        assertEquals(List.of("error 1000011", "finish"), calls);
    }
}
