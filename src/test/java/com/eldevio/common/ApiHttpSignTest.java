/*
 * Checks ApiHttpSign's URL signing against a local server. The first signing call returns an empty
 * string and fetches the server time. The test polls ApiHttpSPUtils until the offset is stored,
 * signs again, then checks the URL's shape, its MD5 sign and its ticks.
 */
package com.eldevio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import platform.PlatformStandIn;

/** URL signing: the server-time offset is fetched first, then each URL gets /appId/sign/ticks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHttpSignTest {
    private PlatformStandIn platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    private static String md5(String s) throws Exception {
        // Produces the lowercase hex of the UTF-8 MD5, zero-padded to 32 digits because BigInteger
        // drops leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void signsWithTheServerTimeOffsetOnceItIsKnown() throws Exception {
        platform = PlatformStandIn.start(0, new File(getClass().getResource("/build/platform").toURI()));
        new ApiHttpSign(RuntimeEnvironment.getApplication(), platform.baseUrl() + "/api/Sign/ServerTime/%s", "app-9", "SeCret");
        String url = platform.baseUrl() + "/api/Child/List?classId=7";

        // No offset yet: nothing to sign with, the server time is fetched instead.
        assertEquals("", ApiHttpSign.splicingApiSignUrl(url));
        String signed = "";
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper between sleeps so the time reply is handled. After 10 seconds,
        // signed stays empty and the match below fails.
        while (signed.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            if (!ApiHttpSPUtils.get(RuntimeEnvironment.getApplication(), "share_data_sign_info", ApiHttpSign.saveTimeOffTicks, "").isEmpty()) {
                signed = ApiHttpSign.splicingApiSignUrl(url);
            }
        }
        assertEquals("GET /api/Sign/ServerTime/app-9", platform.requests().get(0).method + " " + platform.requests().get(0).path);

        // The app id, the 32-digit sign and the ticks are inserted as path segments before the
        // query.
        Matcher m = Pattern.compile(Pattern.quote(platform.baseUrl()) + "/api/Child/List/app-9/([0-9a-f]{32})/(\\d+)\\?classId=7").matcher(signed);
        assertTrue(signed, m.matches());
        long ticks = Long.parseLong(m.group(2));
        // The sign input is the secret in lower case, then the path segments lowercased and joined
        // without slashes, then the app id, the ticks and the lowercased query, here including its
        // question mark.
        assertEquals(md5("secret" + ("apichildlistapp-9" + ticks + "?classid=7")), m.group(1));

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parsing in the default zone and adding that zone's raw offset gives the expected time as
        // wall-clock milliseconds with no zone shift, daylight saving aside. The ticks must land
        // within 5 seconds of it.
        long server = f.parse("2030-01-01 08:00:00").getTime() + TimeZone.getDefault().getRawOffset();
        assertTrue("ticks " + ticks + " vs server " + server, Math.abs(ticks - server) < 5000);
    }
}
