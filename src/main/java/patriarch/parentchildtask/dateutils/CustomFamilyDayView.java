/*
 * Renders one day cell of a calendar, with a WaterView circle on each marked date instead of an
 * icon. refreshContent runs renderToday, renderSelect and renderMarker in that order on shared
 * views, so later steps override earlier ones. renderSelect replaces the gray text color that
 * renderToday sets, and renderMarker can then turn the text white. The status and progress for a
 * date come from two mark maps in Utils, both keyed by the date's string form.
 */
package patriarch.parentchildtask.dateutils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

import patriarch.R;

public class CustomFamilyDayView extends DayView {
    private CalendarDate today = new CalendarDate();
    private WaterView mWaterView;
    private TextView dateTv;
    private View selectedBackground;

    public CustomFamilyDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = (TextView) findViewById(R.id.date);
        mWaterView = (WaterView) findViewById(R.id.water_view);
        selectedBackground = findViewById(R.id.selected_background);
    }

    @Override
    public void refreshContent() {
        renderToday(day.getDate(), day.getState());
        renderSelect(day.getState());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        if(Utils.loadMarkData().containsKey(date.toString())){
            mWaterView.setVisibility(View.VISIBLE);
            // The mark value is parsed as an int status, so a non-numeric value throws
            // NumberFormatException; progress is read from a second map with the same key.
            mWaterView.setTaskStaus(Integer.parseInt(Utils.loadMarkData().get(date.toString())));
            mWaterView.setComplateProgress(Utils.loadMarkProgress().get(date.toString()));
            // Status 2 makes WaterView fill the whole disc with its no-task color, so the text
            // turns white; because this runs after renderSelect it overrides that color.
            if(Integer.parseInt(Utils.loadMarkData().get(date.toString())) == 2){
                dateTv.setTextColor(Color.WHITE);
            }
        } else{
            mWaterView.setVisibility(View.GONE);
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
            // The gray set here lasts only until renderSelect, which sets a text color in every
            // branch.
            dateTv.setText(date.day + "");
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        }
    }

    @Override
    public IDayRenderer copy() {
        // Returns a new instance built from the same context and layout resource.
        return new CustomFamilyDayView(context, layoutResource);
    }
}
