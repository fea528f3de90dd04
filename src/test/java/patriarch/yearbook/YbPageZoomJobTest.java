package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.zoom.YbPageZoomActivity;

/**
 * Job: zooming a photo of the book — the cover photo opens, through YbZoom, in the zoom screen with the photo's
 * place in its frame; closing leaves it. (Loading and cropping the picture are uCrop's: under Robolectric they need
 * the test JVM opened to java.io and native graphics.)
 */
@RunWith(RobolectricTestRunner.class)
public class YbPageZoomJobTest extends YearbookJobTest {
    public YbPageZoomJobTest() {
        super("make");
    }

    @Test
    public void opensThePhotoInItsFrame() throws Exception {
        MakeYearBookActivity book = MakeYearBookJobTest.openBook(host);
        RecyclerView pages = book.findViewById(R.id.recycler_y_b_view);
        pages.getChildAt(0).findViewById(R.id.img_p).performClick();

        YbPageZoomActivity zoom = (YbPageZoomActivity) host.startNext(book);
        Intent in = zoom.getIntent();
        assertEquals(host.platform.baseUrl() + "/yb/f0.jpg", in.getStringExtra("com.melvelor.patriarch.InputUri"));
        assertEquals("f0", in.getStringExtra("com.melvelor.patriarch.id"));
        assertEquals(-300, in.getIntExtra("com.melvelor.patriarch.OffsetX", 0));
        assertEquals(1200, in.getIntExtra("com.melvelor.patriarch.ImageWidth", 0));
        assertEquals(4f, in.getFloatExtra("com.melvelor.patriarch.MaxScaleMultiplier", 0), 0);
        // a photo without a video: no play button
        assertEquals(View.GONE, zoom.findViewById(R.id.img_video_play).getVisibility());

        zoom.findViewById(R.id.img_close).performClick();
        assertTrue(zoom.isFinishing());
    }
}
