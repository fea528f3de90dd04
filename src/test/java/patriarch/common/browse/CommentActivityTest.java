package patriarch.common.browse;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melvelor.data.mmkv.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import patriarch.R;
import patriarch.adapter.CommentMainAdapter;
import patriarch.common.GlobalVariable;
import patriarch.common.myview.MyCommentPullListView;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dynamic detail with likes and comments: the home feed opens CommentActivity for a growth dynamic
 * (is_growing_dynamic + dynamic_id); it loads the dynamic and its comments from the platform, and a
 * tap on the like button posts the like.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private PlatformStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = PlatformStandIn.start(0, new File(getClass().getResource("/part5/comment").toURI()));
        System.setProperty("platform.url", standIn.baseUrl());
        GlobalVariable.getGlobalVariable().setApiUrl(standIn.baseUrl());
        LocalStorage.setToken(loginToken());
        standIn.clearRequests();
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("platform.url");
    }

    /** A token the platform minted (signed-in user). */
    private String loginToken() throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(standIn.baseUrl() + "/javaApi/login/validLogin").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        InputStream in = login.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(out.toString("UTF-8"));
        assertTrue(token.find());
        return token.group(1);
    }

    private void runUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean requested(String path) {
        for (PlatformStandIn.Request r : standIn.requests()) {
            if (r.path.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    private PlatformStandIn.Request request(String path) {
        for (PlatformStandIn.Request r : standIn.requests()) {
            if (r.path.startsWith(path)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + path + " in " + standIn.requests());
    }

    @Test
    public void aGrowthDynamicOpensWithItsCommentsAndCanBeLiked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("is_growing_dynamic", true);
        intent.putExtra("dynamic_id", "d-1");
        intent.putExtra("student_id", "u-1");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();

        MyCommentPullListView list = activity.findViewById(R.id.comment_main_listview);
        runUntil(() -> list.tvUserName.getText().length() > 0 && comments(list).getList().size() > 0);

        assertEquals("d-1", Uri(request("/api/Album/GetSingleHomeAlbumDynamic").query, "dynamicId"));
        assertEquals("Teacher Li", list.tvUserName.getText().toString());
        // the two top-level comments, the first with its reply
        assertEquals(2, comments(list).getList().size());
        assertEquals("Lovely!", comments(list).getList().get(0).getContent());
        assertEquals(1, comments(list).getList().get(0).getChildComment().size());
        assertEquals(View.GONE, list.layoutNoData.getVisibility());

        list.llImgGood.performClick();
        runUntil(() -> requested("/api/Good/AddGood"));
        PlatformStandIn.Request like = request("/api/Good/AddGood");
        assertEquals("POST", like.method);
        assertTrue(like.body.contains("d-1"));
    }

    private static CommentMainAdapter comments(MyCommentPullListView list) {
        ListView listView = list.getRefreshableView();
        return (CommentMainAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    }

    private static String Uri(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
