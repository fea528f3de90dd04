/*
 * Opens ChildRecipesActivity against the school/recipes data served through JobHost. It checks
 * that the day's food request carries JobHost's school and class ids, then that the two meal rows
 * show their names and a dish.
 */
package patriarch.recipes;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import platform.PlatformStandIn;

/** Job: the class's recipes of the chosen day (ChildRecipesActivity, opened from the home page). */
@RunWith(RobolectricTestRunner.class)
public class RecipesJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/recipes");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTodaysMeals() throws Exception {
        ChildRecipesActivity a = Robolectric.buildActivity(ChildRecipesActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_recipes_view);
        // The adapter may not be set yet just after setup, so the wait checks for null before
        // counting two rows.
        host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        PlatformStandIn.Request r = host.request("/javaApi/cook/getFoodDayList");
        assertTrue(r.query, r.query.contains("schoolId=" + JobHost.SCHOOL_ID));
        assertTrue(r.query, r.query.contains("classId=" + JobHost.CLASS_ID));
        // AT_MOST 4000 lets the list take its own height. Laying it out at that height binds every
        // row so JobHost.texts can collect their texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<String> texts = JobHost.texts(list);
        assertTrue(texts.toString(), texts.contains("早餐") && texts.contains("午餐"));
        assertTrue(texts.toString(), texts.contains("番茄牛肉"));
    }
}
