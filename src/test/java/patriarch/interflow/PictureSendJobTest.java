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
 * Job 3: a picture from the phone's album goes into the chat window and the chat tables as a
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
}
