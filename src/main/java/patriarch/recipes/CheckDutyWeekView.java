/*
 * Draws the day cells of a single-week row the same way the month view does: a filled circle for
 * the selected day, then the day number or today's marker, with no scheme drawing. Because the row
 * is one cell high, positions use only x plus fixed vertical values.
 */
package patriarch.recipes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.feima.calendar.Calendar;
import com.feima.calendar.WeekView;

public class CheckDutyWeekView extends WeekView {

    /**
     * Set in onPreviewHook and 0 before it.
     */
    private int mRadius;

    private final Paint mSchemeBasicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckDutyWeekView(Context context) {
        super(context);

        //点的画笔
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setColor(Color.parseColor("#5AC46C"));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas,Calendar calendar, int x, boolean hasScheme){
        int cx = x + mItemWidth / 2;
        // No row offset is added, since every cell in the week sits in the same single row.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSchemeBasicPaint);
        return true;
    }

    @Override
    protected void onPreviewHook() {
        // For a 90 by 90 cell, 90 / 17 = 5 in integer math, so the radius is 30.
        mRadius = Math.min(mItemWidth, mItemHeight) / 17 * 6;
    }

    @Override
    protected void onDrawText(Canvas canvas,Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Selected today draws 今 in white; other selected days use the select paint; unselected
        // days in the current month use the current-month paint, others the other-month paint.
        if (isSelected) {
            if (calendar.isCurrentDay()) {
                mCurDayTextPaint.setColor(Color.WHITE);
                canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                        cx, mTextBaseLine,
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine, mSelectTextPaint);//绘制数字
            }
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine,
                    calendar.isCurrentDay() ? mCurMonthTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    private static int dipToPx(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * 5 + 0.5f);
    }
}
