// Stand-in for com.feima.calendar.CalendarView (renamed huanghaibin CalendarView; no registry serves it): a week
// bar over a pager of months (or, collapsed by a CalendarLayout, a pager of weeks). The month and week cells
// are the MonthView / WeekView subclasses named by the layout attributes month_view / week_view (class
// names; plain built-in views when absent). Today is selected at first; a tap selects a day (onCalendarSelect
// with isClick true), scrollToCalendar selects a date from code, and turning a page selects that month's
// first day, or today in the current month (isClick false). Dates run from 1971 to 2055.
package com.feima.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * The year range is fixed here. In the library, 1971 and 2055 are only the defaults of the
     * min_year and max_year attributes, and setRange can change them.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final ViewPager mMonthPager;
    private final ViewPager mWeekPager;
    private final int mItemHeight;
    private Class<?> mMonthViewClass;
    private Class<?> mWeekViewClass;
    private Calendar mSelectedCalendar;
    private OnCalendarSelectListener mListener;
    private boolean mCollapsed;
    private boolean mSyncing;
    private final java.util.Calendar mFirstWeekStart;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Cell height is fixed at 46dp here, whereas the library reads it from the calendar_height
        // attribute.
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46,
                context.getResources().getDisplayMetrics());
        mMonthViewClass = viewClass(attrs, "month_view", MonthView.class, DefaultMonthView.class);
        mWeekViewClass = viewClass(attrs, "week_view", WeekView.class, DefaultWeekView.class);
        mSelectedCalendar = Calendar.of(java.util.Calendar.getInstance(), true);

        mFirstWeekStart = java.util.Calendar.getInstance();
        mFirstWeekStart.clear();
        mFirstWeekStart.set(MIN_YEAR, 0, 1);
        // Weeks always start on Sunday here, matching WEEK_NAMES; the library lets the week_start
        // attribute pick Sunday, Monday or Saturday.
        mFirstWeekStart.add(java.util.Calendar.DAY_OF_MONTH, -(mFirstWeekStart.get(java.util.Calendar.DAY_OF_WEEK) - 1));

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#666666"));
            weekBar.addView(tv, new LayoutParams(0, mItemHeight * 2 / 3, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMonthPager = new ViewPager(context);
        mMonthPager.setId(View.generateViewId());
        mMonthPager.setAdapter(new MonthAdapter());
        addView(mMonthPager, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight * 6));
        mWeekPager = new ViewPager(context);
        mWeekPager.setId(View.generateViewId());
        mWeekPager.setAdapter(new WeekAdapter());
        mWeekPager.setVisibility(GONE);
        addView(mWeekPager, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight));

        mMonthPager.setCurrentItem(monthPosition(mSelectedCalendar), false);
        mWeekPager.setCurrentItem(weekPosition(mSelectedCalendar), false);
        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSyncing || mCollapsed) {
                    return;
                }
                int year = MIN_YEAR + position / 12;
                int month = position % 12 + 1;
                if (mSelectedCalendar.getYear() == year && mSelectedCalendar.getMonth() == month) {
                    return;
                }
                java.util.Calendar now = java.util.Calendar.getInstance();
                Calendar pick = now.get(java.util.Calendar.YEAR) == year && now.get(java.util.Calendar.MONTH) + 1 == month
                        ? Calendar.of(now, true) : new Calendar(year, month, 1, true);
                select(pick, false, false);
            }
        });
        mWeekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSyncing || !mCollapsed || weekPosition(mSelectedCalendar) == position) {
                    return;
                }
                java.util.Calendar start = weekStart(position);
                Calendar pick = Calendar.of(start, true);
                java.util.Calendar c = (java.util.Calendar) start.clone();
                for (int i = 0; i < 7; i++) {
                    Calendar day = Calendar.of(c, true);
                    if (day.isCurrentDay()) {
                        pick = day;
                    }
                    c.add(java.util.Calendar.DAY_OF_MONTH, 1);
                }
                select(pick, false, false);
            }
        });
    }

    private static Class<?> viewClass(AttributeSet attrs, String name, Class<?> base, Class<?> fallback) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    String className = attrs.getAttributeValue(i);
                    try {
                        Class<?> type = Class.forName(className);
                        if (base.isAssignableFrom(type)) {
                            return type;
                        }
                    } catch (ClassNotFoundException | RuntimeException e) {
                        android.util.Log.w("CalendarView", "no " + name + " class " + className);
                    }
                }
            }
        }
        return fallback;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    int getItemHeight() {
        return mItemHeight;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Selects the date (month 1..12) and shows it. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar(year, month, day, true);
        if (!inRange(calendar)) {
            return;
        }
        select(calendar, false, true);
    }

    void onDayClicked(Calendar calendar) {
        if (!inRange(calendar)) {
            if (mListener != null) {
                mListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(new Calendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true), true, true);
    }

    private void select(Calendar calendar, boolean isClick, boolean movePagers) {
        mSelectedCalendar = calendar;
        if (movePagers || !mCollapsed) {
            syncPagers();
        } else {
            mSyncing = true;
            mMonthPager.setCurrentItem(monthPosition(calendar), false);
            mSyncing = false;
        }
        refreshViews();
        if (mListener != null) {
            mListener.onCalendarSelect(calendar, isClick);
        }
    }

    private void syncPagers() {
        mSyncing = true;
        mMonthPager.setCurrentItem(monthPosition(mSelectedCalendar), false);
        mWeekPager.setCurrentItem(weekPosition(mSelectedCalendar), false);
        mSyncing = false;
    }

    private void refreshViews() {
        for (ViewPager pager : new ViewPager[]{mMonthPager, mWeekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child instanceof WeekView) {
                    WeekView week = (WeekView) child;
                    week.setup(weekStart((Integer) week.getTag()), mSelectedCalendar.getYear(),
                            mSelectedCalendar.getMonth());
                }
                child.invalidate();
            }
        }
    }

    /** Month grid (false) or the selected week only (true); used by CalendarLayout. */
    void setCollapsed(boolean collapsed) {
        if (mCollapsed == collapsed) {
            return;
        }
        mCollapsed = collapsed;
        syncPagers();
        mMonthPager.setVisibility(collapsed ? GONE : VISIBLE);
        mWeekPager.setVisibility(collapsed ? VISIBLE : GONE);
        refreshViews();
    }

    boolean isCollapsed() {
        return mCollapsed;
    }

    private static boolean inRange(Calendar c) {
        return c.getYear() >= MIN_YEAR && c.getYear() <= MAX_YEAR;
    }

    private static int monthPosition(Calendar c) {
        return (c.getYear() - MIN_YEAR) * 12 + c.getMonth() - 1;
    }

    private int weekPosition(Calendar c) {
        long days = (c.toJava().getTimeInMillis() - mFirstWeekStart.getTimeInMillis() + 12L * 3600 * 1000)
                / (24L * 3600 * 1000);
        return (int) (days / 7);
    }

    private java.util.Calendar weekStart(int position) {
        java.util.Calendar c = (java.util.Calendar) mFirstWeekStart.clone();
        c.add(java.util.Calendar.DAY_OF_MONTH, position * 7);
        return c;
    }

    private BaseView newCell(Class<?> type) {
        try {
            BaseView view = (BaseView) type.getConstructor(Context.class).newInstance(getContext());
            view.mCalendarView = this;
            return view;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return (MAX_YEAR - MIN_YEAR + 1) * 12;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView view = (MonthView) newCell(mMonthViewClass);
            view.setup(MIN_YEAR + position / 12, position % 12 + 1);
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return weekPosition(new Calendar(MAX_YEAR, 12, 31, true)) + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WeekView view = (WeekView) newCell(mWeekViewClass);
            view.setup(weekStart(position), mSelectedCalendar.getYear(), mSelectedCalendar.getMonth());
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** The month cells used when the layout names none: a filled circle behind the selected day. */
    public static class DefaultMonthView extends MonthView {
        public DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f,
                    mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                  boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine + y,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /** The week cells used when the layout names none. */
    public static class DefaultWeekView extends WeekView {
        public DefaultWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f,
                    mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
