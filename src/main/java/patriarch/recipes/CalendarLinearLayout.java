/*
 * Linear layout that tells the calendar layout whether its scrollable content is at the top, by
 * looking for a RecyclerView as the first child of a FrameLayout placed second among its children.
 */
package patriarch.recipes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.feima.calendar.CalendarLayout;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {

    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isScrollToTop() {
        // Any other child arrangement, such as fewer than two children or a second child that is
        // not a FrameLayout, reports false.
        if (getChildCount() > 1 && getChildAt(1) instanceof FrameLayout) {
            FrameLayout fl = (FrameLayout) getChildAt(1);
            if (fl.getChildCount() > 0 && fl.getChildAt(0) instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) fl.getChildAt(0);
                return recyclerView != null && recyclerView.computeVerticalScrollOffset() == 0;
            }
        }
        return false;
    }
    
}
