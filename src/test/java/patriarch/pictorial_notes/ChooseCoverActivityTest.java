/*
 * Walks the cover change of the newer picture-text editor from both sides. The editor opens with
 * two photos and marks the first as cover. Tapping the cover button starts ChooseCoverActivity for
 * a result, and the test builds the chooser from a parcel copy of that intent. Picking the second
 * photo moves the checkmark, and confirming returns RESULT_OK. That result, copied the same way,
 * is handed back to the editor, whose section rows then show the cover mark on the second photo.
 */
package patriarch.pictorial_notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import patriarch.R;

/** Changing a blog's cover: the editor offers its photos, the one chosen becomes the cover. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCoverActivityTest {
    private UploadHost desk;

    @After
    public void tearDown() throws Exception {
        desk.stop();
    }

    /** The intent as the other activity receives it (extras travel as copies). */
    private static Intent delivered(Intent intent) {
        // A round trip through a parcel breaks object identity, so neither activity can see the
        // other's changes through shared extra objects.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Reading must start from the beginning of what was just written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The parcel goes back to the pool only after the copy has been built from it.
        p.recycle();
        return copy;
    }

    private static int coverMark(RecyclerView sections, int row) {
        // Returns the visibility of the cover mark on the section row at that position; the row
        // must be laid out, or the holder lookup returns null.
        return sections.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_mind_over_txt).getVisibility();
    }

    @Test
    public void theChosenPhotoBecomesTheCover() throws Exception {
        desk = new UploadHost("blog");
        EditMindFourActivity editor = desk.open(EditMindFourActivity.class, UploadHost.photo("a.jpg"), UploadHost.photo("b.jpg"));
        RecyclerView sections = UploadHost.sections(editor);
        // Rows 3 and 5 are the two photo sections, and the first photo starts as the cover.
        assertEquals(View.VISIBLE, coverMark(sections, 3));
        assertEquals(View.GONE, coverMark(sections, 5));

        editor.findViewById(R.id.add_case_angle_photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChooseCoverActivity.class.getName(), asked.intent.getComponent().getClassName());
        ChooseCoverActivity chooser = Robolectric.buildActivity(ChooseCoverActivity.class, delivered(asked.intent)).setup().get();
        RecyclerView photos = UploadHost.layOut(chooser.findViewById(R.id.choose_cover_list));
        assertEquals(2, photos.getAdapter().getItemCount());
        // The chooser opens with the current cover, photo 0, checked.
        assertEquals(View.VISIBLE, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.is_checked).getVisibility());

        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_file_cover).performClick();
        // Lays the list out again after the click so the holders show the new selection.
        UploadHost.layOut(photos);
        assertEquals(View.GONE, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.is_checked).getVisibility());
        assertEquals(View.VISIBLE, photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.is_checked).getVisibility());
        chooser.findViewById(R.id.re_edit).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Delivers the chooser's result to the editor under the request intent it originally
        // started.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, delivered(shadowOf(chooser).getResultIntent()));
        // the rows redrawn once the list's change animation is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        UploadHost.layOut(sections);
        assertEquals(View.GONE, coverMark(sections, 3));
        assertEquals(View.VISIBLE, coverMark(sections, 5));
    }
}
