package patriarch.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the start, login and home tests: the platform stand-in a test starts (PlatformHost), stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTest {

    protected PlatformHost host;

    @After
    public void stopPlatform() {
        if (host != null) {
            host.stop();
        }
    }

    /** Starts the stand-in with home/{folder} and a login saved before, as the launcher finds it. */
    protected PlatformHost signedIn(String folder) throws Exception {
        host = PlatformHost.start(folder);
        host.signedIn();
        return host;
    }

    /** Lays a list out on a phone-sized screen and gives the row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view under root (depth-first) whose text is text; null if none. */
    protected static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
