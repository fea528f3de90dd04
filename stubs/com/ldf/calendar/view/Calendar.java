// Stand-in for com.ldf.calendar.view.Calendar (SuperCalendar; no registry serves it): one month page, six rows
// of seven day cells drawn by its IDayRenderer. A tap on a day selects it and tells the OnSelectDateListener
// (a day of the month before/after first asks for that month with onSelectOtherMonth(-1/1)).
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final OnSelectDateListener onSelectDateListener;
    private final CalendarAttr calendarAttr;
    private final Day[][] days = new Day[ROWS][COLUMNS];
    private IDayRenderer dayRenderer;
    private CalendarDate seedDate = new CalendarDate();
    private float downX;
    private float downY;
    private final int touchSlop;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener, CalendarAttr attr) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.calendarAttr = attr;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        showDate(seedDate);
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
        invalidate();
    }

    /** Shows the month of seed. */
    public void showDate(CalendarDate seed) {
        seedDate = seed;
        int year = seed.getYear();
        int month = seed.getMonth();
        boolean mondayFirst = calendarAttr.getWeekArrayType() == CalendarAttr.WeekArrayType.Monday;
        int firstPos = Utils.getFirstDayWeekPosition(year, month, mondayFirst);
        int monthDays = Utils.getMonthDays(year, month);
        CalendarDate prevMonth = Utils.monthOffset(seed, -1);
        CalendarDate nextMonth = Utils.monthOffset(seed, 1);
        int prevMonthDays = Utils.getMonthDays(prevMonth.getYear(), prevMonth.getMonth());
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                int index = row * COLUMNS + col - firstPos;
                CalendarDate date;
                State state;
                if (index < 0) {
                    date = new CalendarDate(prevMonth.getYear(), prevMonth.getMonth(), prevMonthDays + index + 1);
                    state = State.PAST_MONTH;
                } else if (index >= monthDays) {
                    date = new CalendarDate(nextMonth.getYear(), nextMonth.getMonth(), index - monthDays + 1);
                    state = State.NEXT_MONTH;
                } else {
                    date = new CalendarDate(year, month, index + 1);
                    state = State.CURRENT_MONTH;
                }
                days[row][col] = new Day(state, date, row, col);
            }
        }
        invalidate();
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    private State stateOf(Day day) {
        CalendarDate date = day.getDate();
        if (date.getMonth() != seedDate.getMonth() || date.getYear() != seedDate.getYear()) {
            CalendarDate first = new CalendarDate(seedDate.getYear(), seedDate.getMonth(), 1);
            return date.getYear() * 12 + date.getMonth() < first.getYear() * 12 + first.getMonth()
                    ? State.PAST_MONTH : State.NEXT_MONTH;
        }
        return date.equals(CalendarViewAdapter.loadSelectedDate()) ? State.SELECT : State.CURRENT_MONTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dayRenderer == null) {
            return;
        }
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        if (dayRenderer instanceof DayView) {
            ((DayView) dayRenderer).setCellSize(cellWidth, cellHeight);
        }
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                Day day = days[row][col];
                day.setState(stateOf(day));
                dayRenderer.drawDay(canvas, day);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && getWidth() > 0 && getHeight() > 0) {
                    int col = (int) (event.getX() / (getWidth() / (float) COLUMNS));
                    int row = (int) (event.getY() / (getHeight() / (float) ROWS));
                    if (row >= 0 && row < ROWS && col >= 0 && col < COLUMNS) {
                        onClickDay(days[row][col]);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void onClickDay(Day day) {
        State state = stateOf(day);
        CalendarViewAdapter.saveSelectedDate(day.getDate());
        if (onSelectDateListener != null) {
            if (state == State.PAST_MONTH) {
                onSelectDateListener.onSelectOtherMonth(-1);
            } else if (state == State.NEXT_MONTH) {
                onSelectDateListener.onSelectOtherMonth(1);
            }
            onSelectDateListener.onSelectDate(day.getDate());
        }
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).invalidate();
            }
        }
        invalidate();
    }
}
