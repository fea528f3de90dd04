package patriarch.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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

    @Test
    public void readsLikesAndComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeDynamicDetailActivity.class)
                .putExtra(NoticeDynamicDetailActivity.NOTICE_ID, "notice-1");
        NoticeDynamicDetailActivity a = Robolectric.buildActivity(NoticeDynamicDetailActivity.class, intent).setup().get();
        host.idleUntil(() -> JobHost.texts(a.getWindow().getDecorView()).contains("元旦放假通知"));
        assertTrue(host.request("/api/Notice/GetSingleNotice").query.contains("noticeId=notice-1"));
        List<String> texts = JobHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("元旦放假通知"));

        a.findViewById(R.id.img_good).performClick();
        host.idleUntil(() -> host.requested("/api/Good/AddGood"));
        JSONObject like = new JSONObject(host.request("/api/Good/AddGood").body);
        assertEquals("notice-1", like.getString("ObjectId"));
        assertEquals(JobHost.USER_ID, like.getString("UserId"));

        ((EditText) a.findViewById(R.id.edit_notice_content)).setText("收到");
        a.findViewById(R.id.img_comment_send).performClick();
        host.idleUntil(() -> host.requested("/api/Comment/AddComment"));
        JSONObject comment = new JSONObject(host.request("/api/Comment/AddComment").body);
        assertEquals("notice-1", comment.getString("ObjectId"));
        assertEquals("teacher-1", comment.getString("ObjectSenderId"));
        assertEquals("", comment.getString("ParentId"));
        assertEquals("收到", comment.getString("Content"));
    }
}
