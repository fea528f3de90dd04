package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import patriarch.R;
import patriarch.interflow.model.MsgModel;

/**
 * The rules of sending media in the chat window: clips under a second or cancelled by sliding up
 * are dropped; a picture sent offline is kept, marked unsent (107). The clip test runs first: the
 * offline picture's upload waits for the network on its own thread, moving the test clock on.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediaRulesTest extends ChatMediaBase {
    @Test
    public void clipsTooShortOrCancelledAreDropped() throws Exception {
        File tooShort = record(600, 10);
        assertEquals(host.app.getString(R.string.The_recording_time_is_too_short), ShadowToast.getTextOfLatestToast());
        assertFalse(tooShort.exists());
        // lifting the finger above the microphone cancels
        File cancelled = record(3000, -50);
        assertFalse(cancelled.exists());

        host.settle();
        assertEquals(0, list().getAdapter().getItemCount());
        assertNull(db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false));
    }

    @Test
    public void pictureSentOfflineIsKeptAndMarkedUnsent() throws Exception {
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pickPicture();
        assertEquals("网络断开链接请重试", ShadowToast.getTextOfLatestToast());
        MsgModel stored = sent(3);
        assertEquals(1, stored.getContentType());
        assertEquals(107, stored.getServerAckCode());
    }
}
