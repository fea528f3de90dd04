/*
 * Checks the bell's message list against the platform that the PlatformTest host serves, in a
 * signed-in "alert" scenario. Each test builds AlertActivity, waits for the first
 * GetAllMessageList request and lets the reply be shown. Opening a row must both send the
 * read-status request and start the row's detail screen with the same id. A load-more that fails
 * must leave the next load-more still asking for page 2.
 */
package patriarch.alert;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import patriarch.R;
import patriarch.alert.ui.AlertActivity;
import patriarch.check_in_out_duty.ui.LeaveDetailActivity;
import patriarch.common.GlobalVariable;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bell's message list; opening a message marks it read and opens its screen.
 */
public class AlertActivityTest extends PlatformTest {

    @Test
    public void openingAMessageMarksItReadAndShowsIt() throws Exception {
        signedIn("alert");
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
        assertNotNull(host.awaitRequest("/api/HomePage4/GetAllMessageList", 10000));
        PlatformHost.runFor(300);

        RecyclerView list = alert.findViewById(com.eldevio.media.R.id.recyclerView);
        // Measures and lays out the list by hand, because Robolectric draws nothing and the view
        // holders exist only after layout.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();

        PlatformStandIn.Request read = host.awaitRequest("/api/HomePage4/UpdateMessageViewStatus", 10000);
        assertNotNull(read);
        // The clicked message's id, lv1, is the one marked read and also the LEAVE_ID handed to
        // the detail screen.
        assertTrue(read.query.contains("messageId=lv1"));
        Intent next = shadowOf(alert).getNextStartedActivity();
        assertEquals(LeaveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lv1", next.getStringExtra("LEAVE_ID"));
    }

    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        signedIn("alert");
        AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
        assertNotNull(host.awaitRequest("/api/HomePage4/GetAllMessageList", 10000));
        PlatformHost.runFor(300);
        RefreshLayout pull = alert.findViewById(R.id.refreshLayout);

        // page 2 fails: nothing listens where the app asks
        try (ServerSocket free = new ServerSocket(0)) {
            // Port 0 binds a free port, and the socket closes as the try block ends, so the
            // request for page 2 goes to a port where nothing answers.
            GlobalVariable.getGlobalVariable().setApiUrl("http://127.0.0.1:" + free.getLocalPort());
        }
        alert.onLoadMore(pull);
        PlatformHost.runFor(1000);
        // Points requests back at the host and clears the log, so awaitRequest below sees only the
        // retried load.
        GlobalVariable.getGlobalVariable().setApiUrl(host.standIn.baseUrl());
        host.standIn.clearRequests();

        alert.onLoadMore(pull);
        PlatformStandIn.Request more = host.awaitRequest("/api/HomePage4/GetAllMessageList", 10000);
        assertNotNull(more);
        // Page 2 again: the failed load must not have moved the page counter forward.
        assertTrue(more.query, more.query.contains("&page=2&"));
    }
}
