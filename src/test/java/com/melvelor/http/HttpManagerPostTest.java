/*
 * Posts a JSON body through HttpManager to a PlatformStandIn server started from the /network/http
 * test resources, then checks the single recorded request and the callback order. Storage, the
 * token and HttpConfig are set up before the post, and the test polls the main looper until the
 * callbacks arrive.
 */
package com.melvelor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.melvelor.data.mmkv.LocalStorage;
import com.melvelor.data.mmkv.Mmkv;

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

/** A JSON post through the okhttp layer (HttpManager / OkhttpManager) against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerPostTest {
    /**
     * Started inside the test and stopped in tearDown.
     */
    private PlatformStandIn platform;
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void jsonBodyIsPostedWithTheTokenAndTheReplyHandedOn() throws Exception {
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/network/http").toURI()));
        // Storage is initialised first, since the token is saved below before the post.
        Mmkv.getInstance().init(RuntimeEnvironment.getApplication());
        // The refresh endpoint is on the same server, so a refresh before the post would show up
        // as a second recorded request.
        HttpConfig.init("app-1", platform.baseUrl() + "/javaApi/login/refreshToken");
        long exp = System.currentTimeMillis() / 1000 + 3600;
        // A three-part token whose middle part is unpadded Base64 JSON carrying exp one hour ahead
        // in epoch seconds, i.e. now plus 3600.
        String token = "h." + Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(), Base64.NO_WRAP | Base64.NO_PADDING) + ".s";
        LocalStorage.setToken(token);

        String json = "{\"albumName\":\"Summer\"}";
        HttpManager.getInstance().post(platform.baseUrl() + "/api/Album/Add", json, new HttpCallBack() {
            @Override public void onStart() { }
            @Override public void onSuccess(String result) { calls.add("success " + result); }
            @Override public void onError(int code, String message) { calls.add("error " + code); }
            @Override public void onFinish() { calls.add("finish"); }
        });
        // Waits up to 10 seconds for two entries: a success or error, then finish. onStart records
        // nothing.
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() < 2 && System.currentTimeMillis() < end) {
            // Idles the main looper on each pass so that callbacks posted there run, with a short
            // sleep between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one request reached the server, so the unexpired token caused no refresh call.
        assertEquals(1, platform.requests().size());
        PlatformStandIn.Request request = platform.requests().get(0);
        assertEquals("POST", request.method);
        assertEquals(json, request.body);
        assertTrue(request.headers.toString(), String.valueOf(request.headers).contains("application/json"));
        // The token is sent unchanged in the Auth header.
        assertEquals(token, request.headers.get("Auth"));
        // The reply body from the resources is passed on whole, and success comes before finish.
        assertTrue(calls.toString(), calls.get(0).startsWith("success ") && calls.get(0).contains("\"albumId\":\"a-7\""));
        assertEquals("finish", calls.get(1));
    }
}
