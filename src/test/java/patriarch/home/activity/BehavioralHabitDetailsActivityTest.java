/*
 * Opens the behaviour habit detail for item h1 from the habit data folder, as the home feed would.
 * It checks the three requests the screen sends and the views they fill: title, content and state
 * text, one follow-up task, and the photo and no-data parts hidden.
 */
package patriarch.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import patriarch.R;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A behaviour habit's detail: the habit, its state, then its follow-up tasks; with no photos
 * the photo part stays hidden.
 */
public class BehavioralHabitDetailsActivityTest extends PlatformTest {

    @Test
    public void habitWithItsTasksIsShown() throws Exception {
        signedIn("habit");
        // as the home feed opens a habit dynamic (HomeAdapter: startAct with its dynamic id)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BehavioralHabitDetailsActivity.class)
                .putExtra(BehavioralHabitDetailsActivity.BEHAVIORAL_HABIT, "h1");
        BehavioralHabitDetailsActivity habit = Robolectric.buildActivity(BehavioralHabitDetailsActivity.class, start).setup().get();
        // The query carries the item id from the intent, followed by the signed-in child s100; the
        // task list and album list are awaited too, so all three replies are in before the views
        // are read.
        assertTrue(host.awaitRequest("/javaApi/studentDevelop/getStudentDevelopItemDetail", 10000).query.contains("developItemId=h1&studentId=s100"));
        assertNotNull(host.awaitRequest("/javaApi/homework/getStudentDevelopHomeworkList", 10000));
        assertNotNull(host.awaitRequest("/javaApi/classAlbum/getClassAlbumMoodList", 10000));
        PlatformHost.runFor(300);

        // The title id comes from another module's R class, and the no-data id below comes from a
        // third one, so those ids are fully qualified.
        assertEquals("自己穿衣服", ((TextView) habit.findViewById(com.eldevio.media.R.id.tvTitle)).getText().toString());
        assertEquals("早上自己穿好衣服", ((TextView) habit.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("已完成", ((TextView) habit.findViewById(R.id.tvStandard)).getText().toString());
        // This folder has one follow-up task, so the task part is visible.
        assertEquals(1, ((RecyclerView) habit.findViewById(R.id.recyclerViewTask)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, habit.findViewById(R.id.layoutTask).getVisibility());
        // The album reply has no photos, so the photo part stays hidden.
        assertEquals(View.GONE, habit.findViewById(R.id.layoutPhoto).getVisibility());
        assertEquals(View.GONE, habit.findViewById(com.melvelor.patriarch.R.id.layoutNoData).getVisibility());
    }
}
