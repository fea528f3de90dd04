/*
 * Tests the menu pager of the parents'-work tab, which holds two pages of entry grids with five
 * and then four entries. At first the articles entry is highlighted and its fragment is shown. The
 * entry helper finds a label by its text on a given page; the other parents'-work tests use it
 * too, and clicking the label's parent row switches the tab's child fragment. The test moves from
 * articles to the questionnaire on page 0, then pages over to corner sharing on page 1. After each
 * tap it checks which fragment is visible and which label carries the highlight colour.
 */
package patriarch.parentswork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import patriarch.JobHost;
import patriarch.R;
import patriarch.article.ui.EducationFragment;
import patriarch.parentswork.widget.ParentsWorkItemFragment;
import patriarch.parentswork.widget.child.corner_share.CornerShareFragment;
import patriarch.questionnaire.ui.QuestionSetFragment;

/**
 * Job: the parents'-work tab's menu pager: two pages of entries (five, then four), the articles entry chosen
 * first; tapping an entry shows its content in place of the last and moves the highlight, across pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentsWorkMenuJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/survey");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The entry of that name on the menu page, laid out. */
    static TextView entry(ParentsWorkFragment work, int page, String name) {
        // The page number indexes getItemFragments: 0 for the first menu page and 1 for the
        // second.
        RecyclerView grid = ((ParentsWorkItemFragment) work.getItemFragments().get(page)).getView().findViewById(R.id.recycler_item_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView label = JobHost.row(grid, i).findViewById(R.id.tv_name);
            // contentEquals compares characters with the label's CharSequence, so a text that is
            // not a String still matches.
            if (name.contentEquals(label.getText())) return label;
        }
        // A missing name fails the test at once, naming the page searched, rather than returning
        // null.
        throw new AssertionError("no entry " + name + " on page " + page);
    }

    @Test
    public void entriesSwitchTheContent() throws Exception {
        ParentsWorkFragment work = host.openWorkTab();
        // Nine entries split five and four give exactly two pager pages.
        assertEquals(2, work.viewPage.getAdapter().getCount());
        RecyclerView first = ((ParentsWorkItemFragment) work.getItemFragments().get(0)).getView().findViewById(R.id.recycler_item_view);
        assertEquals(Arrays.asList("育儿文章", "交流", "班级V课", "活动延伸", "调查问卷"), JobHost.texts(first));
        // A chosen entry takes its own colour, while unchosen ones use #333333, as the later
        // checks show.
        assertEquals(Color.parseColor("#FF37DDB3"), entry(work, 0, "育儿文章").getCurrentTextColor());
        assertTrue(JobHost.fragment(work.getChildFragmentManager(), EducationFragment.class).isVisible());

        ((View) entry(work, 0, "调查问卷").getParent()).performClick();
        // Applies the fragment swap from the tap before visibility is checked.
        work.getChildFragmentManager().executePendingTransactions();
        assertTrue(JobHost.fragment(work.getChildFragmentManager(), QuestionSetFragment.class).isVisible());
        assertFalse(JobHost.fragment(work.getChildFragmentManager(), EducationFragment.class).isVisible());
        assertEquals(Color.parseColor("#FFB37BFD"), entry(work, 0, "调查问卷").getCurrentTextColor());
        // Each entry has its own highlight colour, so the articles entry returning to #333333
        // shows that the highlight moved rather than being added.
        assertEquals(Color.parseColor("#333333"), entry(work, 0, "育儿文章").getCurrentTextColor());

        work.viewPage.setCurrentItem(1);
        // The page change must take effect before the indicators and the second grid are read.
        host.settle();
        assertEquals(View.VISIBLE, work.getView().findViewById(R.id.c_right_indicator).getVisibility());
        assertEquals(View.GONE, work.getView().findViewById(R.id.c_left_indicator).getVisibility());
        RecyclerView second = ((ParentsWorkItemFragment) work.getItemFragments().get(1)).getView().findViewById(R.id.recycler_item_view);
        // Row 0 is fetched, and its result dropped, before the texts are read, so the second
        // grid's rows exist when they are collected.
        JobHost.row(second, 0);
        assertEquals(Arrays.asList("绘本分享", "课程分享", "环创分享", "区角分享"), JobHost.texts(second));
        ((View) entry(work, 1, "区角分享").getParent()).performClick();
        work.getChildFragmentManager().executePendingTransactions();
        assertTrue(JobHost.fragment(work.getChildFragmentManager(), CornerShareFragment.class).isVisible());
        assertFalse(JobHost.fragment(work.getChildFragmentManager(), QuestionSetFragment.class).isVisible());
        assertEquals(Color.parseColor("#FF8BC03A"), entry(work, 1, "区角分享").getCurrentTextColor());
        // The highlight crosses pages: choosing an entry on page 1 resets the one chosen on page
        // 0.
        assertEquals(Color.parseColor("#333333"), entry(work, 0, "调查问卷").getCurrentTextColor());
    }
}
