// Stand-in for com.ldf.calendar.model.CalendarDate (SuperCalendar; no registry serves it): a date whose text
// form "y-m-d" (no zero padding) keys the marks.
package com.ldf.calendar.model;

import java.io.Serializable;

public class CalendarDate implements Serializable {

    public int year;
    public int month; // 1..12
    public int day;

    /** Today. */
    public CalendarDate() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        this.year = c.get(java.util.Calendar.YEAR);
        this.month = c.get(java.util.Calendar.MONTH) + 1;
        this.day = c.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }
}
