/*
 * Exercises NoticeDynamicDetailActivity, opened on notice-1, against a JobHost serving the
 * "school/notice" data. The tests cover loading the notice, sending a like and a comment with
 * their JSON bodies checked, toggling the parent's own like in the likers line, and opening the
 * list of likers. Each test builds a fresh activity through open(). Replies arrive asynchronously,
 * so the tests wait with idleUntil on a request or a text. A new host is made before each test and
 * stopped after it.
 */
package patriarch.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldevio.common.utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.home.GoodListActivity;

/** Job: read a notice, like it and comment on it (NoticeDynamicDetailActivity, as the home list opens it). */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/notice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the detail screen with only the notice id extra, the way the home list opens it.
     */
    private NoticeDynamicDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDynamicDetailActivity.class)
                .putExtra(NoticeDynamicDetailActivity.NOTICE_ID, "notice-1");
        return Robolectric.buildActivity(NoticeDynamicDetailActivity.class, intent).setup().get();
    }

    @Test
    public void readsLikesAndComments() throws Exception {
        NoticeDynamicDetailActivity a = open();
        // The test waits on the title text, not just the request, so the reply is bound to the
        // views before any view is read.
        host.idleUntil(() -> JobHost.texts(a.getWindow().getDecorView()).contains("元旦放假通知"));
        assertTrue(host.request("/api/Notice/GetSingleNotice").query.contains("noticeId=notice-1"));
        List<String> texts = JobHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("元旦放假通知"));

        Thread.sleep(600); // the app ignores a tap within 500 ms of the one before (ClickUtils)
        a.findViewById(R.id.img_good).performClick();
        host.idleUntil(() -> host.requested("/api/Good/AddGood"));
        // The like is sent as a JSON body. ObjectId is the notice and UserId is the host's fixed
        // user.
        JSONObject like = new JSONObject(host.request("/api/Good/AddGood").body);
        assertEquals("notice-1", like.getString("ObjectId"));
        assertEquals(JobHost.USER_ID, like.getString("UserId"));

        ((EditText) a.findViewById(R.id.edit_notice_content)).setText("收到");
        a.findViewById(R.id.img_comment_send).performClick();
        host.idleUntil(() -> host.requested("/api/Comment/AddComment"));
        JSONObject comment = new JSONObject(host.request("/api/Comment/AddComment").body);
        assertEquals("notice-1", comment.getString("ObjectId"));
        // The Intent does not carry ObjectSenderId, so it must come from the loaded notice.
        assertEquals("teacher-1", comment.getString("ObjectSenderId"));
        // A top-level comment sends an empty ParentId rather than leaving the field out.
        assertEquals("", comment.getString("ParentId"));
        assertEquals("收到", comment.getString("Content"));
    }

    @Test
    public void unlikingTakesTheParentOffTheLikers() throws Exception {
        // Stores the parent's relation name in preferences before the screen opens, so the likers
        // line can put that name in front once the parent likes.
        SPUtils.put(host.app, host.app.getString(R.string.key_user_info), host.app.getString(R.string.key_RelationName), "妈妈");
        NoticeDynamicDetailActivity a = open();
        TextView likers = a.findViewById(R.id.tv_add_good_teacher);
        host.idleUntil(() -> likers.getText().toString().equals("王老师等1人觉得赞"));
        a.findViewById(R.id.img_good).performClick();
        host.idleUntil(() -> likers.getText().toString().contains("妈妈"));
        // The like puts the parent first and raises the count from 1 to 2.
        assertEquals("妈妈、王老师等2人觉得赞", likers.getText().toString());
        Thread.sleep(600); // a second tap, not a double tap
        a.findViewById(R.id.img_good).performClick();
        // The second tap is an unlike, so the test waits for the count to fall back to 1.
        host.idleUntil(() -> likers.getText().toString().endsWith("等1人觉得赞"));
        assertEquals("王老师等1人觉得赞", likers.getText().toString());
    }

    @Test
    public void theLikersOpenTheListOfWhoLikedIt() throws Exception {
        NoticeDynamicDetailActivity a = open();
        host.idleUntil(() -> JobHost.texts(a.getWindow().getDecorView()).contains("王老师等1人觉得赞"));
        a.findViewById(R.id.tv_add_good_teacher).performClick();
        // Tapping the likers line starts GoodListActivity with the notice id under the dynamic_id
        // key.
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notice-1", next.getStringExtra("dynamic_id"));
    }
}
