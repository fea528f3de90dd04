/*
 * Runs the family-task sign-in journey under Robolectric against the "family/familysign" data.
 * setUp opens the task detail for work w1 and waits until its one sign-in row and the task name
 * have loaded, so every test starts from a filled page. The two helpers follow the app's own taps,
 * the finish button to the sign-in editor and a sign-in row to its comment screen, and each waits
 * for that screen's first request or comment list before handing it back. Assertions read the
 * requests the host recorded for a path, by query or JSON body, alongside the texts on screen.
 */
package patriarch.familytasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import patriarch.JobHost;
import patriarch.R;

/**
 * Job: a family task's detail shows the task and the class's sign-ins; the parent signs in with a text; a
 * sign-in opens with its comments and the parent comments on it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilySignJobTest {
    private JobHost host;
    private FamilyTaskInfoActivity info;
    private RecyclerView signs;
    /**
     * Gives each test its own scratch folder, removed afterwards, which holds the copied data set
     * that showsTheSignInsCommentCountNotThePageSize changes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/familysign");
        Intent open = new Intent(host.app, FamilyTaskInfoActivity.class).putExtra(FamilyTaskInfoActivity.WORK_ID, "w1");
        info = Robolectric.buildActivity(FamilyTaskInfoActivity.class, open).setup().get();
        signs = info.findViewById(R.id.recycler_sign_list);
        TextView name = info.findViewById(R.id.tv_work_name);
        // Waiting on both the row count and the task name keeps a test from reading the page while
        // either is still empty.
        host.idleUntil(() -> signs.getAdapter().getItemCount() == 1 && name.getText().length() > 0);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The sign-in screen, as the task detail's finish button opens it, with the task's goals loaded. */
    private Activity openSignIn() throws InterruptedException {
        info.findViewById(R.id.tv_finish).performClick();
        Activity add = host.startNext(info);
        assertEquals(AddHomeTaskActivity.class, add.getClass());
        // The editor asks for the task's goals as it opens; waiting on that request hands the
        // caller a loaded screen and a request whose query can be read.
        host.idleUntil(() -> host.requested("/api/Homework/GethomeWorkTarget"));
        return add;
    }

    @Test
    public void anEmptySignInIsRefused() throws Exception {
        Activity add = openSignIn();
        // Tapping done with every field empty must show the refusal toast and stop before sending:
        // no AddHomeWorkSign request is made and the editor stays open.
        add.findViewById(com.melvelor.patriarch.R.id.tvDone).performClick();
        host.settle();
        assertEquals("请至少完善一项内容", ShadowToast.getTextOfLatestToast());
        assertFalse(host.requested("/api/Homework/AddHomeWorkSign"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void showsTheTaskAndSignsInWithAText() throws Exception {
        // The detail asks for work w1 for the host's child, so the query joins both ids in that
        // order.
        assertEquals("workId=w1&studentId=" + JobHost.CHILD_ID, host.request("/api/Homework/GetHomeworkInfo").query);
        List<String> page = JobHost.texts(info.getWindow().getDecorView());
        assertTrue(page.toString(), page.contains("亲子共读十分钟") && page.contains("进行中") && page.contains("陈老师")
                && page.contains("目标:\n1.坚持阅读") && page.contains("点击完成活动延伸"));

        Activity add = openSignIn();
        assertEquals("workId=w1", host.request("/api/Homework/GethomeWorkTarget").query);
        ((EditText) add.findViewById(R.id.et_content)).setText("读了小红帽");
        add.findViewById(com.melvelor.patriarch.R.id.tvDone).performClick();
        host.idleUntil(add::isFinishing);
        assertTrue(add.isFinishing());
        String sign = host.request("/api/Homework/AddHomeWorkSign").body;
        assertTrue(sign, sign.contains("\"WorkId\":\"w1\"") && sign.contains("读了小红帽") && sign.contains("\"StudentId\":\"" + JobHost.CHILD_ID + "\""));
    }

    /** The sign-in's detail, as a row of the task's sign-ins opens it, with its comments loaded. */
    private Activity openSignInDetail() throws InterruptedException {
        JobHost.row(signs, 0).findViewById(R.id.ll_item).performClick();
        // Idling the main looper runs any work the row's click queued before the started activity
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity detail = host.startNext(info);
        assertEquals(FamilyTaskCommentInfoActivity.class, detail.getClass());
        RecyclerView comments = detail.findViewById(R.id.recycler_comment_view);
        host.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        return detail;
    }

    @Test
    public void editsOwnSignIn() throws Exception {
        Activity detail = openSignInDetail();
        View edit = detail.findViewById(R.id.re_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        // The edit menu opens in a popup window, so its list is found through the latest popup's
        // content view rather than through the activity.
        RecyclerView entries = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(com.melvelor.patriarch.R.id.recycler_view);
        View first = JobHost.row(entries, 0);
        assertEquals("[编辑]", JobHost.texts(first).toString());
        first.performClick();
        Activity add = host.startNext(detail);
        assertEquals(AddHomeTaskActivity.class, add.getClass());
        EditText text = add.findViewById(R.id.et_content);
        assertEquals("今天读了三只小猪", text.getText().toString());
        host.idleUntil(() -> host.requested("/api/Homework/GethomeWorkTarget"));
        text.setText("今天读了两遍");
        Thread.sleep(600); // the app ignores a tap within 500 ms of the one before (ClickUtils)
        add.findViewById(com.melvelor.patriarch.R.id.tvDone).performClick();
        host.idleUntil(add::isFinishing);
        String sign = host.request("/api/Homework/EditHomeWorkSign").body;
        // Editing goes to EditHomeWorkSign and carries the sign's own Id s1, where adding carries
        // WorkId.
        assertTrue(sign, sign.contains("\"Id\":\"s1\"") && sign.contains("今天读了两遍") && sign.contains("\"StudentId\":\"child-1\""));
    }

    @Test
    public void opensASignInAndCommentsOnIt() throws Exception {
        Activity detail = openSignInDetail();
        RecyclerView comments = detail.findViewById(R.id.recycler_comment_view);
        assertEquals("signId=s1&userId=" + JobHost.USER_ID + "&studentId=" + JobHost.CHILD_ID, host.request("/api/Homework/GetHomeworkSignInfo").query);
        List<String> page = JobHost.texts(detail.getWindow().getDecorView());
        assertTrue(page.toString(), page.contains("小明") && page.contains("今天读了三只小猪"));

        ((EditText) detail.findViewById(R.id.edit_notice_content)).setText("加油");
        detail.findViewById(com.melvelor.patriarch.R.id.img_send).performClick();
        // Opening the detail made one GetCommentList request; a count of 2 means the list was
        // asked for again after the comment was sent.
        host.idleUntil(() -> host.platform.requests().stream().filter(r -> r.path.startsWith("/api/Comment/GetCommentList")).count() == 2);
        String sent = host.request("/api/Comment/AddComment").body;
        assertTrue(sent, sent.contains("\"ObjectId\":\"s1\"") && sent.contains("加油") && sent.contains("\"DynamicType\":17"));
    }

    @Test
    public void aLikedCommentIsNotTheParentOfTheNextComment() throws Exception {
        Activity detail = openSignInDetail();
        RecyclerView comments = detail.findViewById(R.id.recycler_comment_view);
        JobHost.row(comments, 0).findViewById(R.id.tvOperation).performClick(); // like 陈老师's comment
        host.idleUntil(() -> host.requested("/api/Comment/SetCommentGood"));
        ((EditText) detail.findViewById(R.id.edit_notice_content)).setText("加油");
        detail.findViewById(com.melvelor.patriarch.R.id.img_send).performClick();
        host.idleUntil(() -> host.requested("/api/Comment/AddComment"));
        String sent = host.request("/api/Comment/AddComment").body;
        // The body must carry an empty ParentId and must not contain m1, so the like tap does not
        // make the liked row the target of the next comment.
        assertTrue(sent, sent.contains("\"ParentId\":\"\"") && !sent.contains("m1"));
    }

    /** A copy of this job's data folder, for a test that serves other replies on some paths. */
    private File copyOfJobData() throws Exception {
        // The job data is read from the test classpath; new File(URI) accepts only file URIs, so
        // this needs the resources to sit in a plain directory rather than inside a jar.
        Path job = new File(JobHost.class.getResource("/family/familysign").toURI()).toPath();
        File data = folder.newFolder("familysign");
        try (Stream<Path> files = Files.walk(job)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(f)) {
                    // Each file keeps its path relative to the job root, so api/... replies land
                    // in the same place under the copy; resolving that path as a String works even
                    // if the two Paths come from different file systems.
                    Path to = data.toPath().resolve(job.relativize(f).toString());
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to);
                }
            }
        }
        return data;
    }

    @Test
    public void showsTheSignInsCommentCountNotThePageSize() throws Exception {
        // a sign-in with 23 comments, of which the first page holds 20
        File data = copyOfJobData();
        String info = new String(Files.readAllBytes(data.toPath().resolve("api/Homework/GetHomeworkSignInfo.json")), StandardCharsets.UTF_8);
        // Only the count changes and every other field of the reply is kept; the replace matches
        // the exact spacing of "CommentNum": 1, so if the copied file is written differently the
        // count stays 1 and the final check fails.
        JobHost.reply(data, "api/Homework/GetHomeworkSignInfo", info.replace("\"CommentNum\": 1", "\"CommentNum\": 23"));
        StringBuilder page = new StringBuilder();
        // Builds a JSON array of 20 top-level comments, m1 to m20, each with no children and an
        // empty ParentId; the first pass writes "[" and later ones ",", so i=1 and 2 give
        // [{...m1...},{...m2...} before the closing bracket.
        for (int i = 1; i <= 20; i++) {
            page.append(page.length() == 0 ? "[" : ",").append("{\"CommentId\":\"m").append(i)
                    .append("\",\"SenderName\":\"陈老师\",\"Content\":\"第").append(i).append("条\",\"ChildComment\":[],\"ParentId\":\"\"}");
        }
        JobHost.reply(data, "api/Comment/GetCommentList", page + "]");
        // The running host is stopped and a new one serves the altered copy, so the changed
        // replies take effect.
        host.stop();
        host = new JobHost(data);

        Activity detail = Robolectric.buildActivity(FamilyTaskCommentInfoActivity.class,
                new Intent(host.app, FamilyTaskCommentInfoActivity.class).putExtra(FamilyTaskCommentInfoActivity.TASK_ID, "s1")).setup().get();
        RecyclerView comments = detail.findViewById(R.id.recycler_comment_view);
        // 20 rows against a header of 23 shows that the header comes from CommentNum, not from the
        // number of rows loaded.
        host.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 20);
        assertEquals("23", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
    }
}
