package patriarch.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import patriarch.R;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: an activity record's detail is loaded from the platform for the child and shown.
 */
public class ActRecordDetailsActivityTest extends PlatformTest {

    @Test
    public void recordDetailIsShown() throws Exception {
        signedIn("actrecord");
        // as the home feed opens it (HomeAdapter: ActRecordDetailsActivity.startAct with the child and activity ids)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActRecordDetailsActivity.class)
                .putExtra(ActRecordDetailsActivity.STUDENT_ID, "s100")
                .putExtra(ActRecordDetailsActivity.ACTIVITY_ID, "a1");
        ActRecordDetailsActivity detail = Robolectric.buildActivity(ActRecordDetailsActivity.class, start).setup().get();

        PlatformStandIn.Request request = host.awaitRequest("/api/HomePage4/GetStudentCourseDetail", 10000);
        assertNotNull(request);
        assertTrue(request.query.contains("studentId=s100"));
        assertTrue(request.query.contains("activityId=a1"));
        PlatformHost.runFor(300);
        assertEquals("认识秋天", ((TextView) detail.findViewById(R.id.tvActName)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.layoutRecordNoData).getVisibility());
    }
}
