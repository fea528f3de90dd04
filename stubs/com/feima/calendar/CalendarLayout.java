// Stand-in for com.feima.calendar.CalendarLayout (renamed huanghaibin CalendarView; no registry serves it): a
// vertical layout holding a CalendarView and the content below it. Dragging up collapses the month grid to
// the selected week (shrink), dragging down while the content (a CalendarScrollView, if it is one) is at its
// top opens it again (expand); the OnCalendarWindowChangeListener hears both.
package com.feima.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public interface CalendarScrollView {
        /** Whether the content is scrolled to its top. */
        boolean isScrollToTop();
    }

    public interface OnCalendarWindowChangeListener {
        void expand();

        void shrink();
    }

    private OnCalendarWindowChangeListener mListener;
    private final int mTouchSlop;
    private float mDownY;
    private float mDownX;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCalendarWindowChangeListener(OnCalendarWindowChangeListener listener) {
        mListener = listener;
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                return (CalendarView) getChildAt(i);
            }
        }
        return null;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarScrollView) {
                return ((CalendarScrollView) child).isScrollToTop();
            }
        }
        return true;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view != null && !view.isCollapsed();
    }

    /** Opens the month grid; false when it already was open. */
    public boolean expand() {
        CalendarView view = calendarView();
        if (view == null || !view.isCollapsed()) {
            return false;
        }
        view.setCollapsed(false);
        if (mListener != null) {
            mListener.expand();
        }
        return true;
    }

    /** Collapses to the selected week; false when it already was collapsed. */
    public boolean shrink() {
        CalendarView view = calendarView();
        if (view == null || view.isCollapsed()) {
            return false;
        }
        view.setCollapsed(true);
        if (mListener != null) {
            mListener.shrink();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    if (dy < 0 && isExpand()) {
                        return true;
                    }
                    if (dy > 0 && !isExpand() && contentAtTop()) {
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            if (dy < -mTouchSlop) {
                shrink();
            } else if (dy > mTouchSlop && contentAtTop()) {
                expand();
            }
        }
        return true;
    }
}
