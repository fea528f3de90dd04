/*
 * Shows a date-picking AlertDialog seeded from a TextView's yyyy-MM-dd text, and writes the chosen
 * date back to that TextView when the positive button is pressed. dateTimePicKDialog inflates the
 * layout and lets init set the picker and register this object as its change listener. It then
 * shows the dialog and calls onDateChanged once so the title shows the starting date.
 * onDateChanged reads the stored datePicker and ad fields, so it needs dateTimePicKDialog to have
 * assigned both first.
 */
package patriarch.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import patriarch.R;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private AlertDialog ad;
	private String dateTime;
	private Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	public void init(DatePicker datePicker, String initDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtil.stringtoDate(initDate, "yyyy-MM-dd"));

		// Calendar months are zero-based like DatePicker's, so the month passes through unchanged;
		// this object becomes the listener that retitles the dialog.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 0,
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {

		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker, inputDate.getText().toString());
		ad = new AlertDialog.Builder(activity)
				.setTitle("选择时间")
				.setView(dateTimeLayout)
				.setPositiveButton("完成",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// getMonth is zero-based, hence the plus one; parts are not
								// zero-padded, so month index 2 and day 5 give year-3-5.
								inputDate.setText(datePicker.getYear()
										+ "-" + (datePicker.getMonth() + 1)
										+ "-" + datePicker.getDayOfMonth());
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();

		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int monthOfYear,
			int dayOfMonth) {

		Calendar calendar = Calendar.getInstance();
		// The arguments are ignored and the stored picker is read, which is why the calls passing
		// null and zeros still work.
		calendar.set(this.datePicker.getYear(), this.datePicker.getMonth(),
				this.datePicker.getDayOfMonth());

		// If you don't care about the Date part, just pick out the useful info
		// from view
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = sdf.format(calendar.getTime());

		ad.setTitle(dateTime);

	}
}
