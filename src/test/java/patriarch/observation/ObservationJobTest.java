package patriarch.observation;

import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.observation.ui.ObsChildRecordActivity;

/** Job: the child's observation guidance by field (ObsChildRecordActivity, started by the host: nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class ObservationJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("part9/obs");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheFieldsAndTheirContents() throws Exception {
        ObsChildRecordActivity a = Robolectric.buildActivity(ObsChildRecordActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        host.idleUntil(() -> tabs.getTabCount() == 2);
        assertTrue(host.request("/api/Observation/GetAbilityGuideContentList").query.contains("studentId=" + JobHost.CHILD_ID));
        assertTrue("健康".contentEquals(tabs.getTabAt(0).getText()));
        assertTrue("语言".contentEquals(tabs.getTabAt(1).getText()));
        host.settle();
        List<String> texts = JobHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("具有健康的体态")));
    }
}
