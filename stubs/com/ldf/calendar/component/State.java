// Stand-in for com.ldf.calendar.component.State (SuperCalendar; no registry serves it): a day cell's state.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH,
    PAST_MONTH,
    NEXT_MONTH,
    SELECT
}
