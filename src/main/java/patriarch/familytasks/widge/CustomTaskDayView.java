/*
 * Renders one day cell of a calendar. refreshContent writes the day number, then applies selection
 * colours, then applies marker backgrounds read from Utils.loadMarkData(), and each step
 * overwrites the visibility and text colour left by the step before. The marker step hides days of
 * the previous or next month, and for days of the shown month it picks a background from a stored
 * value of 0 or 1.
 */
package patriarch.familytasks.widge;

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

public class CustomTaskDayView extends DayView {
    private CalendarDate today;

    private View unSelectBackground;
    private View selectedBackground;

    private TextView dateTv;

    /**
     * The layout passed in must contain views with the ids date, selected_background and
     * un_selected_background, because the render methods use them without null checks.
     */
    public CustomTaskDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        today = new CalendarDate();
        dateTv = (TextView) findViewById(R.id.date);
        selectedBackground = findViewById(R.id.selected_background);
        unSelectBackground = findViewById(R.id.un_selected_background);
    }

    @Override
    public void refreshContent() {
        // The order of these calls matters. renderToday sets the text and a default colour,
        // renderSelect replaces the colour and the selected background, and renderMarker runs last
        // so its visibility and white text win. For example, a selected day whose date has marker
        // value 0 ends with the unselected background shown and the selected one hidden.
        renderToday(day.getDate(), day.getState());
        renderSelect(day.getState());
        renderMarker(day.getDate(), day.getState());

        super.refreshContent();
    }

    /**
     * Looks the date up by its toString() key and parses the stored value as an integer. A
     * non-numeric value throws NumberFormatException, and a number other than 0 or 1 leaves the
     * views as renderSelect set them.
     */
    private void renderMarker(CalendarDate date, State state) {
        if (Utils.loadMarkData().containsKey(date.toString())) {
            if (Integer.parseInt(Utils.loadMarkData().get(date.toString())) == 1) {
                if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
                    selectedBackground.setVisibility(GONE);
                    unSelectBackground.setVisibility(GONE);
                    dateTv.setVisibility(GONE);
                } else {
                    dateTv.setVisibility(VISIBLE);
                    selectedBackground.setVisibility(VISIBLE);
                    unSelectBackground.setVisibility(GONE);
                    dateTv.setTextColor(Color.WHITE);

                }
            } else if (Integer.parseInt(Utils.loadMarkData().get(date.toString())) == 0) {
                if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
                    selectedBackground.setVisibility(GONE);
                    unSelectBackground.setVisibility(GONE);
                    dateTv.setVisibility(GONE);
                } else {
                    dateTv.setVisibility(VISIBLE);
                    selectedBackground.setVisibility(GONE);
                    unSelectBackground.setVisibility(VISIBLE);
                    dateTv.setTextColor(Color.WHITE);
                }
            }
        } else {
            // Unmarked days of the shown month lose both backgrounds but keep the text colour
            // chosen by renderSelect.
            if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
                selectedBackground.setVisibility(GONE);
                unSelectBackground.setVisibility(GONE);
                dateTv.setVisibility(GONE);
            } else {
                dateTv.setVisibility(VISIBLE);
                selectedBackground.setVisibility(GONE);
                unSelectBackground.setVisibility(GONE);
            }
        }
    }

    /**
     * Only the SELECT state shows the selected background. Every other state hides it and picks a
     * text colour by whether the day lies outside the shown month.
     */
    private void renderSelect(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else {
            if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
                selectedBackground.setVisibility(GONE);
                dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            } else {
                selectedBackground.setVisibility(GONE);
                dateTv.setTextColor(Color.parseColor("#111111"));
            }
        }

    }

    /**
     * Sets the day-of-month number for any non-null date, whatever the state. A null date keeps
     * whatever text the view already holds.
     */
    private void renderToday(CalendarDate date, State state) {
        if (date != null) {
            dateTv.setText(date.day + "");
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        }
    }


    /**
     * Builds a fresh cell from the same context and layout instead of returning this one, so each
     * copy owns its own child views.
     */
    @Override
    public IDayRenderer copy() {
        return new CustomTaskDayView(context, layoutResource);
    }
}
