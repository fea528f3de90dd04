/*
 * Opens the growth-record tab of the main screen for the "school/growth" data and drives its
 * fragments at a phone size. Pages are found by type among a fragment manager's fragments.
 * Requests are checked by the query of the latest one sent to a path, because filters send the
 * same path more than once. One long test walks the activity-participation page through its
 * semester filter and inner tabs, then reads the other record pages; the rest each open a single
 * fragment or representation screen to check paging after a failure, time formatting, audio
 * replay, and screens left before their reply arrives.
 */
package patriarch.growthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import patriarch.JobHost;
import patriarch.R;
import patriarch.growthrecord.activity.AttributeDetailActivity;
import patriarch.growthrecord.fragment.ActiveParFragment;
import patriarch.growthrecord.fragment.ActiveParFragmentContainer;
import patriarch.growthrecord.fragment.ChildMedicalFragment;
import patriarch.growthrecord.fragment.GrowingRecordFragment;
import patriarch.growthrecord.fragment.GrowingStoryFragment;
import patriarch.growthrecord.fragment.GrowthRecordFragment;
import patriarch.growthrecord.fragment.HandInFragment;
import patriarch.growthrecord.fragment.RepresentationFragment;
import patriarch.growthrecord.fragment.RoutineFragment;
import patriarch.home.MainActivity;
import platform.PlatformStandIn;

