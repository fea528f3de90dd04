/*
 * Renders one day cell of the calendar on top of the library's DayView. refreshContent reads the
 * cell's date and state and runs three render steps in a fixed order, each writing to the same
 * date text, marker and background views. renderToday picks the text and background drawable.
 * renderSelect then sets background visibility and text color from the state. renderMarker shows
 * or hides the marker icon from the mark data in Utils, keyed by the date's string form.
 */
package patriarch.parentchildtask.dateutils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import patriarch.R;

public class CustomDayView extends DayView {
    /**
     * Compared with the cell's date in renderToday through equals and in renderMarker through
     * toString.
     */
    private final CalendarDate today = new CalendarDate();
private TextView dateTv;
private ImageView marker;
    private View selectedBackground;

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = (TextView) findViewById(R.id.date);
        marker = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
    }

    @Override
    public void refreshContent() {
        // Order matters: renderToday makes the background visible with a drawable, but
        // renderSelect runs next and hides it for every state except SELECT, so either drawable
        // only shows on the selected cell.
        renderToday(day.getDate(), day.getState());
        renderSelect(day.getState());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        if(Utils.loadMarkData().containsKey(date.toString())){
            // Even when the date has a mark entry, the marker stays hidden on a selected cell and
            // on today's cell.
            if((state != State.SELECT) && !date.toString().equals(today.toString())){
                marker.setVisibility(View.VISIBLE);
                //标记值为"0"时启用标记，否则禁用
                if(Utils.loadMarkData().get(date.toString()).equals("0")){
                    marker.setEnabled(true);
                } else {
                    marker.setEnabled(false);
                }

            } else {
                marker.setVisibility(View.GONE);
            }
        } else{
            marker.setVisibility(View.GONE);
        }
    }

    private void renderSelect(State state) {
        if(state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH){
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
        }
    }

    private void renderToday(CalendarDate date, State state) {
        if(date != null) {
            // Today's cell shows "今" instead of its number and gets the read_today drawable; any
            // other day shows its number, for example day 7 as "7", with the selected_background
            // drawable.
            if(date.equals(today)) {
                dateTv.setText("今");
                selectedBackground.setVisibility(View.VISIBLE);
                selectedBackground.setBackgroundResource(R.drawable.read_today);
            } else {
                dateTv.setText(date.day + "");
                selectedBackground.setVisibility(View.VISIBLE);
                selectedBackground.setBackgroundResource(R.drawable.selected_background);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        // Returns a new instance built from the same context and layout resource, with none of
        // this view's rendered state.
        return new CustomDayView(context, layoutResource);
    }
}
