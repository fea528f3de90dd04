package patriarch.home;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melvelor.data.mmkv.LocalStorage;

import patriarch.R;
import patriarch.album.SendBlogActivity;
import patriarch.check_in_out_duty.ui.AddLeaveActivity;
import patriarch.common.GlobalVariable;
import patriarch.home.adapter.HomeAdapter;
import patriarch.home.entity.HomeDynamicEntity;
import platform.PlatformStandIn;
import patriarch.home.login.LoginByCodeActivity;
import patriarch.more.MoreFragment;
import patriarch.parentswork.ParentsWorkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4 and 5: the main screen after a saved login, with the home tab's data from the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private PlatformHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void mainScreenShowsHomeTabWithPlatformData() throws Exception {
        host = PlatformHost.start("home");
        host.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(host.awaitRequest("/javaApi/dynamic/query", 10000));
        PlatformHost.runFor(500);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(shown instanceof HomeFragment);
        assertEquals("王小明", ((TextView) shown.getView().findViewById(R.id.home_activity_menu_name_tv)).getText().toString());
        // unpaid by default: the pay banner is shown
        assertNotNull(host.awaitRequest("/api/PayService/IsPay", 5000));
        PlatformHost.runFor(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rt_home_pay).getVisibility());

        main.findViewById(R.id.id_tab_article).performClick();
        PlatformHost.runFor(300);
        main.findViewById(R.id.id_tab_album).performClick();
        PlatformHost.runFor(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment || f instanceof ParentsWorkFragment) {
                assertTrue(f.isHidden());
            }
        }
        Fragment me = main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        assertTrue(me instanceof MoreFragment);
        assertTrue(me.isVisible());
    }

    @Test
    public void platformRejectingTheTokenLogsOutToCodeLogin() throws Exception {
        host = PlatformHost.start("home-token-invalid");
        host.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = PlatformHost.nextStartedActivity(10000);
        assertNotNull(next);
        assertEquals(LoginByCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertTrue(LocalStorage.getToken().isEmpty());
        assertEquals("", GlobalVariable.getGlobalVariable().getCurrentUserId());
    }

    @Test
    public void homeTabShowsTodayAndTheFeedAndTakesALike() throws Exception {
        host = PlatformHost.start("home");
        host.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(host.awaitRequest("/javaApi/attendance/getTodayStudentAttendance", 10000));
        assertNotNull(host.awaitRequest("/javaApi/dynamic/query", 10000));
        PlatformHost.runFor(500);

        View home = main.getSupportFragmentManager().findFragmentById(R.id.id_content).getView();
        assertEquals("08:05", ((TextView) home.findViewById(R.id.tvSignTime)).getText().toString());
        assertEquals("晴 5℃", ((TextView) home.findViewById(R.id.tvWeather)).getText().toString());
        RecyclerView feed = home.findViewById(com.eldevio.media.R.id.recyclerView);
        HomeAdapter adapter = (HomeAdapter) feed.getAdapter();
        assertEquals(2, adapter.getData().size());
        HomeDynamicEntity.DataBean notice = adapter.getData().get(0);
        assertEquals("d1", notice.getDynamicId());

        feed.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 720, 4000);
        RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(1); // 0 is the header
        row.itemView.findViewById(R.id.tvBrowseNum).performClick();

        PlatformStandIn.Request like = host.awaitRequest("/api/Good/AddGood", 10000);
        assertNotNull(like);
        assertTrue(like.body.contains("d1"));
        PlatformHost.runFor(300);
        assertEquals(1, notice.getGood());
        assertEquals(3, notice.getGoodNum());
    }

    @Test
    public void plusMenuOpensLeaveAndFamilyDynamic() throws Exception {
        host = PlatformHost.start("home");
        host.signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlatformHost.runFor(300);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // nothing the start itself opened matters here
        }

        main.findViewById(R.id.id_tab_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.re_home_3).performClick();
        assertEquals(AddLeaveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.id_tab_menu).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.re_home_2).performClick();
        Intent blog = shadowOf(main).getNextStartedActivity();
        assertEquals(SendBlogActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals(false, blog.getBooleanExtra("isAlbum", true));
    }
}
