package patriarch.interflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.media.LocalFileActivity;
import com.google.gson.Gson;
import com.xiaomi.mimc.MIMCMessage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.common.VoiceLocalRecorder;
import patriarch.interflow.dal.ChatSqlIoUtils;
import patriarch.interflow.model.MsgModel;
import patriarch.interflow.ui.activity.InterFlowToChatActivity;
import patriarch.interflow.widget.InterFlowVoiceRecodingLayout;
import patriarch.upload.oss.ALiOssConfig;
import platform.ObjectStorageStandIn;

/**
 * Base of the media tests: before each, the chat service online, a teacher on the chat connection
 * keeping what reaches him, and the chat window with him open; the file store configured from the
 * platform, which names a local object storage; a microphone to hold and an album to pick from.
 * <p>
 * An offline upload keeps waiting for the network on its own thread after its test, and its waits
 * move the test clock on: tests that time a recording run in a class of their own or first.
 */
public abstract class ChatMediaBase {
    private static final String STORE_PATH = "/family-files/Oss/Android/ChildMobile/" + DateUtil.getCurrDate("yyyyMMdd") + "/Photo/";

    ChatHost host;
    ChatSqlIoUtils db;
    InterFlowToChatActivity window;
    ObjectStorageStandIn store;
    /** What reached the teacher over the chat connection. */
    final List<MIMCMessage> inbox = new CopyOnWriteArrayList<>();

    @Before
    public void openChatWithTeacher() throws Exception {
        store = ObjectStorageStandIn.start();
        File data = Files.createTempDirectory("chat-media").toFile();
        ChatHost.reply(data, "api/Chat/GetMiToken", "\"mi-token-1\"");
        ChatHost.reply(data, "javaApi/ossFile/getRamOssInfo/cross", "{\"bucketName\":\"family-files\",\"endPoint\":\"" + store.url()
                + "\",\"accessKeyId\":\"ak\",\"accessKeySecret\":\"sk\",\"securityToken\":\"st\",\"expiration\":\"2099-01-01T00:00:00Z\"}");
        host = new ChatHost(data);
        // as MainActivity does at start: the file store's configuration from this test's platform
        ChatHost.reset(ALiOssConfig.class, "instance");
        ALiOssConfig.getInstance().initProvider();
        host.idleUntil(() -> !ALiOssConfig.getInstance().endpoint.isEmpty());
        db = ChatSqlIoUtils.getInstance(host.app);
        host.chatService();
        host.teacher(inbox);
        window = host.openChat(ChatHost.chat(ChatHost.TEACHER_ID, "王老师", 0));
    }

    @After
    public void stop() {
        host.stop();
        store.close();
    }

    /**
     * Holds the microphone for millis and lifts the finger at height upY over it; returns the clip
     * the recorder was writing.
     */
    File record(long millis, float upY) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        window.findViewById(R.id.chat_info_bottom_menu_layout_vocie_rl).performClick();
        View mic = window.findViewById(R.id.img_recording_icon);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // what the microphone records (the recorder stand-in writes nothing)
        java.lang.reflect.Field recorder = InterFlowVoiceRecodingLayout.class.getDeclaredField("mVoiceRecorder");
        recorder.setAccessible(true);
        File clip = new File(((VoiceLocalRecorder) recorder.get(window.findViewById(R.id.ll_recording_voice))).getVoiceFilePath());
        Files.write(clip.toPath(), "#!AMR\nclip".getBytes(StandardCharsets.US_ASCII));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, upY, 0));
        return clip;
    }

    /** A photo on the phone, picked in the album the chat window's picture button opens. */
    File pickPicture() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File photo = new File(dir, "p1.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        window.findViewById(R.id.chat_info_bottom_menu_layout_img_rl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(LocalFileActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the album's answer: the picked file as a file:// address
        FileModel picked = new FileModel();
        picked.setFileName(photo.getName());
        picked.setFilePath("file://" + photo.getAbsolutePath());
        picked.setFileLength(photo.length());
        ArrayList<FileModel> files = new ArrayList<>();
        files.add(picked);
        Bundle result = new Bundle();
        result.putParcelableArrayList("SEL_FILE_MODEL", files);
        shadowOf(window).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtras(result));
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    RecyclerView list() {
        return window.findViewById(R.id.recyclerview);
    }

    /** The message stored last in the chat with the teacher, after it is shown as the only row of type rowType. */
    MsgModel sent(int rowType) {
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(rowType, list().getAdapter().getItemViewType(0));
        MsgModel stored = db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false);
        assertEquals(1, stored.getIsSend());
        assertEquals(0, stored.getLocalMsgType());
        return stored;
    }

    /**
     * The job's end: the file stored under the chat folder with a name ending in ending, then the
     * message with the stored file's address sent to the teacher, and stored so, marked sent once
     * acknowledged. Returns the message as it reached the teacher.
     */
    MsgModel delivered(String ending, byte[] file) throws Exception {
        host.idleUntil(() -> !inbox.isEmpty());
        String key = store.keyOf(ending);
        assertTrue(store.lines().toString(), key != null && ("/family-files/" + key).startsWith(STORE_PATH));
        assertArrayEquals(file, store.objects.get("/family-files/" + key));
        assertEquals(1, inbox.size());
        MsgModel sent = new Gson().fromJson(new String(inbox.get(0).getPayload(), StandardCharsets.UTF_8), MsgModel.class);
        assertEquals(host.platform.baseUrl() + "/" + key, sent.getFileUrl());
        // the connection's acknowledgement marks it sent (100), a moment later
        host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MsgModel stored = db.getLocalMsg(ChatHost.USER_ID, ChatHost.TEACHER_ID, null, false);
        assertEquals(sent.getFileUrl(), stored.getFileUrl());
        assertEquals(100, stored.getServerAckCode());
        return sent;
    }
}
