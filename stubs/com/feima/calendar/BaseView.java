// Stand-in for com.feima.calendar.BaseView (renamed huanghaibin CalendarView; no registry serves it): what
// month and week views share: cell size, the text baseline, the paints subclasses draw with, and the
// CalendarView they report taps to.
package com.feima.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    /** The days shown, row by row. */
    protected List<Calendar> mItems = new ArrayList<>();

    CalendarView mCalendarView;
    private float mDownX;
    private float mDownY;

    public BaseView(Context context) {
        super(context);
        // Text size and all the colours below are fixed here (15sp for every text paint). The
        // library's BaseView takes them from the CalendarView's layout attributes instead, so
        // those attributes have no effect in this stub.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        setupText(mCurMonthTextPaint, Color.parseColor("#333333"), textSize);
        setupText(mOtherMonthTextPaint, Color.parseColor("#C8C8C8"), textSize);
        setupText(mSchemeTextPaint, Color.parseColor("#333333"), textSize);
        setupText(mSelectTextPaint, Color.WHITE, textSize);
        setupText(mCurDayTextPaint, Color.parseColor("#E53935"), textSize);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#5AC46C"));
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(Color.parseColor("#F3AC14"));
    }

    private static void setupText(Paint paint, int color, float size) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** Called before drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    void updateItemSize(int width, int itemHeight) {
        mItemWidth = width / 7;
        mItemHeight = itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.sameDay(mCalendarView.getSelectedCalendar());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateItemSize(w, mCalendarView != null ? mCalendarView.getItemHeight() : h / 6);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop
                        && mItemWidth > 0 && mItemHeight > 0) {
                    int col = (int) (event.getX() / mItemWidth);
                    int row = (int) (event.getY() / mItemHeight);
                    int index = row * 7 + col;
                    if (col < 7 && index >= 0 && index < mItems.size() && mCalendarView != null) {
                        mCalendarView.onDayClicked(mItems.get(index));
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
