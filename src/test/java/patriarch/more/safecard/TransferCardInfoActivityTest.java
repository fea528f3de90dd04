/*
 * Opens TransferCardInfoActivity against the "cardinfo" data set and checks the guardian list it
 * builds: the query, each row's name and last-swipe text, and which rows offer unbinding. It also
 * checks that a paid order reveals the reissue button. The test then unbinds the first guardian
 * through the confirm dialog and waits for the adapter to drop one item. It checks the POST that
 * was sent, then taps the card-records entry and expects CardHandingRecordActivity to start.
 */
package patriarch.more.safecard;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.more.MoreHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pick-up card screen (the Me tab's QR entry opens TransferCardInfoActivity): the guardians
 * bound to the child's card, unbinding one, and the way to the card orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferCardInfoActivityTest {

    private MoreHost host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsTheBoundGuardiansAndUnbindsOne() throws Exception {
        host = new MoreHost("cardinfo");
        TransferCardInfoActivity card = Robolectric.buildActivity(TransferCardInfoActivity.class,
                new Intent(host.app, TransferCardInfoActivity.class)).setup().get();
        final RecyclerView list = card.findViewById(R.id.recycler_transfer_card_view);
        // Two guardians and the hint row under them.
        MoreHost.waitFor(() -> list.getChildCount() == 3);
        // The guardian list is requested by student id alone.
        assertEquals("studentId=" + MoreHost.STUDENT_ID, host.request("/api/SafeCard/GetBindCardListByStudent").query);
        View mother = list.getChildAt(0);
        View father = list.getChildAt(1);
        assertEquals("林小满  妈妈", ((TextView) mother.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("最近一次刷卡：2026-12-14 17:02", ((TextView) mother.findViewById(R.id.tv_pay_by_card)).getText().toString());
        // A guardian who has never swiped shows a fixed placeholder text instead of a time.
        assertEquals("最近一次刷卡：未刷卡", ((TextView) father.findViewById(R.id.tv_pay_by_card)).getText().toString());
        assertEquals(View.VISIBLE, mother.findViewById(R.id.tv_un_binding_card).getVisibility());
        // Only the first row shows an unbind button, so the unbind below must go through the
        // mother's row.
        assertEquals(View.GONE, father.findViewById(R.id.tv_un_binding_card).getVisibility());
        // A paid card order (pay status 1) offers a reissue.
        MoreHost.waitFor(() -> card.findViewById(R.id.btn_reissue_card).getVisibility() == View.VISIBLE);

        mother.findViewById(R.id.tv_un_binding_card).performClick();
        // The view id and the action differ: clicking tv_cancel goes ahead with the unbind, as the
        // request checks below confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();   // "仍要解绑"
        // The adapter count is watched rather than the child count. After the unbind it holds one
        // guardian plus the hint row: 3 - 1 = 2.
        MoreHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("POST", host.request("/api/SafeCard/UnBindCard").method);
        // The card id goes in the query string even though the request is a POST.
        assertEquals("cardId=card-11", host.request("/api/SafeCard/UnBindCard").query);

        card.findViewById(R.id.tv_card_recording).performClick();
        assertEquals(CardHandingRecordActivity.class.getName(),
                shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }
}
