// Stand-in for com.feima.calendar.WeekView (renamed huanghaibin CalendarView; no registry serves it): one week
// (Sunday first) in a single row; subclasses draw each cell in onDrawSelected / onDrawScheme / onDrawText.
package com.feima.calendar;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Shows the week that starts on the Sunday firstDay. */
    void setup(java.util.Calendar firstDay, int selectedYear, int selectedMonth) {
        mItems.clear();
        java.util.Calendar c = (java.util.Calendar) firstDay.clone();
        for (int i = 0; i < 7; i++) {
            boolean current = c.get(java.util.Calendar.YEAR) == selectedYear
                    && c.get(java.util.Calendar.MONTH) + 1 == selectedMonth;
            mItems.add(Calendar.of(c, current));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return;
        }
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean isSelected = isSelected(calendar);
            if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, false, isSelected);
        }
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
