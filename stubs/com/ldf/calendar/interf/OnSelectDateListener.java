// Stand-in for com.ldf.calendar.interf.OnSelectDateListener (SuperCalendar; no registry serves it).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /** A day of the month before (-1) or after (1) was tapped. */
    void onSelectOtherMonth(int offset);
}
