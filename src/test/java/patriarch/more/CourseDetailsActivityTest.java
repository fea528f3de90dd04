/*
 * Robolectric tests for the course screens, run against the platform server that MoreHost starts
 * on the data folder more/course. The first test makes the system report the main screen as the
 * top task and hands the push helper a course message. It then builds the detail screen from the
 * intent the push started, checks the record request and the fields shown, and checks the intent
 * the courseware row starts. The other two tests drive MusicPlayer directly: stopping a player
 * that has played nothing, and stepping to the next file from the one tapped.
 */
package patriarch.more;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;

import growing.push.PushHelper;
import patriarch.R;
import patriarch.common.myview.MusicPlayer;
import patriarch.home.MainActivity;
import patriarch.model.CoursewareFileModel;
import patriarch.model.VideoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course record's push, the app running: the record's detail page (CourseDetailsActivity)
 * and its courseware pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    /**
     * Each test builds its own host, and tearDown stops that host's server.
     */
    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theCoursePushOpensTheRecordAndItsCourseware() throws Exception {
        host = new MoreHost("course");
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(host.app, MainActivity.class);
        // ActivityManager now lists one task with MainActivity on top, so the push arrives while
        // the app is in front.
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        MoreHost.pump(300);
        // This drops the starts made while the main screen came up, so startNext below sees only
        // the start the push asked for.
        shadowOf(host.app).clearNextStartedActivities();

        // The pipe-separated message carries the record id rec-5 and the child id MoreHost signs
        // in with.
        PushHelper.getInstance().onMessageReceived(host.app, "6|rec-5|" + MoreHost.STUDENT_ID);
        MoreHost.pump(100);
        final CourseDetailsActivity course = host.startNext(CourseDetailsActivity.class);
        final TextView name = course.findViewById(R.id.txt_course_name);
        // The name is filled only once the record reply has been handled on the main looper.
        MoreHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("courseId=rec-5", host.request("/api/CourseTable/GetSingleRecord").query);
        assertEquals("认识春天", name.getText().toString());
        assertEquals("小班  科学", ((TextView) course.findViewById(R.id.txt_class_type)).getText().toString());
        assertEquals("2026-12-14 星期一", ((TextView) course.findViewById(R.id.txt_add_time)).getText().toString());
        assertEquals("共2张图片", ((TextView) course.findViewById(R.id.txt_num)).getText().toString());

        course.findViewById(R.id.re_course_src).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(CourseResourcesInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rec-5", next.getStringExtra(CourseResourcesInformationActivity.COURSE_RECORD_ID));
    }

    @Test
    public void theCoursePlayerStopsBeforeAnythingPlayed() throws Exception {
        host = new MoreHost("course");
        MusicPlayer player = new MusicPlayer(host.app, Robolectric.buildAttributeSet().build());
        // as on a phone: a player that has played nothing may not be stopped
        shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        player.stop();
        // Reaching this line means stop made no call the idle MediaPlayer refuses; afterwards the
        // player holds no MediaPlayer.
        assertNull(player.mediaPlayer);
    }

    @Test
    public void theCoursePlayerMovesOnFromTheTappedFile() throws Exception {
        host = new MoreHost("course");
        MusicPlayer player = new MusicPlayer(host.app, Robolectric.buildAttributeSet().build());
        for (String name : new String[]{"春天的歌", "小雨点"}) {
            VideoModel song = new VideoModel();
            song.setVideoName(name);
            song.setMp4Url("/sdcard/" + name + ".mp3");
            player.listFile.add(song);
        }
        CoursewareFileModel tapped = new CoursewareFileModel();
        tapped.setFileName("小雨点");
        tapped.setFilePath("/sdcard/小雨点.mp3");
        // The tapped file matches the second list entry by name and path, so the player starts
        // from index 1 of the two.
        player.playUrl(tapped);
        // This gives the main looper time to act on the file before next is pressed.
        MoreHost.pump(100);
        // the second of two files was tapped: next wraps to the first
        player.findViewById(R.id.music_activity_next_img).performClick();
        assertEquals("春天的歌", ((TextView) player.findViewById(R.id.music_activity_file_name_tv)).getText().toString());
    }
}
