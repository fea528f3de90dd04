package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.GrowingBookMessageActivity;

/** Job: the growth messages of a yearbook batch — the teacher's photo message shown, the parent's tab empty. */
@RunWith(RobolectricTestRunner.class)
public class GrowingBookMessageJobTest extends YearbookJobTest {
    public GrowingBookMessageJobTest() {
        super("growmsg");
    }

    @Test
    public void showsTheTeachersMessageAndAnEmptyParentTab() throws Exception {
        Intent intent = new Intent(host.app, GrowingBookMessageActivity.class).putExtra("batchId", "batch-1").putExtra("classId", JobHost.CLASS_ID);
        GrowingBookMessageActivity a = Robolectric.buildActivity(GrowingBookMessageActivity.class, intent).setup().get();
        View img = a.findViewById(R.id.iv_img);
        host.idleUntil(() -> img.getVisibility() == View.VISIBLE);
        String query = host.request("/javaApi/growthBook/getGrowingBookMessageList").query;
        assertTrue(query, query.contains("classId=" + JobHost.CLASS_ID) && query.contains("batchId=batch-1")
                && query.contains("studentId=" + JobHost.CHILD_ID) && query.contains("self=false"));
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_empty).getVisibility());

        a.findViewById(R.id.rl_parent).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());
    }
}
