// Stand-in for com.ldf.calendar.component.CalendarAttr (SuperCalendar; no registry serves it). The enum keeps
// the library's own spelling, CalendayType.
package com.ldf.calendar.component;

public class CalendarAttr {

    public enum CalendayType {
        WEEK,
        MONTH
    }

    public enum WeekArrayType {
        Sunday,
        Monday
    }

    private CalendayType calendarType = CalendayType.MONTH;
    private WeekArrayType weekArrayType = WeekArrayType.Sunday;

    public CalendayType getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(CalendayType calendarType) {
        this.calendarType = calendarType;
    }

    public WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public void setWeekArrayType(WeekArrayType weekArrayType) {
        this.weekArrayType = weekArrayType;
    }
}
