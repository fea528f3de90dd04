package patriarch.weekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import growing.push.PushHelper;
import patriarch.JobHost;
import patriarch.R;
import patriarch.common.WebLoadingActivity;
import patriarch.common.WebLoadingView;
import patriarch.home.MainActivity;

/** A weekly-report push ("8|report|child") opens the report's page, with the main screen in front or once it starts. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyPushJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/weekly");
        // the router keeps the context it was first made with: each test's app makes its own
        patriarch.home.PlatformHost.clearStatic("growing.push.PushDistributeUtils", "instance");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The main screen in front, then the push as the push service hands it over; returns once the report was asked for. */
    static MainActivity pushWhileInFront(JobHost host, String message) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(host.app, MainActivity.class);
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        host.settle();
        shadowOf(host.app).clearNextStartedActivities();

        PushHelper.getInstance().onMessageReceived(host.app, message);
        host.idleUntil(() -> host.requested("/api/Student/GetSingleWeekReport"));
        host.settle();
        return main;
    }

    @Test
    public void opensTheReportOfThePush() throws Exception {
        MainActivity main = pushWhileInFront(host, "8|rep-7|" + JobHost.CHILD_ID);
        assertTrue(host.request("/api/Student/GetSingleWeekReport").query.contains("reportId=rep-7"));
        Activity page = host.startNext(main);
        assertTrue(page instanceof WebLoadingActivity);
        assertEquals("第7周成长周报", ((TextView) page.findViewById(R.id.ll_text)).getText().toString());
        WebLoadingView web = page.findViewById(R.id.web_loading);
        assertEquals(host.platform.baseUrl() + "/weekly/rep-7.html", shadowOf(web.mWebView).getLastLoadedUrl());
    }

    @Test
    public void aPushWhileTheAppIsClosedOpensTheReportWhenTheMainScreenStarts() throws Exception {
        // no task of the app runs: the push is kept for the main screen's start
        PushHelper.getInstance().onMessageReceived(host.app, "8|rep-7|" + JobHost.CHILD_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.idleUntil(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        assertTrue(host.request("/api/Student/GetSingleWeekReport").query.contains("reportId=rep-7"));
        assertTrue(host.startNext(main) instanceof WebLoadingActivity);
    }
}
