/*
 * Drives the main screen under Robolectric up to its growth-record tab, then checks the shown
 * child's name, school and class, the order of the tab's page titles, and that picking the second
 * child on the switch screen updates that header. setUp builds a JobHost on the "school/growth"
 * data, opens the tab and keeps both the activity and the fragment in the content container;
 * tearDown stops the host after each test.
 */
package patriarch.growthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.growthrecord.fragment.GrowthRecordFragment;
import patriarch.home.MainActivity;
import patriarch.home.SwitchStudentActivity;

/** The growth-record tab of the main screen: the child's header, its pages, switching child. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTabJobTest {
    private JobHost host;
    private MainActivity main;
    private GrowthRecordFragment tab;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/growth");
        main = openGrowthTab(host);
        // The content container is read only after openGrowthTab's click, so it holds the
        // growth-record page; the cast throws if another fragment is shown.
        tab = (GrowthRecordFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    /** The main screen once the child is known, switched to the growth-record tab. */
    public static MainActivity openGrowthTab(JobHost host) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView homeName = main.findViewById(R.id.home_activity_menu_name_tv);
        // The tab is clicked only once the home header's name is non-empty, that is, after the
        // child's data has reached the home tab.
        host.idleUntil(() -> homeName.getText().length() > 0);
        main.findViewById(R.id.id_tab_communication).performClick();
        host.settle();
        return main;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads a TextView inside the tab's own view; it throws if the id is missing there or names a
     * view of another type.
     */
    private String text(int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheChildItsPagesAndSwitchesChild() throws Exception {
        assertTrue(tab.isVisible());
        assertEquals("李小雨", text(R.id.imgUserName));
        assertEquals("向日葵幼儿园 | 中二班", text(R.id.imgUserSchoolAndClass));
        TabLayout tabs = tab.getView().findViewById(R.id.tableLayout_growth);
        List<String> titles = new ArrayList<>();
        // All tab titles are gathered in order, so one string comparison checks both the names and
        // their sequence.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // the habit and motor pages carry the names the child's school gives them
        assertEquals("[出勤, 活动参与, 品格习惯, 体能发展, 成长故事, 幼儿体检, 成长纪念册]", titles.toString());

        tab.getView().findViewById(R.id.layoutTop).performClick();
        Activity choose = host.startNext(main);
        assertTrue(choose instanceof SwitchStudentActivity);
        ViewGroup children = choose.findViewById(R.id.ll_switch_student);
        // The switch list fills asynchronously; waiting for exactly two rows makes index 1 the
        // second child.
        host.idleUntil(() -> children.getChildCount() == 2);
        children.getChildAt(1).performClick();
        host.settle();
        assertEquals("李小风", text(R.id.imgUserName));
        assertEquals("向日葵幼儿园 | 小一班", text(R.id.imgUserSchoolAndClass));
    }
}
