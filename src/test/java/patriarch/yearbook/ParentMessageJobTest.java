/*
 * Opens the parent message screen with a note whose limits the tests rely on. The tests check that
 * an empty message is refused on the phone and that a valid one is sent with the page, recipient
 * and user ids. They also check how typed and pasted text is held to 5 lines of 20 characters and
 * 100 characters in all.
 */
package patriarch.yearbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import patriarch.JobHost;
import patriarch.R;
import patriarch.yearbook.mvp.model.ParentNoteModel;
import patriarch.yearbook.ui.ParentMessageActivity;

/** Job: the parent's message on a yearbook page — written, checked and sent to the platform. */
@RunWith(RobolectricTestRunner.class)
public class ParentMessageJobTest extends YearbookJobTest {
    public ParentMessageJobTest() {
        super("message");
    }

    /** The message screen as the yearbook editor opens it: the page's note with its limits. */
    private ParentMessageActivity open() {
        ParentNoteModel note = new ParentNoteModel();
        note.setPageId("page-1");
        note.setToUser("亲爱的宝贝");
        note.setFromUser("妈妈");
        note.setRowNum(5);
        note.setRowWordLength(20);
        note.setWordLength(100);
        note.setToRowNum(1);
        note.setToRowWordLength(10);
        note.setToWordLength(10);
        note.setFromRowNum(1);
        note.setFromRowWordLength(10);
        note.setFromWordLength(10);
        Intent intent = new Intent(host.app, ParentMessageActivity.class).putExtra(ParentMessageActivity.YEAR_BOOK_NOTE_MODEL, note);
        return Robolectric.buildActivity(ParentMessageActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTheMessageOfThePage() throws Exception {
        ParentMessageActivity a = open();
        assertEquals("亲爱的宝贝", ((EditText) a.findViewById(R.id.et_to_user)).getText().toString());

        // no text yet: refused on the phone
        a.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        host.settle();
        assertFalse(host.requested("/api/Yearbook/UpdateParentNote"));

        ((EditText) a.findViewById(R.id.et_content)).setText("愿你快乐长大");
        a.findViewById(com.melvelor.patriarch.R.id.re_edit).performClick();
        // The screen closes itself once the platform has accepted the note.
        host.idleUntil(a::isFinishing);
        assertTrue(a.isFinishing());
        JSONObject sent = new JSONObject(host.request("/api/Yearbook/UpdateParentNote").body);
        assertEquals("page-1", sent.getString("PageId"));
        assertEquals("愿你快乐长大", sent.getString("Content"));
        assertEquals("亲爱的宝贝", sent.getString("ToUser"));
        // AdderId is the logged-in user's id from JobHost.
        assertEquals(JobHost.USER_ID, sent.getString("AdderId"));
        assertEquals("添加家长寄语成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongLineThatWrapsWithinTheLinesLeftIsKept() throws Exception {
        ParentMessageActivity a = open();
        EditText content = a.findViewById(R.id.et_content);
        // three short lines and one of 25 characters, which wraps to 2 of the 20 a line holds: 5 lines, the page's limit
        String text = "一\n二\n三\n" + new String(new char[25]).replace('\0', '好');
        content.getText().append(text);
        assertEquals(text, content.getText().toString());
        // No toast means the text was kept without any cut.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aTooLongPasteIsCutAtTheCursorAndKeepsTheTextAfterIt() throws Exception {
        ParentMessageActivity a = open();
        EditText content = a.findViewById(R.id.et_content);
        content.setText("愿你快乐长大");
        content.setSelection(0);
        // Pastes 2000 characters at position 0, before the six characters already there.
        String paste = new String(new char[2000]).replace('\0', '好');
        content.getText().insert(0, paste);
        // at most 100 characters: the paste is cut where it ends, the text typed before stays
        assertEquals(paste.substring(1906) + "愿你快乐长大", content.getText().toString());
        assertEquals("字数和行数超出限制", ShadowToast.getTextOfLatestToast());
        // A single toast is shown for the whole paste.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
