package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import patriarch.interflow.model.MsgModel;

/**
 * Job 3: a picture from the phone's album goes into the chat window and the chat tables as a
 * compressed copy, and the copy's upload to the file store starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSendJobTest extends ChatMediaBase {
    @Test
    public void sendsAPictureFromTheAlbum() throws Exception {
        File photo = pickPicture();

        MsgModel stored = sent(3);
        assertEquals(1, stored.getContentType());
        // a compressed copy is sent, not the album's file
        File copy = new File(stored.getFileUrl());
        assertTrue(stored.getFileUrl(), copy.isFile() && !copy.equals(photo));
        assertEquals(stored.getFileUrl(), stored.getThumbnail());
        assertEquals(String.valueOf(copy.length()), upload(".jpg").headers.get("Content-Length"));
    }
}
