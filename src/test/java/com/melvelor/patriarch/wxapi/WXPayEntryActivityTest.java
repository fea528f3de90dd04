/*
 * Signs in as "pay" and builds WXPayEntryActivity, which must request pay info for student s100
 * and show the reply's school name and amount. A click on the pay button must then send an order
 * request carrying StudentId s100. After the order, the global paid flag must stay false, the
 * screen must stay open, and the latest toast must not be the success text.
 */
package com.melvelor.patriarch.wxapi;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import patriarch.R;
import patriarch.common.GlobalVariable;
import patriarch.home.PlatformHost;
import patriarch.home.PlatformTest;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The pay screen shows the platform's pay info, orders through the platform, and the
 * payment hand-off leaves it unpaid.
 */
public class WXPayEntryActivityTest extends PlatformTest {

    @Test
    public void orderGoesThroughThePlatformAndStaysUnpaid() throws Exception {
        signedIn("pay");
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // The wait lasts up to 10000 ms; a null result means no such request arrived.
        PlatformStandIn.Request info = host.awaitRequest("/api/PayService/GetPayInfo", 10000);
        assertNotNull(info);
        assertTrue(info.query.contains("studentId=s100"));
        // This gives the reply time to reach the views before they are read.
        PlatformHost.runFor(300);
        assertEquals("阳光幼儿园", ((TextView) pay.findViewById(R.id.activity_on_line_pay_shool_tv)).getText().toString());
        assertEquals("100.0元", ((TextView) pay.findViewById(R.id.activity_on_line_pay_payment_amount_tv)).getText().toString());

        pay.findViewById(R.id.activity_on_line_pay_btn).performClick();
        PlatformStandIn.Request order = host.awaitRequest("/api/PayService/ApplyAliPayOrder", 10000);
        assertNotNull(order);
        assertTrue(order.body.contains("\"StudentId\":\"s100\""));
        // This lets any reply to the order, and whatever follows from it, run before the final
        // state is checked.
        PlatformHost.runFor(2000);

        assertFalse(GlobalVariable.getGlobalVariable().getIsPay());
        assertFalse(pay.isFinishing());
        assertFalse("支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
