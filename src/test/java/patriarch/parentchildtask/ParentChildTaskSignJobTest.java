/*
 * Drives the parent–child task detail screen under Robolectric, from opening task t1 to signing
 * it. The test waits for the web view to load, then checks the GetTaskInfo query and the loaded
 * page address. It taps the sign button, waits for the screen to finish, and checks the
 * AddTaskSign body and the intent that starts ChildTaskShareActivity. Each test gets its own
 * JobHost, built in setUp and stopped in tearDown; it supplies the app, the platform and the ids
 * and returns each request it saw.
 */
package patriarch.parentchildtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.parentchildtask.ui.ChildTaskShareActivity;
import patriarch.parentchildtask.ui.ParentChildTaskDetailsActivity;

/** Job: today's parent–child task opens its page; the parent signs it and is taken on to share the task. */
@RunWith(RobolectricTestRunner.class)
public class ParentChildTaskSignJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/childsign");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void signsTodaysTaskAndGoesOnToShareIt() throws Exception {
        Intent open = new Intent(host.app, ParentChildTaskDetailsActivity.class).putExtra(ParentChildTaskDetailsActivity.TASK_ID, "t1");
        ParentChildTaskDetailsActivity task = Robolectric.buildActivity(ParentChildTaskDetailsActivity.class, open).setup().get();
        WebView page = task.findViewById(R.id.web_task);
        // The page loads asynchronously, so the test polls until the web view reports a URL;
        // reading it earlier would give null.
        host.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The query pairs the task id from the intent extra with the child id that JobHost
        // supplies, in that order.
        assertEquals("taskId=t1&studentId=" + JobHost.CHILD_ID, host.request("/api/Task/GetTaskInfo").query);
        assertEquals(host.platform.baseUrl() + "/task/t1.html", shadowOf(page).getLastLoadedUrl());
        Button sign = task.findViewById(R.id.btn_task_check);
        assertEquals("签到", sign.getText().toString());

        sign.performClick();
        // Signing finishes the detail screen, so waiting for that gives the sign request time to
        // be sent before its body is read.
        host.idleUntil(task::isFinishing);
        assertTrue(task.isFinishing());
        String body = host.request("/api/Task/AddTaskSign").body;
        // Substring checks ignore field order and any other fields in the JSON body; the body
        // itself is the failure message.
        assertTrue(body, body.contains("\"TaskId\":\"t1\"") && body.contains("\"StudentId\":\"" + JobHost.CHILD_ID + "\"")
                && body.contains("\"UserId\":\"" + JobHost.USER_ID + "\""));
        Intent share = shadowOf(host.app).getNextStartedActivity();
        assertEquals(ChildTaskShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("t1", share.getStringExtra(ParentChildTaskDetailsActivity.TASK_ID));
        // The opening intent carries only TASK_ID, so the task name handed to the share screen
        // must come from the GetTaskInfo reply.
        assertEquals("一起种一盆花", share.getStringExtra(ParentChildTaskDetailsActivity.TASK_NAME));
    }
}
