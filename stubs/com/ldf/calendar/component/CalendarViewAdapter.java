// Stand-in for com.ldf.calendar.component.CalendarViewAdapter (a modified SuperCalendar; no registry serves it):
// month pages for a MonthPager, page MonthPager.CURRENT_DAY_INDEX being this month. Each page is a Calendar
// drawn with a copy of the given day renderer; getPagers() holds the pages by position % 3. The last int
// argument is the week start: 1 for Monday, anything else for Sunday. The selected date (today at first) is
// shared by all pages.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {

    private static CalendarDate selectedDate = new CalendarDate();

    private final Context context;
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarAttr calendarAttr = new CalendarAttr();
    private final IDayRenderer dayRenderer;
    private final CalendarDate today = new CalendarDate();
    private final ArrayList<Calendar> calendars = new ArrayList<>();

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, IDayRenderer dayView, int weekArrayType) {
        this.context = context;
        this.onSelectDateListener = onSelectDateListener;
        this.dayRenderer = dayView;
        calendarAttr.setCalendarType(calendarType);
        calendarAttr.setWeekArrayType(weekArrayType == 1 ? CalendarAttr.WeekArrayType.Monday
                : CalendarAttr.WeekArrayType.Sunday);
        saveSelectedDate(new CalendarDate());
        for (int i = 0; i < 3; i++) {
            calendars.add(null);
        }
        for (int position = MonthPager.CURRENT_DAY_INDEX - 1; position <= MonthPager.CURRENT_DAY_INDEX + 1; position++) {
            calendars.set(position % 3, createPage(position));
        }
    }

    private Calendar createPage(int position) {
        Calendar calendar = new Calendar(context, onSelectDateListener, calendarAttr);
        calendar.setDayRenderer(dayRenderer.copy());
        calendar.showDate(Utils.monthOffset(today, position - MonthPager.CURRENT_DAY_INDEX));
        return calendar;
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public void setMarkDataChange(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        notifyDataChanged();
    }

    public void setMarkProgressChange(HashMap<String, Float> markProgress) {
        Utils.setMarkProgress(markProgress);
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        for (Calendar calendar : calendars) {
            if (calendar != null) {
                calendar.invalidate();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % 3);
        if (calendar == null || calendar.getParent() != null) {
            calendar = createPage(position);
        } else {
            calendar.showDate(Utils.monthOffset(today, position - MonthPager.CURRENT_DAY_INDEX));
        }
        calendars.set(position % 3, calendar);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
