/*
 * Lays out the selected month as a seven-column grid that starts on Sunday. Rows take the height
 * the view is given, or 50 dp each, and each cell's painting is left to subclass hooks. Taps
 * select a day in the shown month and report it, the left and right calls step the month and lay
 * the view out again, and memo and check-in data are looked up per day for subclasses. The sel and
 * curr fields hold Calendar-style 0-11 months, while CalendarInfo and the click callback use 1-12.
 */
package com.norreren.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norreren.calendar.entity.CalendarInfo;
import com.norreren.calendar.theme.IDayTheme;

import java.util.Calendar;
import java.util.List;

/**
 * 月视图：7 列（周日起）的日期网格，子类负责绘制线、背景、日期文字与装饰。
 * 月份 selMonth/currMonth 与 Calendar.MONTH 相同（0-11）；CalendarInfo 的 month 为 1-12。
 */
public abstract class MonthView extends View {
    /**
     * drawBG 的状态：普通、选中、今天
     */
    protected static final int STATUS_NORMAL = 0;
    protected static final int STATUS_SELECTED = 1;
    protected static final int STATUS_TODAY = 2;

    protected Paint paint;
    protected IDayTheme theme;

    /**
     * 行高、列宽（像素）
     */
    protected float rowSize;
    protected float columnSize;

    /**
     * Shown year and month plus the selected day. The day stays inside the shown month because
     * taps are range-checked and changeMonth clamps it.
     */
    protected int selYear, selMonth, selDay;
    /**
     * Today's date, captured once at construction; nothing here updates it later.
     */
    protected int currYear, currMonth, currDay;

    private List<CalendarInfo> calendarInfos;
    private IDateClick dateClick;
    private IMonthLisener monthLisener;

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Calendar calendar = Calendar.getInstance();
        currYear = selYear = calendar.get(Calendar.YEAR);
        currMonth = selMonth = calendar.get(Calendar.MONTH);
        currDay = selDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initialisers.
        createTheme();
    }

    protected abstract void drawLines(Canvas canvas, int lines);

    protected abstract void drawBG(Canvas canvas, int col, int row, int status);

    protected abstract void drawRest(Canvas canvas, int col, int row, int year, int month, int day);

    protected abstract void drawDecor(Canvas canvas, int col, int row, int year, int month, int day);

    protected abstract void drawText(Canvas canvas, int col, int row, int year, int month, int day);

    protected abstract void createTheme();

    /**
     * 本月第一天是星期几（0 为周日）
     */
    private int firstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so that only the year, the month and day 1 decide
        // the result. DAY_OF_WEEK is 1 for Sunday, so a month starting on Wednesday (4) gives an
        // offset of 3.
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        // getActualMaximum accounts for leap years: February gives 29 or 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int lines() {
        // Ceiling of the filled cells divided by 7. Offset 3 with 31 days gives 40/7 = 5 rows,
        // offset 6 with 31 days gives 6, and a 28-day February starting on Sunday gives 4.
        return (firstDayOffset() + daysInMonth() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        columnSize = width / 7f;
        int lines = lines();
        int height;
        // Only an exact height is divided among the rows. In any other mode each row is 50 dp and
        // the height follows the row count.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            rowSize = height / (float) lines;
        } else {
            rowSize = 50 * getResources().getDisplayMetrics().density;
            height = (int) (rowSize * lines);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLines(canvas, lines());
        int offset = firstDayOffset();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            // Cells are numbered from the top left, with the first offset cells left blank. For
            // example, with offset 3, day 10 is index 12, which is column 5 of row 1.
            int index = offset + day - 1;
            int col = index % 7;
            int row = index / 7;
            int status = STATUS_NORMAL;
            // Selected takes priority over today. Today is marked only when the shown month is the
            // current one.
            if (day == selDay) {
                status = STATUS_SELECTED;
            } else if (selYear == currYear && selMonth == currMonth && day == currDay) {
                status = STATUS_TODAY;
            }
            // For each day the hooks run in this order: background, rest, text, then decor. Each
            // later hook paints over the earlier ones.
            drawBG(canvas, col, row, status);
            // Hooks receive the 0-11 month. Pass it unchanged to iscalendarInfo and
            // isCalendarCheck, which add 1 themselves.
            drawRest(canvas, col, row, selYear, selMonth, day);
            drawText(canvas, col, row, selYear, selMonth, day);
            drawDecor(canvas, col, row, selYear, selMonth, day);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming DOWN is what makes the view receive the matching UP; without it no tap
            // would select a day.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && columnSize > 0 && rowSize > 0) {
            int col = (int) (event.getX() / columnSize);
            int row = (int) (event.getY() / rowSize);
            // Inverse of the drawing layout. For example, with offset 3, a tap in row 1, column 2
            // gives 7 + 2 - 3 + 1 = 7.
            int day = row * 7 + col - firstDayOffset() + 1;
            // col < 7 rejects a tap exactly on the right edge. Blank cells before day 1 or after
            // the last day are ignored, but the event is still consumed.
            if (col < 7 && day >= 1 && day <= daysInMonth()) {
                selDay = day;
                invalidate();
                if (dateClick != null) {
                    // The callback receives a 1-12 month.
                    dateClick.onClickOnDate(selYear, selMonth + 1, selDay);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 上一个月
     */
    public void onLeftClick() {
        // The month wraps across the year boundary: stepping back from January gives December of
        // the previous year.
        if (selMonth == 0) {
            selYear--;
            selMonth = 11;
        } else {
            selMonth--;
        }
        changeMonth();
    }

    /**
     * 下一个月
     */
    public void onRightClick() {
        if (selMonth == 11) {
            selYear++;
            selMonth = 0;
        } else {
            selMonth++;
        }
        changeMonth();
    }

    private void changeMonth() {
        // Clamps the selected day to the new month, so 31 March stepped back gives 28 or 29
        // February.
        selDay = Math.min(selDay, daysInMonth());
        if (monthLisener != null) {
            monthLisener.setTextMonth();
        }
        // requestLayout is needed because the row count can change between 4, 5 and 6, which
        // changes the measured height.
        requestLayout();
        invalidate();
    }

    public int getSelYear() {
        return selYear;
    }

    public int getSelMonth() {
        return selMonth;
    }

    /**
     * 设置备忘、签到等信息
     */
    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos;
        invalidate();
    }

    public void setDateClick(IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setMonthLisener(IMonthLisener monthLisener) {
        this.monthLisener = monthLisener;
    }

    public void setTheme(IDayTheme theme) {
        this.theme = theme;
        invalidate();
    }

    private CalendarInfo findInfo(int year, int month, int day) {
        if (calendarInfos == null) {
            return null;
        }
        for (CalendarInfo info : calendarInfos) {
            // Converts the 0-11 month to CalendarInfo's 1-12. If several entries share a day, the
            // first one in the list wins.
            if (info.year == year && info.month == month + 1 && info.day == day) {
                return info;
            }
        }
        return null;
    }

    /**
     * 该日的备忘信息，没有时返回 null
     */
    protected String iscalendarInfo(int year, int month, int day) {
        CalendarInfo info = findInfo(year, month, day);
        return info == null ? null : info.des;
    }

    /**
     * 该日是否签到：1 已签到，0 未签到
     */
    protected int isCalendarCheck(int year, int month, int day) {
        CalendarInfo info = findInfo(year, month, day);
        // Returns 0 when no entry exists for the day.
        return info == null ? 0 : info.isCheck;
    }

    /**
     * 日期点击，month 为 1-12
     */
    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }

    /**
     * 切换月份
     */
    public interface IMonthLisener {
        void setTextMonth();
    }
}
