package patriarch.alert;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import patriarch.alert.ui.AlertActivity;
import patriarch.check_in_out_duty.ui.LeaveDetailActivity;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: the bell's message list; opening a message marks it read and opens its screen.
 */
public class AlertActivityTest extends PlatformTest {

    @Test
    public void openingAMessageMarksItReadAndShowsIt() throws Exception {
        signedIn("alert");
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
        assertNotNull(host.awaitRequest("/api/HomePage4/GetAllMessageList", 10000));
        PlatformHost.runFor(300);

        RecyclerView list = alert.findViewById(com.eldevio.media.R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();

        PlatformStandIn.Request read = host.awaitRequest("/api/HomePage4/UpdateMessageViewStatus", 10000);
        assertNotNull(read);
        assertTrue(read.query.contains("messageId=lv1"));
        Intent next = shadowOf(alert).getNextStartedActivity();
        assertEquals(LeaveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lv1", next.getStringExtra("LEAVE_ID"));
    }
}
