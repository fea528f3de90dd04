/*
 * Walks a yearbook from the list into PictureBookWebLoadingActivity and back into editing, on the
 * "yearbook" data folder. The first row's click opens the web page of book b2, and confirming the
 * edit button's dialog sends ApplyYearbookEdit before MakeYearBookActivity starts.
 */
package patriarch.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import patriarch.R;
import patriarch.common.WebLoadingView;
import patriarch.yearbook.ui.MakeYearBookActivity;
import patriarch.yearbook.ui.YearBookListActivity;
import platform.PlatformStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A finished yearbook opens in the web view; editing it again asks first and needs the
 * platform's leave before the editor opens.
 */
public class PictureBookWebLoadingActivityTest extends PlatformTest {

    @Test
    public void finishedYearbookIsShownAndReopenedForEditing() throws Exception {
        signedIn("yearbook");
        YearBookListActivity books = Robolectric.buildActivity(YearBookListActivity.class).setup().get();
        // The list's index data must be requested and given 300 ms to arrive before its first row
        // can be clicked.
        assertNotNull(host.awaitRequest("/api/Yearbook/GetYBIndexData", 10000));
        PlatformHost.runFor(300);
        RecyclerView list = books.findViewById(R.id.year_book_recyclerview);
        row(list, 0).performClick();
        Intent next = shadowOf(books).getNextStartedActivity();
        assertEquals(PictureBookWebLoadingActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the exact intent the list started, so it gets the book that row
        // carried.
        PictureBookWebLoadingActivity book = Robolectric.buildActivity(PictureBookWebLoadingActivity.class, next).setup().get();
        WebView page = ((WebLoadingView) book.findViewById(R.id.web_loading)).mWebView;
        // The web view must have loaded the book's page under the server's base URL, and the share
        // button must be visible.
        assertEquals(host.standIn.baseUrl() + "/book/b2.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, book.findViewById(R.id.img_share).getVisibility());

        book.findViewById(R.id.img_edit).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the dialog's positive button sends the edit request, and its query must name
        // bookId=b2.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlatformStandIn.Request edit = host.awaitRequest("/api/Yearbook/ApplyYearbookEdit", 10000);
        assertTrue(edit.query.contains("bookId=b2"));
        // The editor starts after the reply, so it is awaited with the looper running; it must get
        // book_id b2 and from_type 1, and the web page must be finishing.
        Intent editor = PlatformHost.nextStartedActivity(5000);
        assertEquals(MakeYearBookActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("b2", editor.getStringExtra("book_id"));
        assertEquals(1, editor.getIntExtra("from_type", 0));
        assertTrue(book.isFinishing());
    }
}
