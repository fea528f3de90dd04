/*
 * Header row that writes weekday labels in seven equal columns over the theme's background colour.
 * When the parent gives only an upper limit, onMeasure falls back to 300 dp by 30 dp. onDraw
 * centres each label in its column, using the theme's text size scaled by the font density.
 * setWeekString and setWeekTheme only swap the fields, so the change shows on the next redraw.
 */
package com.norreren.calendar.component.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.norreren.calendar.theme.IWeekTheme;
import com.norreren.calendar.theme.PlanWeekTheme;

public class PlanWeekView extends View {

	private Paint paint;
    private DisplayMetrics mDisplayMetrics;

    /**
     * Labels start on Sunday. Columns are always width / 7, so an array of another length leaves
     * columns empty or draws past the right edge.
     */
    private String[] weekString = new String[]{
            "星期日",
            "星期一",
            "星期二",
            "星期三",
            "星期四",
            "星期五",
            "星期六",
    };
    
    private IWeekTheme weekTheme;

    public PlanWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisplayMetrics = getResources().getDisplayMetrics();
        paint = new Paint();
        weekTheme = new PlanWeekTheme();
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        int width = widthSize;
        int height = heightSize;
        if (widthMode == MeasureSpec.AT_MOST) {
            // 4 * 75 dp is 300 dp, which is 600 px at density 2; the 30 dp height becomes 60 px.
            // In the other modes the given size is used as is.
            width = (int) (4 * 75 * mDisplayMetrics.density);
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = (int) (30 * mDisplayMetrics.density);
        }
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
    	
        int width = getWidth();
        int height = getHeight();    
        canvas.drawColor(weekTheme.colorWeekView());

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(weekTheme.sizeText() * mDisplayMetrics.scaledDensity);

        // Integer division leaves a few pixels unused on the right: a width of 1080 gives 154 per
        // column, so 1078 are used.
        int columnSize = width / 7;

        for (int i = 0; i < weekString.length; i++) {
            String text = weekString[i];

            int tWidth = (int) paint.measureText(text);
            int x = columnSize * i + (columnSize - tWidth) / 2;
            // The baseline is the same for every label and centres the text vertically in the
            // view.
            int y = (int) (height / 2 - (paint.ascent() + paint.descent()) / 2f);
             
            paint.setColor(weekTheme.colorWeekday());

            canvas.drawText(text, x, y, paint);
        }
    }

    public void setWeekTheme(IWeekTheme t) {
        this.weekTheme = t;
    }
    
    public void setWeekString(String[] ws){
    	weekString=ws;
    }
}
