/*
 * Drives CardHandingRecordActivity against a MoreHost serving the "card" data set. The test waits
 * for the order list to show two rows and checks the query that fetched it. It then reads each
 * row's hint and pay button. Finally it taps both rows and checks that only the unpaid one starts
 * WXPayEntryActivity, carrying its order. The test creates the host itself, and tearDown stops it.
 */
package patriarch.more.safecard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvelor.patriarch.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import patriarch.R;
import patriarch.more.MoreHost;
import patriarch.more.safecard.mvp.model.PayListForApplyCardModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick-up card orders (TransferCardInfoActivity's "card records" opens CardHandingRecordActivity):
 * each order's state, and an unpaid order going to the pay screen with that order.
 */
@RunWith(RobolectricTestRunner.class)
public class CardHandingRecordActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheOrdersAndSendsAnUnpaidOneToPayment() throws Exception {
        host = new MoreHost("card");
        // The Intent carries no extras, and setup() takes the activity through create, start and
        // resume. The order request checked below follows from this alone.
        CardHandingRecordActivity records = Robolectric.buildActivity(CardHandingRecordActivity.class,
                new Intent(host.app, CardHandingRecordActivity.class)).setup().get();
        final RecyclerView list = records.findViewById(R.id.recycler_view);
        // The rows arrive asynchronously, so the test polls until both are attached. getChildCount
        // counts laid-out views, not adapter items.
        MoreHost.waitFor(() -> list.getChildCount() == 2);
        // The order list is requested with the host's fixed student id and user id, in that order.
        assertEquals("studentId=" + MoreHost.STUDENT_ID + "&userId=" + MoreHost.USER_ID,
                host.request("/api/PayService/GetPayListForApplyCard").query);
        assertEquals(View.GONE, records.findViewById(R.id.re_no_source_hint).getVisibility());

        // Row order follows the served data: the first order is unpaid, the second is paid.
        View unpaid = list.getChildAt(0);
        View paid = list.getChildAt(1);
        assertEquals("* 订单还未完成付款，订单将在24小时后失效", ((TextView) unpaid.findViewById(R.id.tv_pay_hint)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_go_pay).getVisibility());
        assertEquals("* 新卡已发放 ，请尽快绑定", ((TextView) paid.findViewById(R.id.tv_pay_hint)).getText().toString());
        assertEquals(View.GONE, paid.findViewById(R.id.tv_go_pay).getVisibility());

        // A paid order's row leads nowhere; the unpaid one opens the pay screen with its order.
        paid.findViewById(R.id.c_widget).performClick();
        // getNextStartedActivity returns null when nothing was started, so a click on the paid row
        // must start no screen.
        assertEquals(null, shadowOf(host.app).getNextStartedActivity());
        unpaid.findViewById(R.id.c_widget).performClick();
        Intent pay = shadowOf(host.app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The extra is read with a default of 0, so this fails if pay_type is missing or carries
        // another value.
        assertEquals(1, pay.getIntExtra("pay_type", 0));
        // The order travels as a Parcelable extra; its id and amount tie it to the served unpaid
        // order.
        PayListForApplyCardModel order = pay.getParcelableExtra("pay_model");
        assertEquals("pay-1", order.getPayId());
        assertEquals("20.00", order.getAmount());
    }
}
