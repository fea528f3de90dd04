/*
 * Row container that lays its children side by side and scrolls itself sideways to reveal the ones
 * after the first. onMeasure gives the first child the full width and the others their own widths.
 * onLayout then places them left to right, so every child after the first sits past the right edge
 * until scrollX grows. OnSwipeItemTouchListener turns a horizontal drag into dragBy calls and the
 * release into settle, and smoothScrollTo with computeScroll animates the scroll. The listener
 * remembers the one open row and closes it on the next touch.
 */
package patriarch.interflow.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单的列表行: the first child is the row's content and fills the width; the other children
 * (e.g. a delete button) sit to its right and come into view when the row is swiped left.
 * The swipe itself is driven by {@link OnSwipeItemTouchListener} added to the RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Runs the settle and close animations; computeScroll reads its position on every frame.
     */
    private final OverScroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size of the width spec is used whatever its mode, so an UNSPECIFIED spec can give a
        // width of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // The first child is forced to exactly the row width. The others may take up to the
            // row width and otherwise follow their own layout width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            // The row is as tall as its tallest visible child, and that height is then resolved
            // against the parent's height spec.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Every child is stretched to the row's full height, whatever its own measured height.
            child.layout(left, 0, left + child.getMeasuredWidth(), height);
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Width of the menu children, i.e. how far the row can be swiped open.
     */
    int getMenuWidth() {
        // Counting starts at index 1 because index 0 is the content; children that are GONE add
        // nothing.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    /**
     * Any nonzero scroll counts as open, including part-way through an animation.
     */
    boolean isOpen() {
        return getScrollX() != 0;
    }

    void dragBy(int dx) {
        // The result is clamped to 0..menuWidth. With a menu of 200 and scrollX 150, dx +80 gives
        // 200, and dx -200 gives 0.
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx));
        scrollTo(x, 0);
    }

    /**
     * Ends a drag: opens the menu when more than half of it shows, closes it otherwise.
     */
    void settle() {
        int menuWidth = getMenuWidth();
        // Worked example with a menu of 200: scrollX 101 gives 202 > 200 and opens to 200, while
        // scrollX 100 gives 200, which is not greater, and closes to 0.
        smoothScrollTo(getScrollX() * 2 > menuWidth ? menuWidth : 0);
    }

    void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Any running animation is stopped so the new one starts from the current position.
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        // The redraw calls computeScroll, which posts another redraw while the scroller is still
        // running; this loop is what animates the row.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Lets the rows of a RecyclerView that are SwipeItemLayouts be swiped open; only one row is
     * open at a time, and a touch elsewhere closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Minimum finger travel before a move counts as a drag.
         */
        private final int touchSlop;
        /**
         * openItem is the row last left open after a drag; touchItem is the row under the current
         * gesture's down event, and is null when that row is not a SwipeItemLayout.
         */
        private SwipeItemLayout openItem;
        private SwipeItemLayout touchItem;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // While another row is open, the down event is consumed just to close that
                    // row, so the touch neither drags nor taps anything.
                    if (openItem != null && openItem != touchItem) {
                        // a touch outside the open row only closes it
                        openItem.close();
                        openItem = null;
                        return true;
                    }
                    // The content of the open row ends where the menu begins on screen, at left +
                    // width - scrollX. For example, with left 0, width 1080 and scrollX 200, a tap
                    // left of x 880 closes the row, while a tap on the menu passes through to its
                    // children.
                    if (openItem != null && openItem == touchItem
                            && e.getX() < openItem.getLeft() + openItem.getWidth() - openItem.getScrollX()) {
                        // a tap on the content of the open row closes it (the menu stays tappable)
                        openItem.close();
                        openItem = null;
                        touchItem = null;
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchItem == null) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // A drag starts only when the horizontal travel is larger than the slop and
                    // larger than the vertical travel, which leaves vertical moves to the list's
                    // own scrolling.
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        lastX = e.getX();
                        // Stops the RecyclerView's ancestors from taking over the horizontal
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning true sends the rest of the gesture to onTouchEvent.
                        return true;
                    }
                    return false;
                }
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touchItem == null || !dragging) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left makes lastX larger than the new x, which gives a
                    // positive dx and opens the menu.
                    touchItem.dragBy((int) (lastX - e.getX()));
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchItem.settle();
                    // Uses the same half rule as settle, applied to the scroll at the moment of
                    // release, so openItem matches the position the animation heads for.
                    openItem = touchItem.getScrollX() * 2 > touchItem.getMenuWidth() ? touchItem : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
