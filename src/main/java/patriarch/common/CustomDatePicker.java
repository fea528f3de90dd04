/*
 * The constructor builds a dialog anchored to the bottom of the screen, with a title bar (cancel
 * and confirm), a DatePicker limited by the parsed start and end dates, and a 24-hour TimePicker
 * hidden by default. Callers can enable the time picker with showSpecificTime, then call show,
 * which preselects a time string before displaying. Confirm builds a Calendar from the picked
 * fields and passes it to the ResultHandler, formatted with the constructor's format.
 */
package patriarch.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期（可选时间）选择对话框：在开始、结束时间之间选择，确定后按格式回调
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    private final String format;
    private final Date startDate;
    private final Date endDate;
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public CustomDatePicker(Context context, String title, ResultHandler resultHandler, String startDate, String endDate, String format) {
        this.context = context;
        this.handler = resultHandler;
        this.format = format;
        // The bounds and every selected time use the same format string. A bound that fails to
        // parse stays null and leaves that side unlimited.
        this.startDate = DateUtil.stringtoDate(startDate, format);
        this.endDate = DateUtil.stringtoDate(endDate, format);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = createButton("取消");
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setGravity(Gravity.CENTER);
        TextView confirm = createButton("确定");
        bar.addView(cancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        if (this.startDate != null) {
            datePicker.setMinDate(this.startDate.getTime());
        }
        if (this.endDate != null) {
            datePicker.setMaxDate(this.endDate.getTime());
        }
        root.addView(datePicker);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(View.GONE);
        root.addView(timePicker);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow is declared nullable, so width and gravity are applied only when a window
        // exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // clear() zeroes every field, so seconds are always 0, and hour and minute stay 0
                // unless the time picker is visible. For example, 2024-03-05 with the time hidden
                // and format yyyy-MM-dd HH:mm gives 2024-03-05 00:00.
                c.clear();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (timePicker.getVisibility() == View.VISIBLE) {
                    c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    c.set(Calendar.MINUTE, timePicker.getMinute());
                }
                // The callback runs before dismiss, and handler must be non-null here.
                handler.handle(DateUtil.dateToString(c.getTime(), CustomDatePicker.this.format));
                dialog.dismiss();
            }
        });
    }

    private TextView createButton(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#007AFF"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** 是否循环滚动（日期控件按最小、最大日期限制，不循环） */
    public void setIsLoop(boolean isLoop) {
    }

    /** 是否显示时、分 */
    public void showSpecificTime(boolean show) {
        timePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 设置选中的时间 */
    public void setSelectedTime(String time) {
        // A null or unparseable time returns early and leaves the pickers on their current values.
        Date date = DateUtil.stringtoDate(time, format);
        if (date == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // updateDate takes a month counted from 0, matching Calendar.MONTH directly.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
    }

    /** 显示对话框，选中time */
    public void show(String time) {
        // The selection is applied before the dialog appears, so each show reopens on time rather
        // than on the last pick, unless time fails to parse.
        setSelectedTime(time);
        dialog.show();
    }
}
