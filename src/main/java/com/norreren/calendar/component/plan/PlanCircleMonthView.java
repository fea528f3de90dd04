/*
 * Draws the plan calendar's month grid: horizontal row separators, and in each day cell the day
 * number with either the day's memo text below it or a sign-in icon beside it. The background,
 * rest and decor hooks are empty, so only lines and text appear. drawText chooses colours by
 * whether the cell is the selected date, the current day while another day is selected, or any
 * other day. createTheme installs PlanDayTheme as the default theme.
 */
package com.norreren.calendar.component.plan;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.norreren.calendar.R;
import com.norreren.calendar.component.MonthView;
import com.norreren.calendar.theme.PlanDayTheme;

public class PlanCircleMonthView extends MonthView {

	public PlanCircleMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void drawLines(Canvas canvas, int lines) {
		 int lineWidth = getWidth();

	        paint.setStyle(Paint.Style.STROKE);
	        paint.setColor(theme.colorLine());
	        //画横线
	        for (int i = 1; i <= lines; i++) {
	            float cY = i * rowSize;

	            Path path = new Path();

	            path.moveTo(0, cY);

	            path.lineTo(lineWidth, cY);

	            canvas.drawPath(path, paint);
	        }
	}
	
	@Override
	protected void drawBG(Canvas canvas, int col, int row, int status) {
		
	}

	@Override
    protected void drawRest(Canvas canvas, int col, int row, int year, int month, int day) {
    }

    @Override
    protected void drawDecor(Canvas canvas, int col, int row, int year, int month, int day) {

    }
    
    @Override
    protected void drawText(Canvas canvas, int col, int row, int year, int month, int day) {
        // The size is reset for every cell because the memo branches leave the paint at the
        // description size.
        paint.setTextSize(theme.sizeDay());

        // x centres the day number in column col. y places the text's vertical centre at the row
        // middle, since (ascent + descent) / 2 is the distance from the baseline to the glyph
        // centre.
        float x = columnSize * col + (columnSize - paint.measureText("" + day)) / 2f;
        float y = (rowSize * row) + (rowSize / 2f) - ((paint.ascent() + paint.descent()) / 2f);
        
        paint.setStyle(Paint.Style.STROKE);
        
        final String memo = iscalendarInfo(year, month, day);//获取备忘信息
        // A cell with no memo and a check value other than 0 or 1 gets no day number, unless it is
        // the highlighted current day.
        final int check=isCalendarCheck(year,month,day);//签到 0 是未签到，1 是已签到
        
        
        
        //选中日期
        if (day == selDay && year == selYear&& month==selMonth) {
	            // A memo takes precedence over the sign-in state. The number is raised 10 px and
	            // the memo, centred by its own width, is drawn 15 px below the middle in the
	            // description size.
	            if (!TextUtils.isEmpty(memo)) {
	                paint.setColor(theme.colorToday());
	                canvas.drawText("" + day,
	                		x,(int)(y-10),
	                        paint);
	                
	                paint.setTextSize(theme.sizeDesc());
	                paint.setColor(theme.colorDesc());
	                x = (int) (columnSize * col + (columnSize - paint.measureText(memo)) / 2f);
	                canvas.drawText(memo,
	                        x,(int) (y + 15),
	                        paint);
	            } else if (check==1){
                    paint.setColor(theme.colorToday());                 
                    canvas.drawText("" + day,
                    		x,(int) (y-10),
                            paint);   
                    
                    
                    // The icon is decoded from resources on every draw and placed 25 px right of
                    // the cell's left edge, with its top at y - 10.
                    canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_plan_cal_sign),
                    		(int) (columnSize * col+25), (int) (y - 10), paint);
            } else if (check==0){
            	paint.setColor(theme.colorToday());
            	canvas.drawText("" + day,
                		x, y,
                        paint);
            }
        } 
      //其它日期
	    else {
        	//选了其它日期还有今天时
	        if (day == currDay && currDay != selDay && currMonth==selMonth) {
                paint.setColor(theme.colorToday());
                canvas.drawText("" + day,
                		x, y,
                        paint);
            } else if (!TextUtils.isEmpty(memo)) {
                paint.setColor(theme.colorWeekday());
                canvas.drawText("" + day,
                		x,(int) (y-10),
                        paint);
                paint.setTextSize(theme.sizeDesc());
                paint.setColor(theme.colorDesc());
                x = (int) (columnSize * col + (columnSize - paint.measureText(memo)) / 2f);
                canvas.drawText(memo,
                        x,(int) (y + 15),
                        paint);
            } else if (check==1){         	
                paint.setColor(theme.colorWeekday());                 
                canvas.drawText("" + day,
                		x, (int) (y-10),
                        paint);   
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_plan_cal_sign),
                		(int) (columnSize * col+25), (int) (y - 10), paint);
                
        } else if (check==0){
        	paint.setColor(theme.colorWeekday());   
        	canvas.drawText("" + day,
            		x,y,
                    paint);
        }  
	        
	    }
    	
      
       
       
    }
	

	@Override
	protected void createTheme() {
		// Default theme; PlanCalendarView.setDayTheme can replace it later.
		theme = new PlanDayTheme();
	}

}
