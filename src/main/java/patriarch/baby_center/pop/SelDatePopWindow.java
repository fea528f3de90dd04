/*
 * Shows a dialog where a start date and an end date are each picked on year, month and day wheels,
 * and returns the pair as yyyy-MM-dd strings. The constructor parses the bounds and the first
 * selections once. Each DateRow uses minDate and maxDate for its year range and for the clamp in
 * get(). On confirm, both rows are read and clamped, then checked for order, and only an ordered
 * pair reaches the ResultHandler. showDialog builds a new dialog on every call.
 */
package patriarch.baby_center.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择日期范围: a dialog with a start date and an end date, each picked as year, month and day.
 * Dates go in and come out as yyyy-MM-dd. startDate and endDate bound both pickers; selStartDate
 * and selEndDate are the dates shown first (an empty or unreadable one shows the nearest bound).
 * isLoop lets the wheels wrap around at their ends.
 */
public class SelDatePopWindow {

    /**
     * Pattern used to parse every incoming date and to format both results.
     */
    private static final String FORMAT = "yyyy-MM-dd";

    private final Activity activity;
    private final ResultHandler handler;
    /**
     * Lower bound for both rows. parse gives today when startDate is empty or unreadable, and the
     * constructor lowers it to maxDate when the bounds are reversed.
     */
    private final Calendar minDate;
    private final Calendar maxDate;
    /**
     * Clamped first selection of the start row. It is never updated, so every showDialog starts
     * from it again.
     */
    private final Calendar selStart;
    private final Calendar selEnd;
    private final boolean isLoop;

    public SelDatePopWindow(Activity activity, ResultHandler handler, String startDate, String endDate,
                            String selStartDate, String selEndDate, boolean isLoop) {
        this.activity = activity;
        this.handler = handler;
        this.isLoop = isLoop;
        this.minDate = parse(startDate, null);
        this.maxDate = parse(endDate, null);
        // Reversed bounds collapse to one day: with start 2024-05-10 and end 2024-05-01, both
        // bounds become 2024-05-01.
        if (minDate.after(maxDate)) {
            minDate.setTime(maxDate.getTime());
        }
        // The fallbacks differ: an empty start selection shows the lower bound and an empty end
        // selection shows the upper bound. clamp then moves any readable value outside the range
        // to the nearest bound.
        this.selStart = clamp(parse(selStartDate, minDate));
        this.selEnd = clamp(parse(selEndDate, maxDate));
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        root.addView(label("开始日期"));
        // The row copies year, month and day into its own wheels, and later changes live only in
        // the pickers.
        final DateRow startRow = new DateRow(selStart);
        root.addView(startRow.layout);
        root.addView(label("结束日期"));
        final DateRow endRow = new DateRow(selEnd);
        root.addView(endRow.layout);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        Button ok = new Button(activity);
        ok.setText("确定");
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get() already clamps each date, so only the order is checked here. A reversed
                // pair keeps the dialog open, shows a toast and reports nothing.
                Calendar start = startRow.get();
                Calendar end = endRow.get();
                if (start.after(end)) {
                    Toast.makeText(activity, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs. With a null handler, confirm
                // only closes the dialog.
                dialog.dismiss();
                if (handler != null) {
                    handler.handle(format(start), format(end));
                }
            }
        });

        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    private TextView label(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setPadding(0, dp(8), 0, dp(4));
        return tv;
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.0 is 32.5, truncated to 32.
     */
    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An empty or unreadable date gives the fallback, or today when there is none.
     */
    private static Calendar parse(String date, Calendar fallback) {
        // A fresh Calendar on every call, so the result shares no state with fallback. With no
        // fallback it holds the current date and time.
        Calendar calendar = Calendar.getInstance();
        if (fallback != null) {
            calendar.setTime(fallback.getTime());
        }
        if (date != null && date.length() > 0) {
            try {
                // Parsing is lenient by default, so out-of-range fields roll over: 2024-02-30
                // becomes 2024-03-01.
                Date d = new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date);
                if (d != null) {
                    calendar.setTime(d);
                }
            } catch (ParseException e) {
                // keeps the fallback
            }
        }
        return calendar;
    }

    /**
     * Moves the given Calendar itself into minDate..maxDate by comparing full instants, and
     * returns it. Callers pass fresh calendars, so the bounds themselves are never changed.
     */
    private Calendar clamp(Calendar calendar) {
        if (calendar.before(minDate)) {
            calendar.setTime(minDate.getTime());
        } else if (calendar.after(maxDate)) {
            calendar.setTime(maxDate.getTime());
        }
        return calendar;
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Year, month and day wheels of one date; the day wheel follows the month's length.
     */
    private class DateRow implements NumberPicker.OnValueChangeListener {
        final LinearLayout layout;
        final NumberPicker year;
        final NumberPicker month;
        final NumberPicker day;

        DateRow(Calendar selected) {
            layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            // Only the year wheel is bounded. Month and day span the whole year and month, so an
            // out-of-range date can be dialled and is corrected later by get().
            year = picker(minDate.get(Calendar.YEAR), maxDate.get(Calendar.YEAR), selected.get(Calendar.YEAR));
            month = picker(1, 12, selected.get(Calendar.MONTH) + 1);
            // The day wheel starts at the selected month's length, for example 30 for a date in
            // April.
            day = picker(1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
            // Only year and month can change a month's length, so the day wheel needs no listener.
            year.setOnValueChangedListener(this);
            month.setOnValueChangedListener(this);
        }

        private NumberPicker picker(int min, int max, int value) {
            NumberPicker picker = new NumberPicker(activity);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            picker.setWrapSelectorWheel(isLoop);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layout.addView(picker, params);
            return picker;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // clear() zeroes the time and any stale fields, so the length comes from year and
            // month alone. For example, year 2023 and month 2 give 28, and a picked day of 31
            // drops to 28.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year.getValue(), month.getValue() - 1, 1);
            int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day.getValue() > max) {
                day.setValue(max);
            }
            day.setMaxValue(max);
            // Applied again after the range change, because NumberPicker can recompute wrapping
            // when its maximum is set.
            day.setWrapSelectorWheel(isLoop);
        }

        /**
         * The picked date, kept within the outer bounds.
         */
        Calendar get() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Time fields stay zero, so a bound that carries a time of day (the today fallback)
            // makes the same day compare as earlier, and clamp moves it to that bound.
            calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
            return clamp(calendar);
        }
    }

    /**
     * Receives start and end as yyyy-MM-dd, with start never after end.
     */
    public interface ResultHandler {
        void handle(String startDate, String endDate);
    }
}
