/*
 * Drives the one-to-one chat settings. The first test stores the teacher's contact with a phone
 * number, opens the chat window and its settings, then checks the shown name and number, the dial
 * intent, the SetChatQuiet request with the local mute flag, and deletion after the confirmation
 * dialog. The second test gives the platform a "false" answer to SetChatQuiet, opens the settings
 * directly with the chat as extra, and checks that the switch turns back off after a single
 * request. Each test uses its own ChatHost, stopped in tearDown.
 */
package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.eldevio.common.model.ChatUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import patriarch.R;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.ChatInfoModel;
import patriarch.interflow.ui.activity.InterFlowContactSettingActivity;

/**
 * The settings of a one-to-one chat, opened from the chat window's title, show the contact
 * with the phone number to dial, mute the chat on the platform and on the phone, and delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSettingJobTest {
    private ChatHost host;

    @Before
    public void setUp() throws Exception {
        host = new ChatHost("contact");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsMutesAndDeletesTheChat() throws Exception {
        ChatSqlIoUtils db = ChatSqlIoUtils.getInstance(host.app);
        ChatUserModel teacher = new ChatUserModel();
        teacher.setChatUserId(ChatHost.TEACHER_ID);
        teacher.setUserName("王老师");
        teacher.setPhone("13800000001");
        // The settings page shows this stored contact's name and phone number.
        db.addLocalChatUserModel(teacher);
        ChatInfoModel chat = ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0);
        db.insertChat(chat);
        Activity window = host.openChat(chat);

        // The title's edit area opens the settings screen, which startNext brings up.
        window.findViewById(R.id.ll_edit).performClick();
        Activity settings = host.startNext();
        assertEquals(InterFlowContactSettingActivity.class, settings.getClass());
        List<String> shown = ChatHost.texts(settings.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("王老师") && shown.contains("13800000001"));
        settings.findViewById(R.id.ll_user_phone).performClick();
        // ACTION_DIAL with a tel: address opens the dialer with the number filled in and places no
        // call by itself.
        Intent dial = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        ((CompoundButton) settings.findViewById(R.id.seniorswitch)).setChecked(true);
        // The local mute flag becomes 1 only after the platform request, so the test waits on it.
        host.idleUntil(() -> db.getChatIsDisturb(ChatHost.TEACHER_ID) == 1);
        String body = host.request("/api/Chat/SetChatQuiet").body;
        // The JSON body must carry IsQuiet 1 and the teacher's id.
        assertTrue(body, body.contains("\"IsQuiet\":1") && body.contains(ChatHost.TEACHER_ID));
        assertEquals(1, db.getChatIsDisturb(ChatHost.TEACHER_ID));

        settings.findViewById(R.id.btn_del_chat_recoding).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idleUntil(() -> !db.isChatThereLocal(ChatHost.TEACHER_ID, ChatHost.USER_ID));
        assertFalse(db.isChatThereLocal(ChatHost.TEACHER_ID, ChatHost.USER_ID));
        // Deleting the chat also finishes the settings screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aRefusedMuteTurnsTheSwitchBackWithoutAskingAgain() throws Exception {
        // The host from setUp is stopped first, because this test needs one whose platform refuses
        // the mute.
        host.stop();
        java.io.File data = java.nio.file.Files.createTempDirectory("contact-refused").toFile();
        ChatHost.reply(data, "api/Chat/SetChatQuiet", "\"false\"");
        host = new ChatHost(data);
        android.os.Bundle extras = new android.os.Bundle();
        // The settings open directly with the chat model as the only extra, with no chat window.
        extras.putParcelable(InterFlowContactSettingActivity.TYPE_CONTACT_MODEL, ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0));
        Activity settings = org.robolectric.Robolectric.buildActivity(InterFlowContactSettingActivity.class,
                new Intent(host.app, InterFlowContactSettingActivity.class).putExtras(extras)).setup().get();
        CompoundButton quiet = settings.findViewById(R.id.seniorswitch);

        quiet.setChecked(true);
        // A refused mute unchecks the switch again.
        host.idleUntil(() -> !quiet.isChecked());
        host.settle();
        assertFalse(quiet.isChecked());
        // Request paths end with a space and the path, so the filter counts exactly the
        // SetChatQuiet calls; one means unchecking the switch did not send a second request.
        assertEquals(1, host.paths().stream().filter(p -> p.endsWith(" /api/Chat/SetChatQuiet")).count());
    }
}
