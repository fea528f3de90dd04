// Stand-in for com.ldf.calendar.interf.IDayRenderer (SuperCalendar; no registry serves it): draws one day cell.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void refreshContent();

    void drawDay(Canvas canvas, Day day);

    IDayRenderer copy();
}
