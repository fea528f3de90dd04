/*
 * Opens the growth-message screen of batch-1 against the platform replies behind host, then checks
 * the list request's parameters and how the teacher and parent tabs switch. The second test
 * rewrites the reply so the parent's message is a video and restarts host on that data. It
 * registers the video with ShadowMediaPlayer so the player can start it, and leaving the video tab
 * must pause it.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        // The image becomes visible once the teacher's photo message has arrived.
        host.idleUntil(() -> img.getVisibility() == View.VISIBLE);
        String query = host.request("/javaApi/growthBook/getGrowingBookMessageList").query;
        // The request must carry the class, batch and child ids together with self=false.
        assertTrue(query, query.contains("classId=" + JobHost.CLASS_ID) && query.contains("batchId=batch-1")
                && query.contains("studentId=" + JobHost.CHILD_ID) && query.contains("self=false"));
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_empty).getVisibility());

        // The reply holds no parent message, so the parent tab shows the empty view.
        a.findViewById(R.id.rl_parent).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void aPhotoMessageStopsTheVideoOfTheOtherTab() throws Exception {
        // the parent's message is a video
        File data = Files.createTempDirectory("growmsg").toFile();
        // The teacher's entry has FileType 0 and a photo path. The parent's has FileType 1 and a
        // video path matching the URL registered with ShadowMediaPlayer below.
        JobHost.reply(data, "javaApi/growthBook/getGrowingBookMessageList", "{\"TeacherMessage\":{\"FileType\":0,\"FilePath\":\"/sdcard/none/teacher.png\"},"
                + "\"ParentMessage\":{\"FileType\":1,\"FilePath\":\"${baseUrl}/msg/parent.mp4\"}}");
        // The old host is stopped and a new one is started on the data directory, so the rewritten
        // reply is served.
        host.stop();
        host = new JobHost(data);
        // Registers the exact URL the player will load, with a 300000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(host.platform.baseUrl() + "/msg/parent.mp4")), new ShadowMediaPlayer.MediaInfo(300000, 0));
        Intent intent = new Intent(host.app, GrowingBookMessageActivity.class).putExtra("batchId", "batch-1").putExtra("classId", JobHost.CLASS_ID);
        GrowingBookMessageActivity a = Robolectric.buildActivity(GrowingBookMessageActivity.class, intent).setup().get();
        host.idleUntil(() -> a.findViewById(R.id.iv_img).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.rl_parent).performClick();
        // Two seconds of looper time let the player prepare and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GSYBaseVideoPlayer player = ((GSYBaseVideoPlayer) a.findViewById(R.id.v_course_video_player)).getCurrentPlayer();
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());

        a.findViewById(R.id.rl_teacher).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_img).getVisibility());
        // Switching back to the teacher's tab shows the photo and pauses the parent's video.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }
}
