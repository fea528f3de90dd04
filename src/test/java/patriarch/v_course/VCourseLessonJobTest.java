/*
 * Opens VCourseDetailActivity for lesson L1 against JobHost fixtures and follows the requests it
 * sends. These are study records to AddLessonView on opening, on switching videos, on leaving and
 * on reaching a video's end, plus the comment list, a new comment and the class completion list.
 * ShadowMediaPlayer is given durations for the v2 video URL, so playback time passes while the
 * main looper is idled. Further tests check that OnLineSqLiteDAL deletes stored study records by
 * lesson id and that the comment input survives recreation.
 */
package patriarch.v_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import patriarch.JobHost;
import patriarch.R;
import patriarch.v_course.mvp.model.AddLessonViewModel;
import patriarch.v_course.ui.VCourseByClassLearningActivity;
import patriarch.v_course.ui.v_course_detail.VCourseDetailActivity;
import patriarch.v_course.ui.v_course_detail.VCourseDetailCommentFragment;

/**
 * Job: a lesson opens on its current video with the play list, records the study, switches videos; its
 * comments tab lists the comments and the parent comments; the class's completion of the lesson opens from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VCourseLessonJobTest {
    private JobHost host;

    @Before
    public void setUp() throws Exception {
        host = new JobHost("family/vlesson");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Returns the bodies of every recorded request to the path, in the order requests() lists
     * them, so get(0) is the first post and get(1) the second.
     */
    private List<String> bodies(String path) {
        return host.platform.requests().stream().filter(r -> r.path.equals(path)).map(r -> r.body).collect(Collectors.toList());
    }

    private long count(String path) {
        return host.platform.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /**
     * Waits until the lesson name shows and the first AddLessonView record has been posted, which
     * the callers then read as the first body.
     */
    private VCourseDetailActivity openLesson() throws InterruptedException {
        Intent open = new Intent(host.app, VCourseDetailActivity.class).putExtra("lesson_id", "L1");
        VCourseDetailActivity lesson = Robolectric.buildActivity(VCourseDetailActivity.class, open).setup().get();
        TextView name = lesson.findViewById(R.id.tv_live_name);
        host.idleUntil(() -> name.getText().length() > 0 && host.requested("/api/Lesson/AddLessonView"));
        return lesson;
    }

    @Test
    public void watchesALessonAndComments() throws Exception {
        VCourseDetailActivity lesson = openLesson();
        TextView name = lesson.findViewById(R.id.tv_live_name);
        assertEquals("lessonId=L1&userId=" + JobHost.USER_ID, host.request("/api/Lesson/GetLessonDetail").query);
        assertEquals("绘本里的好习惯", name.getText().toString());
        assertEquals("李老师", ((TextView) lesson.findViewById(R.id.tv_live_author)).getText().toString());
        assertEquals("播放列表(2)", ((TextView) lesson.findViewById(R.id.tv_play_tag)).getText().toString());
        String record = bodies("/api/Lesson/AddLessonView").get(0);
        // This record is posted on opening, before any switch, so its video id is the one the page
        // started on.
        assertTrue(record, record.contains("\"LessonId\":\"L1\"") && record.contains("\"VideoId\":\"v2\"") && record.contains("\"LastSecond\":40"));

        RecyclerView videos = lesson.findViewById(R.id.recycler_live_set_view);
        assertEquals(2, videos.getAdapter().getItemCount());
        videos.scrollToPosition(0);
        // Clicking row 0 switches to the other video, which posts a second record.
        JobHost.row(videos, 0).performClick();
        host.idleUntil(() -> count("/api/Lesson/AddLessonView") == 2);
        // the seconds counted so far belong to the video left, not to the one chosen
        assertTrue(bodies("/api/Lesson/AddLessonView").get(1).contains("\"VideoId\":\"v2\""));

        // view_pager comes from com.melvelor.patriarch.R rather than patriarch.R.
        ViewPager pages = lesson.findViewById(com.melvelor.patriarch.R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals("简介", pages.getAdapter().getPageTitle(0).toString());
        // Page 1 is the comments tab; its fragment is looked up among the activity's fragments,
        // and the last match is the one kept.
        pages.setCurrentItem(1);
        VCourseDetailCommentFragment comments = null;
        for (Fragment f : lesson.getSupportFragmentManager().getFragments()) {
            if (f instanceof VCourseDetailCommentFragment) comments = (VCourseDetailCommentFragment) f;
        }
        RecyclerView list = comments.getView().findViewById(R.id.recycler_comment_view);
        // Waits for the single fixture comment; the request's query begins with the object id and
        // then the user id.
        host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(host.request("/api/Comment/GetCommentList").query.startsWith("objectId=L1&userId=" + JobHost.USER_ID));
        assertTrue(JobHost.texts(JobHost.row(list, 0)).contains("孩子很喜欢"));
        // The tab title counts the loaded comments, which is 1 here.
        assertEquals("评论(1)", pages.getAdapter().getPageTitle(1).toString());

        View bar = lesson.findViewById(R.id.ll_comment_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        // The input dialog is added through the comment fragment's child manager, so pending
        // transactions are run before it is looked up by tag.
        comments.getChildFragmentManager().executePendingTransactions();
        DialogFragment input = (DialogFragment) comments.getChildFragmentManager().findFragmentByTag("CommentInputDialogFragment");
        ((EditText) input.getDialog().findViewById(com.melvelor.patriarch.R.id.edit_input)).setText("讲得好");
        input.getDialog().findViewById(R.id.tv_send).performClick();
        // A second GetCommentList request shows that the list reloads after sending.
        host.idleUntil(() -> count("/api/Comment/GetCommentList") == 2);
        String sent = host.request("/api/Comment/AddComment").body;
        assertTrue(sent, sent.contains("\"ObjectId\":\"L1\"") && sent.contains("讲得好") && sent.contains("\"DynamicType\":18"));
    }

    @Test
    public void postsTheSecondsStudiedWhenLeaving() throws Exception {
        // 300000 ms gives v2 a 300-second length, long enough that five idled seconds do not reach
        // its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(host.platform.baseUrl() + "/v2.mp4")), new ShadowMediaPlayer.MediaInfo(300000, 0));
        VCourseDetailActivity lesson = openLesson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Leaving posts the seconds played; after five idled seconds, PlaySecond must start with a
        // nonzero digit, which the pattern below checks.
        lesson.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.idleUntil(() -> count("/api/Lesson/AddLessonView") == 2);
        assertEquals(2, count("/api/Lesson/AddLessonView"));
        String record = bodies("/api/Lesson/AddLessonView").get(1);
        assertTrue(record, record.contains("\"VideoId\":\"v2\"") && record.matches(".*\"PlaySecond\":[1-9].*"));
    }

    @Test
    public void watchingAVideoToItsEndPostsItsRecordWithThePlace() throws Exception {
        // Gives v2 a 100-second length; idling 101 seconds carries playback past its end, which
        // posts a record with LastSecond 99.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(host.platform.baseUrl() + "/v2.mp4")), new ShadowMediaPlayer.MediaInfo(100000, 0));
        openLesson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        host.idleUntil(() -> count("/api/Lesson/AddLessonView") >= 2);
        String record = bodies("/api/Lesson/AddLessonView").get(1);
        assertTrue(record, record.contains("\"VideoId\":\"v2\"") && record.contains("\"LastSecond\":99"));
    }

    @Test
    public void leavingClosesThePageWhenThePlatformRefusesTheRecord() throws Exception {
        // Replaces the default host with one whose AddLessonView reply has ResponseStatus 0 and
        // null Data; the lesson detail is copied from the usual fixture.
        host.stop();
        File data = Files.createTempDirectory("vlesson").toFile();
        JobHost.reply(data, "api/Lesson/GetLessonDetail", new String(Files.readAllBytes(new File(getClass().getResource("/family/vlesson/api/Lesson/GetLessonDetail.json").toURI()).toPath()), "UTF-8"));
        Files.write(new File(data, "api/Lesson/AddLessonView.raw.json").toPath(), "{\"ResponseStatus\":0,\"ErrorMessage\":\"\",\"Data\":null}".getBytes());
        host = new JobHost(data);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(host.platform.baseUrl() + "/v2.mp4")), new ShadowMediaPlayer.MediaInfo(300000, 0));
        VCourseDetailActivity lesson = openLesson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        lesson.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Even though the record is refused, the page still finishes after the second
        // AddLessonView post.
        host.idleUntil(lesson::isFinishing);
        // There are two posts, one on opening and one on leaving.
        assertEquals(2, count("/api/Lesson/AddLessonView"));
        assertTrue(lesson.isFinishing());
    }

    @Test
    public void aCoursesStudyRecordsAreDeletedByItsId() {
        // Stores two records, for L1 and L2; deleting by course L1 leaves only the L2 record.
        OnLineSqLiteDAL records = new OnLineSqLiteDAL(host.app);
        for (String lesson : new String[] {"L1", "L2"}) {
            AddLessonViewModel record = new AddLessonViewModel();
            record.setLessonId(lesson);
            record.setVideoId("v-" + lesson);
            records.addLessonViewModel(record);
        }
        records.delStudyRecordByCourse("L1");
        List<AddLessonViewModel> left = records.getCourseStudyVideoSet();
        assertEquals(1, left.size());
        assertEquals("L2", left.get(0).getLessonId());
    }

    @Test
    public void anOpenCommentInputIsRestoredWhenTheScreenIsRecreated() throws Exception {
        Intent open = new Intent(host.app, VCourseDetailActivity.class).putExtra("lesson_id", "L1");
        // The controller is kept so the same screen can be recreated after the input is opened.
        ActivityController<VCourseDetailActivity> controller = Robolectric.buildActivity(VCourseDetailActivity.class, open).setup();
        ViewPager pages = controller.get().findViewById(com.melvelor.patriarch.R.id.view_pager);
        // The pager adapter is set after the lesson loads, so the test waits for it before
        // switching to comments.
        host.idleUntil(() -> pages.getAdapter() != null);
        pages.setCurrentItem(1);
        controller.get().findViewById(R.id.ll_comment_bar).performClick();
        // Idles so the dialog fragment is committed before recreation; otherwise there would be
        // nothing saved to restore.
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = JobHost.fragment(controller.get().getSupportFragmentManager(), VCourseDetailCommentFragment.class);
        // The restored dialog is found under the same tag in the child manager of the new
        // VCourseDetailCommentFragment.
        assertTrue(comments.getChildFragmentManager().findFragmentByTag("CommentInputDialogFragment") instanceof DialogFragment);
    }

    @Test
    public void showsTheClassCompletion() throws Exception {
        VCourseDetailActivity lesson = openLesson();
        lesson.findViewById(R.id.tv_line_p).performClick();
        // startNext returns the activity that the lesson asked to start.
        Activity completion = host.startNext(lesson);
        assertEquals(VCourseByClassLearningActivity.class, completion.getClass());
        TextView info = completion.findViewById(R.id.tv_learning_info);
        host.idleUntil(() -> info.getText().length() > 0);
        assertEquals("lessonId=L1&lessonType=0&userId=" + JobHost.USER_ID, host.request("/api/Lesson/GetLessonStudentList").query);
        // Two students finished and two did not, so the progress below is 2 / (2 + 2) = 50%.
        assertEquals("2人已学完，2未学完", info.getText().toString());
        assertEquals("50%", ((TextView) completion.findViewById(R.id.tv_learning_progress)).getText().toString());
        assertEquals("小红", ((TextView) completion.findViewById(R.id.tv_two_user_name)).getText().toString());
        RecyclerView others = completion.findViewById(R.id.recycler_class_learning_view);
        // The list of other students holds two rows, and row 1 carries a fixture name.
        assertEquals(2, others.getAdapter().getItemCount());
        assertTrue(JobHost.texts(JobHost.row(others, 1)).contains("小丽"));
    }
}