/**
 * The pages of the growth-record tab: activity participation filtered by year and semester with its
 * sub-pages (a representation opened in full), habit records, growth stories, health checks, yearbooks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp") // a phone screen: the pages sit below two tab rows and a header
public class GrowthRecordPagesJobTest {
    private JobHost host;
    private MainActivity main;
    private GrowthRecordFragment tab;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("school/growth");
        main = GrowthTabJobTest.openGrowthTab(host);
        // The tab's fragment sits in the main screen's content container, so it is taken from
        // there rather than found by type.
        tab = (GrowthRecordFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the first fragment of the requested type the manager holds; when there is none it
     * fails the test and lists the fragments the manager does hold.
     */
    private static <T extends Fragment> T page(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " in " + fm.getFragments());
    }

    /**
     * Walks every recorded request and keeps overwriting q, so the result is the query of the last
     * request to that exact path, or null when none was sent.
     */
    private String lastQuery(String path) {
        String q = null;
        for (PlatformStandIn.Request r : host.platform.requests()) if (r.path.equals(path)) q = r.query;
        return q;
    }

    @Test
    public void recordPagesShowTheChildsRecordsAndFilterBySemester() throws Exception {
        FragmentManager fm = main.getSupportFragmentManager();
        ((TabLayout) tab.getView().findViewById(R.id.tableLayout_growth)).getTabAt(1).select();
        ActiveParFragmentContainer active = page(fm, ActiveParFragmentContainer.class);
        TextView year = active.getView().findViewById(R.id.tv_year);
        View records = page(active.getChildFragmentManager(), ActiveParFragment.class).getView();
        // Waiting on a record's title means the first list reply has been shown, so the year label
        // and the dates checked below are final.
        host.idleUntil(() -> JobHost.texts(records).contains("秋天的树叶"));
        assertEquals("2025-2026学年", year.getText().toString());
        assertTrue(JobHost.texts(records).contains("2025-10-12"));

        // the semester narrows every list to its dates
        active.getView().findViewById(R.id.tv_semester).performClick();
        RecyclerView semesters = shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_view);
        // Settling before the tap lets the popup's list lay out its rows, since a RecyclerView has
        // no child views until it has been laid out.
        host.settle();
        semesters.getChildAt(0).performClick();
        host.settle();
        assertEquals("上学期", ((TextView) active.getView().findViewById(R.id.tv_semester)).getText().toString());
        String query = lastQuery("/javaApi/eventParticipation/getActivityRecordList");
        // The first semester runs from 2025-09-01 to 2026-01-31, and both the record list and the
        // representation list are asked for again with those dates.
        assertTrue(query, query.contains("startDate=2025-09-01&endDate=2026-01-31") && query.contains("studentId=" + JobHost.CHILD_ID));
        assertTrue(lastQuery("/javaApi/characterizationShare/list").contains("startDate=2025-09-01&endDate=2026-01-31"));
        // the close mark drops the semester: back to the whole year
        active.getView().findViewById(R.id.iv_close).performClick();
        host.settle();
        assertEquals("选择学期", ((TextView) active.getView().findViewById(R.id.tv_semester)).getText().toString());
        // With the semester cleared, the end date goes back to the end of the school year,
        // 2026-08-31.
        assertTrue(lastQuery("/javaApi/eventParticipation/getActivityRecordList").contains("endDate=2026-08-31"));

        // representations: their count, and one opened in full
        TabLayout inner = active.getView().findViewById(R.id.tabLayout);
        // Selecting tab 8 fills tvAttri with the representation total; tab 9 below does the same
        // for the core-experience total in tvCoreExperience.
        inner.getTabAt(8).select();
        host.settle();
        assertEquals("表征分享总数：3", ((TextView) active.getView().findViewById(R.id.tvAttri)).getText().toString());
        RecyclerView shared = page(active.getChildFragmentManager(), RepresentationFragment.class).getView().findViewById(R.id.rv_view);
        shared.getChildAt(0).findViewById(R.id.ll_layout).performClick();
        Activity detail = host.startNext(main);
        assertTrue(detail instanceof AttributeDetailActivity);
        host.idleUntil(() -> JobHost.texts(detail.getWindow().getDecorView()).contains("想象力丰富"));
        assertTrue(host.request("/javaApi/characterizationShare/info").query.contains("activityId=act-9"));
        List<String> shown = JobHost.texts(detail.getWindow().getDecorView());
        // The duration is shown as minutes and seconds with prime marks, so 75 seconds reads
        // 01′15″.
        assertTrue(shown.toString(), shown.contains("我的小船") && shown.contains("张老师") && shown.contains("01′15″"));
        inner.getTabAt(9).select();
        host.settle();
        assertEquals("核心经验总数：2", ((TextView) active.getView().findViewById(R.id.tvCoreExperience)).getText().toString());

        // habits, stories, health checks and yearbooks
        List<String> habits = JobHost.texts(page(fm, RoutineFragment.class).getView());
        // These pages are read straight from the fragment manager without selecting their tabs, so
        // each must already have a view and loaded texts.
        assertTrue(habits.toString(), habits.contains("生活习惯") && habits.contains("学习习惯") && habits.contains("能自己穿衣服") && habits.contains("已完成"));
        List<String> stories = JobHost.texts(page(fm, GrowingStoryFragment.class).getView());
        assertTrue(stories.toString(), stories.contains("故事总数：4") && stories.contains("第一次骑车"));
        List<String> health = JobHost.texts(page(fm, ChildMedicalFragment.class).getView());
        assertTrue(health.toString(), health.contains("108.5") && health.contains("秋季体检") && health.contains("体重：18.2"));
        List<String> books = JobHost.texts(page(fm, GrowingRecordFragment.class).getView());
        assertTrue(books.toString(), books.contains("中班成长纪念册") && books.contains("中二班"));
    }

    /** Pulls the list up to load more, as the finger does, once the footer of an earlier load has gone back. */
    private void loadMore(SmartRefreshLayout list) {
        // The two idle seconds let the footer of any earlier load finish going back; autoLoadMore
        // reports whether a load started, so the assert fails if the footer was still busy.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(list.autoLoadMore());
        // One more second lets the load's callback run and its request go out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        ((TabLayout) tab.getView().findViewById(R.id.tableLayout_growth)).getTabAt(1).select();
        ActiveParFragmentContainer active = page(main.getSupportFragmentManager(), ActiveParFragmentContainer.class);
        View records = page(active.getChildFragmentManager(), ActiveParFragment.class).getView();
        host.idleUntil(() -> JobHost.texts(records).contains("秋天的树叶"));
        SmartRefreshLayout list = records.findViewById(R.id.refreshLayout);
        String path = "/javaApi/eventParticipation/getActivityRecordList";

        // Pointing the platform URL at port 1 on the loopback address makes the next page request
        // fail to connect.
        System.setProperty("platform.url", "http://127.0.0.1:1"); // the network is gone
        loadMore(list);
        host.idleUntil(() -> ((TextView) records.findViewById(R.id.tv_tips)).getText().toString().equals("数据加载失败"));
        // The working address is restored before the retry, and earlier requests to the path are
        // counted so that the wait below sees only the new one.
        System.setProperty("platform.url", host.platform.baseUrl());
        long asked = host.platform.requests().stream().filter(r -> r.path.equals(path)).count();
        loadMore(list);
        host.idleUntil(() -> host.platform.requests().stream().filter(r -> r.path.equals(path)).count() > asked);
        // The retry must ask for page 2 again, the page that failed, rather than moving on to page
        // 3.
        assertTrue(lastQuery(path), lastQuery(path).contains("&page=2&"));
    }

    @Test
    public void aRepresentationShowsTheHourAndMinuteItWasAdded() throws Exception {
        Intent open = new Intent(host.app, AttributeDetailActivity.class).putExtra("activityId", "act-9");
        Activity detail = Robolectric.buildActivity(AttributeDetailActivity.class, open).setup().get();
        host.idleUntil(() -> JobHost.texts(detail.getWindow().getDecorView()).contains("想象力丰富"));
        // The expected text pins the format: year, month and day with their characters, then a
        // space, the hour and the minute.
        assertEquals("2025年10月20日 09:30", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aRepresentationClosedBeforeItsReplyStaysQuiet() throws Exception {
        Intent open = new Intent(host.app, AttributeDetailActivity.class).putExtra("activityId", "act-9");
        // back is pressed before the reply comes
        Robolectric.buildActivity(AttributeDetailActivity.class, open).create().start().resume().pause().stop().destroy();
        // There is no assertion; the test passes if the reply reaching the destroyed screen, and
        // settling afterwards, raise nothing.
        host.idleUntil(() -> host.requested("/javaApi/characterizationShare/info"));
        host.settle();
    }

    @Test
    public void aRecordingPlayedToItsEndPlaysAgainOnTheNextTap() throws Exception {
        // Registers the recording's URL with Robolectric's media player as a 1000 ms clip with no
        // preparation delay, so it ends within the two idle seconds below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.platform.baseUrl() + "/voice/act-9.aac"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent open = new Intent(host.app, AttributeDetailActivity.class).putExtra("activityId", "act-9");
        Activity detail = Robolectric.buildActivity(AttributeDetailActivity.class, open).setup().get();
        host.idleUntil(() -> JobHost.texts(detail.getWindow().getDecorView()).contains("想象力丰富"));
        AnimationDrawable wave = (AnimationDrawable) ((ImageView) detail.findViewById(R.id.iv_play)).getDrawable();
        detail.findViewById(R.id.rl_play).performClick();
        assertTrue(wave.isRunning());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the recording ends
        assertFalse(wave.isRunning());
        // The wave running again after the second tap shows that playback restarts from its
        // completed state.
        detail.findViewById(R.id.rl_play).performClick();
        assertTrue(wave.isRunning());
    }

    @Test
    public void activityRecordsLeftBeforeAnEmptyReplyStayQuiet() throws Exception {
        HandInFragment records = new HandInFragment();
        FragmentManager fm = main.getSupportFragmentManager();
        // Added by tag without a container, the fragment still runs its lifecycle and sends its
        // request.
        fm.beginTransaction().add(records, "records").commitNow();
        // the page is left before the platform answers that there are no records
        fm.beginTransaction().remove(records).commitNow();
        // As with the representation screen, the test passes if the reply reaching a removed
        // fragment raises nothing.
        host.idleUntil(() -> host.requested("/api/ChildGrowingRecord/getActivityList"));
        host.settle();
    }

    @Test
    public void activityRecordsOfATypeWithoutAnyShowNoRowsOfTheTypeBefore() throws Exception {
        // The host is restarted on a fresh folder that holds only this one reply, so the first
        // load gets one date with an empty activity list.
        host.stop();
        File data = Files.createTempDirectory("hand-in").toFile();
        String path = "api/ChildGrowingRecord/getActivityList";
        JobHost.reply(data, path, "{\"AttendanceCount\":3,\"FinishGoalCount\":2,\"ListRecord\":[{\"ActivityDateTime\":\"2025-10-12\",\"ActivityList\":[]}]}");
        host = new JobHost(data);
        HandInFragment records = new HandInFragment();
        main.getSupportFragmentManager().beginTransaction().add(records, "records").commitNow();
        RecyclerView rows = records.getView().findViewById(R.id.hand_in_list);
        // One row is expected for the one date, even though its activity list is empty.
        host.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        // the platform has no records of the type 健康
        JobHost.reply(data, path, "{\"AttendanceCount\":0,\"FinishGoalCount\":0,\"ListRecord\":[]}");
        RecyclerView types = records.getView().findViewById(R.id.recycler_view_type);
        types.scrollToPosition(1); // each type is as wide as the list
        JobHost.row(types, 1).performClick();
        // Waiting for the second request and then settling lets the empty reply reach the list
        // before it is counted.
        host.idleUntil(() -> host.platform.requests().stream().filter(r -> r.path.startsWith("/" + path)).count() == 2);
        host.settle();
        // The rows of the first type must be gone and the attendance total must read 0, not the 3
        // shown before.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("0", ((TextView) records.getView().findViewById(R.id.duty_day_total)).getText().toString());
    }
}
