package patriarch.interflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import patriarch.interflow.model.MsgModel;

/**
 * A voice clip held on the microphone goes into the chat window (with its length) and the
 * chat tables with its local file; the clip is uploaded to the file store, then the message goes
 * to the teacher with the stored file's address and is marked sent.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSendJobTest extends ChatMediaBase {
    @Test
    public void sendsAVoiceClip() throws Exception {
        File clip = record(3000, 10);

        MsgModel stored = sent(5);
        assertEquals(3, stored.getContentType());
        assertEquals(3, stored.getFileSecond());
        assertEquals(clip.getAbsolutePath(), stored.getFileUrl());
        assertTrue(ChatHost.shown(list()).contains("3''"));
        assertEquals(3, delivered(".amr", "#!AMR\nclip".getBytes(StandardCharsets.US_ASCII)).getFileSecond());
    }
}
