/*
 * Exercises InterFlowGroupSettingActivity with a ChatHost that records platform requests, and
 * after each action checks both the request that was sent and the chat row in ChatSqlIoUtils.
 * setUp stores a group with isFixed set before each test. The first test goes through members,
 * mute and quit in that order, since quitting finishes the screen. openReport is the shared path
 * from settings to ReportActivity. It serves a test of the one-to-three reason rule and a test of
 * folding a reason group, which counts rows through an adapter observer so that the list's
 * notifications have to agree with what is drawn.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowGroupSettingActivity;
import patriarch.interflow.ui.activity.ReportActivity;

/**
 * The group settings page shows the members, mutes the group and leaves it, keeping the
 * chat list on the phone in step with the platform, and reports the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingJobTest {
    private ChatHost host;
    private ChatSqlIoUtils db;
    private ChatInfoModel group;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("group");
        db = ChatSqlIoUtils.getInstance(host.app);
        group = ChatHost.chat("group-1", "大一班", 1);
        group.setIsFixed(1);
        db.insertChat(group);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsMembersMutesAndLeaves() throws Exception {
        Bundle extras = new Bundle();
        extras.putParcelable(InterFlowGroupSettingActivity.TYPE_GROUP_CHAT_ROOM_MODEL, group);
        InterFlowGroupSettingActivity activity = Robolectric.buildActivity(InterFlowGroupSettingActivity.class,
                new Intent(host.app, InterFlowGroupSettingActivity.class).putExtras(extras)).setup().get();
        RecyclerView members = activity.findViewById(R.id.recyclerview);
        // Members arrive after the GetChatGroupUserList reply; the wait ends at exactly two rows,
        // the count the names below are checked against.
        host.idleUntil(() -> members.getAdapter().getItemCount() == 2);
        List<String> names = ChatHost.shown(members);
        assertTrue(names.toString(), names.contains("王老师") && names.contains("小明妈妈"));
        // The member list request carries only the group id.
        assertEquals("groupId=group-1", host.request("/api/Chat/GetChatGroupUserList").query);

        ((CompoundButton) activity.findViewById(R.id.seniorswitch)).setChecked(true);
        // Flipping the switch sends SetChatQuiet. The wait ends when the local disturb flag reads
        // 1, and the body is then checked for IsQuiet 1 and the group id, so both the platform
        // call and the stored row must have changed.
        host.idleUntil(() -> db.getChatIsDisturb("group-1") == 1);
        String body = host.request("/api/Chat/SetChatQuiet").body;
        assertTrue(body, body.contains("\"IsQuiet\":1") && body.contains("group-1"));
        assertEquals(1, db.getChatIsDisturb("group-1"));

        // Leaving asks for confirmation first; QuitGroup is sent only after the dialog's positive
        // button is pressed.
        activity.findViewById(R.id.btn_drop_out_chat_group).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the quit goes through, the group must be gone from the user's chat list
        // (isChatThereLocal) and as a row (getLocalChat returns null), and the screen must be
        // finishing.
        host.idleUntil(() -> !db.isChatThereLocal("group-1", ChatHost.USER_ID));
        assertTrue(host.request("/api/Chat/QuitGroup").body.contains("group-1"));
        assertFalse(db.isChatThereLocal("group-1", ChatHost.USER_ID));
        assertNull(db.getLocalChat("group-1"));
        assertTrue(activity.isFinishing());
    }

    /** Opens the group's settings and taps report; returns the screen started next. */
    private android.app.Activity openReport() {
        Bundle extras = new Bundle();
        extras.putParcelable(InterFlowGroupSettingActivity.TYPE_GROUP_CHAT_ROOM_MODEL, group);
        InterFlowGroupSettingActivity settings = Robolectric.buildActivity(InterFlowGroupSettingActivity.class,
                new Intent(host.app, InterFlowGroupSettingActivity.class).putExtras(extras)).setup().get();
        // This tv_report is the settings screen's report entry; the same id name is used again on
        // each reason row of ReportActivity.
        settings.findViewById(R.id.tv_report).performClick();
        return host.startNext();
    }

    @Test
    public void reportsTheGroupWithOneToThreeReasons() throws Exception {
        android.app.Activity report = openReport();
        assertEquals(ReportActivity.class, report.getClass());

        View send = report.findViewById(R.id.btn_report);
        // Sending with no reason picked only shows a toast and leaves the screen open.
        send.performClick();
        assertEquals("请选择举报项", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        ChatHost.shown(reasons);
        // Row 0 is a group header, and its view type marks every header. The loop clicks only rows
        // of a different type, so only reasons are picked.
        int groupType = reasons.getAdapter().getItemViewType(0);
        int picked = 0;
        // The loop stops after four picks. Picks one to three are accepted, and the fourth gets
        // the "最多选择3项" toast checked below.
        for (int i = 0; i < reasons.getAdapter().getItemCount() && picked < 4; i++) {
            if (reasons.getAdapter().getItemViewType(i) != groupType) {
                reasons.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_report).performClick();
                picked++;
            }
        }
        assertEquals(4, picked);
        // a fourth reason is refused
        assertEquals("最多选择3项", ShadowToast.getTextOfLatestToast());
        // The three accepted reasons are enough to mark the send button selected.
        assertTrue(send.isSelected());
        send.performClick();
        // Sending does not finish the screen at once; it finishes only after 1.5 seconds of
        // main-looper time pass.
        assertFalse(report.isFinishing());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(report.isFinishing());
    }

    @Test
    public void aReasonGroupFoldsAndUnfolds() throws Exception {
        RecyclerView reasons = openReport().findViewById(R.id.recycler_view);
        List<String> unfolded = ChatHost.shown(reasons);
        List<String> folded = new java.util.ArrayList<>(unfolded);
        // In the unfolded list, positions 1 to 6 are the six reasons under the first header, and
        // subList(1, 7) removes exactly those to give the folded list.
        folded.subList(1, 7).clear(); // the first group's six reasons
        // the rows the list is told of, as it counts them
        int[] rows = {reasons.getAdapter().getItemCount()};
        reasons.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { rows[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        // The first pass clicks the header's c_widget to fold and the second clicks it again to
        // unfold, so the expected lists come in that order.
        for (List<String> expected : java.util.Arrays.asList(folded, unfolded)) {
            reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.c_widget).performClick();
            ChatHost.shown(reasons);
            // A second of main-looper time lets the change finish before the rows are read and
            // compared.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(expected, ChatHost.shown(reasons));
            assertEquals(expected.size(), rows[0]);
        }
    }
}
