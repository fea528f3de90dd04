package patriarch.album;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import patriarch.more.Part7Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Publishing a family dynamic (SendBlogActivity.startAct): a dynamic needs at least one photo or
 * video; without one nothing is sent and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class SendBlogActivityTest {

    private Part7Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void refusesToPublishWithoutAPhotoOrVideo() throws Exception {
        host = new Part7Host("publish");
        SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class,
                new Intent(host.app, SendBlogActivity.class)).setup().get();
        send.mTxtPublished.performClick();
        Part7Host.pump(300);
        assertEquals("请必须选择图片或视频上传", ShadowToast.getTextOfLatestToast());
        assertTrue(send.mTxtPublished.isEnabled());
        assertFalse(send.isFinishing());
        assertFalse(host.requested("/api/Album/AddOrUpdateHomeMood"));
    }
}
