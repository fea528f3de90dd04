/*
 * Shares one setup, tapTheVideo, across three tests. It builds a photo model and a video model
 * under the host's base URL, opens PhotoOrVideoShareView on the video and clicks whichever pager
 * page has a click listener on its image. It then waits for the transcoding-status request. The
 * job name picks the reply: share-converted must lead to a VideoPlayerActivity intent with the URL
 * and name, and share-converting to a toast and no started activity. The third test repeats the
 * converted case with a video file name that has no extension.
 */
package patriarch.common.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eldevio.media.VideoPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import patriarch.JobHost;
import patriarch.R;
import patriarch.model.MyPhotoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo/video pager (PhotoOrVideoShareView, as the growth record and dynamic lists open it):
 * a tapped video plays once the platform reports it transcoded; while it is still transcoding the
 * viewer says so and plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoOrVideoShareViewTest {

    private JobHost host;
    /**
     * Kept from tapTheVideo so the tests can compare the player's VIDEO_URL extra with the address
     * that was handed in.
     */
    private String videoUrl;

    @After
    public void tearDown() {
        host.stop();
    }

    /** Opens the pager on a photo and a video, as PhotoVideoListAdapter does, and taps the video. */
    private PhotoOrVideoShareView tapTheVideo(String job, String videoFile) throws Exception {
        host = new JobHost(job);
        MyPhotoModel photo = new MyPhotoModel();
        // The photo's path doubles as the video's thumbnail below; isFileType is 0 for the photo
        // and 1 for the video.
        photo.photoPath = host.platform.baseUrl() + "/img/p1.jpg";
        photo.isFileType = 0;
        MyPhotoModel video = new MyPhotoModel();
        // The last path segment is the file name the test passes; both v-1.mp4 and v-1 must
        // produce the videoId v-1 checked at the end of this method.
        videoUrl = host.platform.baseUrl() + "/Oss/video/" + videoFile;
        video.photoPath = videoUrl;
        video.thumbnail = photo.photoPath;
        video.photoName = "outing.mp4";
        video.isFileType = 1;
        ArrayList<MyPhotoModel> list = new ArrayList<>();
        list.add(photo);
        list.add(video);
        Intent intent = new Intent(host.app, PhotoOrVideoShareView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model", list);
        // ImagePosition 1 opens the pager on the second item, the video.
        bundle.putInt("ImagePosition", 1);
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        PhotoOrVideoShareView viewer = Robolectric.buildActivity(PhotoOrVideoShareView.class, intent).setup().get();

        TextView count = viewer.findViewById(com.melvelor.patriarch.R.id.tv_title);
        // The title counts from 1, so index 1 of two items reads 2/2.
        assertEquals("2/2", count.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.photo_view_pager_hvp);
        // Only pages the pager has created are children; any page whose image has no click
        // listener is skipped, so the click lands on the video's page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.photo_view_fragment_img);
            if (image.hasOnClickListeners()) {
                // the video's page: its picture plays it
                image.performClick();
            }
        }
        host.idleUntil(() -> host.requested("/javaApi/ossFile/getConvertStatus/cross"));
        assertTrue(host.request("/javaApi/ossFile/getConvertStatus/cross").query.contains("videoId=v-1"));
        return viewer;
    }

    @Test
    public void aTranscodedVideoPlays() throws Exception {
        PhotoOrVideoShareView viewer = tapTheVideo("common/share-converted", "v-1.mp4");
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        host.idleUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videoUrl, play.getStringExtra("VIDEO_URL"));
        assertEquals("outing.mp4", play.getStringExtra("VIDEO_NAME"));
    }

    @Test
    public void aVideoStillTranscodingDoesNotPlay() throws Exception {
        PhotoOrVideoShareView viewer = tapTheVideo("common/share-converting", "v-1.mp4");
        host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // getNextStartedActivity returns null when the viewer started no activity.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals("视频转码中，请稍后再来观看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoWhoseAddressHasNoExtensionPlays() throws Exception {
        PhotoOrVideoShareView viewer = tapTheVideo("common/share-converted", "v-1");
        host.idleUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(videoUrl, play.getStringExtra("VIDEO_URL"));
    }
}
