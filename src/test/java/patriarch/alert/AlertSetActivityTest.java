package patriarch.alert;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.alert.ui.AlertSetActivity;
import patriarch.home.PlatformHost;
import patriarch.notice.NoticeDynamicDetailActivity;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8: "my notifications" marks the child's notices read, lists them and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertSetActivityTest {

    private PlatformHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void noticesAreMarkedReadListedAndOpened() throws Exception {
        host = PlatformHost.start("notify");
        host.signedIn();
        AlertSetActivity notices = Robolectric.buildActivity(AlertSetActivity.class).setup().get();

        PlatformStandIn.Request read = host.awaitRequest("/javaApi/notice/updateAllNoticeState", 10000);
        assertNotNull(read);
        assertTrue(read.body.contains("\"studentId\":\"s100\""));
        PlatformStandIn.Request list = host.awaitRequest("/javaApi/notice/getNoticeList", 10000);
        assertNotNull(list);
        assertTrue(list.query.contains("userId=u100"));
        PlatformHost.runFor(300);

        RecyclerView rows = notices.findViewById(R.id.recycler_view_alert_set);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 2000);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("元旦放假通知", ((TextView) row.findViewById(R.id.tvReleaseTitle)).getText().toString());
        row.performClick();

        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(NoticeDynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n1", next.getStringExtra("NOTICE_ID"));
    }
}
