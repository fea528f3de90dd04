// Stand-in for com.feima.calendar.MonthView (renamed huanghaibin CalendarView; no registry serves it): a month
// of six weeks (Sunday first); subclasses draw each cell in onDrawSelected / onDrawScheme / onDrawText.
package com.feima.calendar;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    private int mYear;
    private int mMonth;

    public MonthView(Context context) {
        super(context);
    }

    void setup(int year, int month) {
        mYear = year;
        mMonth = month;
        mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int i = 0; i < 42; i++) {
            boolean current = c.get(java.util.Calendar.YEAR) == year && c.get(java.util.Calendar.MONTH) + 1 == month;
            mItems.add(Calendar.of(c, current));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    int getYear() {
        return mYear;
    }

    int getMonth() {
        return mMonth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return;
        }
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = isSelected(calendar);
            // The library calls onDrawScheme for days that have a scheme and passes hasScheme to
            // match; this stub never calls onDrawScheme, always passes false and ignores what
            // onDrawSelected returns.
            if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, false, isSelected);
        }
    }

    /** Draws the selected cell's background; true lets the scheme be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);
}
