/*
 * Runs a weekly-report push against the "school/weekly-refused" data. It reuses
 * WeeklyPushJobTest.pushWhileInFront, which clears earlier started activities before the push and
 * returns once the report request was sent. The test then checks that the request named the report
 * and that no activity was started after it.
 */
package patriarch.weekly;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;

/** A weekly push whose report the platform refuses opens no page. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyPushRulesTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/weekly-refused");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aRefusedReportOpensNothing() throws Exception {
        WeeklyPushJobTest.pushWhileInFront(host, "8|rep-gone|" + JobHost.CHILD_ID);
        assertTrue(host.request("/api/Student/GetSingleWeekReport").query.contains("reportId=rep-gone"));
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }
}
