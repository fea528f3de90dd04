/*
 * Draws each day cell of a month grid: a filled circle behind the selected day, then the day
 * number or today's marker on top, with no scheme drawing. The circle radius is computed in
 * onPreviewHook from the cell size and then used by onDrawSelected.
 */
package patriarch.recipes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.feima.calendar.Calendar;
import com.feima.calendar.MonthView;

public class CheckDutyMonthView extends MonthView {

    /**
     * Stays 0 until onPreviewHook runs, so a circle drawn before that has no visible size.
     */
    private int mRadius;

    private final Paint mSchemeBasicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckDutyMonthView(Context context) {
        super(context);

        //点的画笔
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setColor(Color.parseColor("#5AC46C"));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSchemeBasicPaint);
        return true;
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens first: a 100 by 80 cell gives 80 / 17 = 4, times 6 = 24 pixels.
        mRadius = Math.min(mItemWidth, mItemHeight) / 17 * 6;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // y is the top of the cell's row, so the shared baseline is shifted down to that row.
        final float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // A selected today shows 今 in white, other selected days use the select paint, and
        // unselected days use the current-month paint unless they fall in another month.
        if (isSelected) {
            if (calendar.isCurrentDay()) {
                mCurDayTextPaint.setColor(Color.WHITE);
                canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                        cx, baselineY,
                        calendar.isCurrentDay() ? mCurDayTextPaint :
                                calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);//绘制数字
            }

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurMonthTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    private static int dipToPx(Context context) {
        return (int) (context.getResources().getDisplayMetrics().density * 5 + 0.5f);
    }
}
