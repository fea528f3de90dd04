package patriarch.album.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Makes a tap on the empty part of a RecyclerView (its margins and the space no item covers) act
 * as a click. Taps on items and scrolling stay with the list.
 */
public class RecyclerMarginClickHelper {

    /**
     * The listener set on each list, so that a list bound again in a recycled row keeps only its
     * newest listener. The listener holds its list, so it is held weakly here: the list keeps it,
     * and a list no longer shown can go with its screen.
     */
    private static final Map<RecyclerView, WeakReference<RecyclerView.OnItemTouchListener>> LISTENERS = new WeakHashMap<>();

    public static void setOnMarginClickListener(final RecyclerView recyclerView, final View.OnClickListener listener) {
        WeakReference<RecyclerView.OnItemTouchListener> oldRef = LISTENERS.remove(recyclerView);
        RecyclerView.OnItemTouchListener old = oldRef == null ? null : oldRef.get();
        if (old != null) {
            recyclerView.removeOnItemTouchListener(old);
        }
        if (listener == null) {
            return;
        }
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    listener.onClick(recyclerView);
                    return true;
                }
                return false;
            }
        });
        RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        };
        recyclerView.addOnItemTouchListener(touchListener);
        LISTENERS.put(recyclerView, new WeakReference<RecyclerView.OnItemTouchListener>(touchListener));
    }
}
