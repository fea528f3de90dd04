package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import patriarch.interflow.model.MsgModel;

/**
 * A picture from the phone's album goes into the chat window and the chat tables as a
 * compressed copy; the copy is uploaded to the file store, then the message goes to the teacher
 * with the stored file's address and is marked sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSendJobTest extends ChatMediaBase {
    @Test
    public void sendsAPictureFromTheAlbum() throws Exception {
        File photo = pickPicture();

        MsgModel stored = sent(3);
        assertEquals(1, stored.getContentType());
        assertEquals(stored.getFileUrl(), stored.getThumbnail());
        // a compressed copy is sent, not the album's file: the copy in the app's cache (the row now
        // shows its images, so the upload may already have replaced the stored local path)
        File[] copies = host.app.getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertTrue(copies.length == 1 && !copies[0].equals(photo));
        assertEquals(1, delivered(".jpg", Files.readAllBytes(copies[0].toPath())).getContentType());
    }

    @Test
    public void resendsAFailedPictureByUploadingItFirst() throws Exception {
        // a picture whose upload failed: stored with its copy on the phone, marked failed (107)
        File copy = new File(host.app.getCacheDir(), "failed.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(copy)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        MsgModel failed = new MsgModel();
        failed.setMsgId("p-1");
        failed.setContentType(1);
        failed.setFileUrl(copy.getAbsolutePath());
        failed.setThumbnail(copy.getAbsolutePath());
        failed.setFromUserId(ChatHost.USER_ID);
        failed.setToUserId(ChatHost.TEACHER_ID);
        failed.setIsSend(1);
        failed.setServerAckCode(107);
        failed.setTimestamp(System.currentTimeMillis());
        failed.setMsgDate(patriarch.common.DateUtil.dateToString(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"));
        db.insertMessage(failed);
        ((patriarch.interflow.adapter.InterFlowMessageAdapter) list().getAdapter()).addInterFlowChatMsgModel(failed);

        ChatHost.shown(list());
        list().getLayoutManager().findViewByPosition(0).findViewById(patriarch.R.id.msg_status).performClick();
        assertEquals(1, delivered(".jpg", Files.readAllBytes(copy.toPath())).getContentType());
    }
}
