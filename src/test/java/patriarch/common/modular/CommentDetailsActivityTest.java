package patriarch.common.modular;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.SPUtils;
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
import patriarch.common.GlobalVariable;
import patriarch.common.modular.adapter.CommentAdapter;
import patriarch.notice.mvp.model.CommentModel;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comment with its replies: CommentDetailsActivity loads one comment and shows it with its replies. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsActivityTest {

    private PlatformStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = PlatformStandIn.start(0, new File(getClass().getResource("/part5/comment-detail").toURI()));
        System.setProperty("platform.url", standIn.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        GlobalVariable.getGlobalVariable().setApiUrl(standIn.baseUrl());
        SPUtils.put(app, app.getString(R.string.key_user_info), app.getString(R.string.key_UserId), "u-1");
        LocalStorage.setToken(loginToken());
        standIn.clearRequests();
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("platform.url");
    }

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

    @Test
    public void aCommentOpensWithItsReplies() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailsActivity.class);
        intent.putExtra(CommentDetailsActivity.COMMENT_ID, "c-1");
        intent.putExtra(CommentDetailsActivity.NOTICE_ID, "n-1");
        intent.putExtra(CommentDetailsActivity.SENDER_ID, "p-2");
        CommentDetailsActivity activity = Robolectric.buildActivity(CommentDetailsActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(com.melvelor.patriarch.R.id.recycler_view);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        runUntil(() -> adapter.getMds().size() > 0);

        PlatformStandIn.Request asked = standIn.requests().get(0);
        assertEquals("/api/Comment/GetCommentInfo", asked.path);
        assertTrue(asked.query.contains("commentId=c-1"));
        assertTrue(asked.query.contains("userId=u-1"));
        CommentModel shown = adapter.getMds().get(0);
        assertEquals("Lovely!", shown.getContent());
        assertEquals(1, shown.getChildComment().size());
        assertEquals("Thanks", shown.getChildComment().get(0).getContent());
    }
}
