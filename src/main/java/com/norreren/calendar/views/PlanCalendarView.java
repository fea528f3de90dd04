/*
 * Composite calendar widget that inflates a header-and-body layout at a fixed 460 dp height and
 * puts a PlanWeekView and a PlanCircleMonthView inside its ll_date_time container. The left and
 * right buttons drive the month view's paging. The year and month titles are refreshed when the
 * month view's listener fires and again after setCalendarInfos. The month title adds 1 to
 * getSelMonth, so 0 shows as 1月. The other public setters forward to the week or month view.
 */
package com.norreren.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreren.calendar.R;
import com.norreren.calendar.component.MonthView;
import com.norreren.calendar.component.plan.PlanCircleMonthView;
import com.norreren.calendar.component.plan.PlanWeekView;
import com.norreren.calendar.entity.CalendarInfo;
import com.norreren.calendar.theme.IDayTheme;
import com.norreren.calendar.theme.IWeekTheme;

import java.util.List;

public class PlanCalendarView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private PlanCircleMonthView mCircleMonthView;
    private PlanWeekView mWeekView;

    private TextView mTxtYear;
    private TextView mTxtMoth;

    public PlanCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        
        setOrientation(LinearLayout.VERTICAL);
        
        View v = View.inflate(mContext, R.layout.display_plan_date_se, null);
        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Dp2Px(mContext, 460)));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout mLlDateTime = (LinearLayout) v.findViewById(R.id.ll_date_time);
        mTxtYear = (TextView) v.findViewById(R.id.txt_year);
        mTxtMoth = (TextView) v.findViewById(R.id.txt_month);

        v.findViewById(R.id.btn_left).setOnClickListener(this);
        v.findViewById(R.id.btn_right).setOnClickListener(this);

        if (mLlDateTime != null) {
        	//添加星期视图
            mWeekView = new PlanWeekView(mContext, null);
            mLlDateTime.addView(mWeekView, lp);
            //添加日期视图
            mCircleMonthView = new PlanCircleMonthView(context, null);
            mLlDateTime.addView(mCircleMonthView, lp);
        }
        //月份切换时更新年月标题
        mCircleMonthView.setMonthLisener(new MonthView.IMonthLisener() {
            @Override
            public void setTextMonth() {
                mTxtYear.setText("" + mCircleMonthView.getSelYear());
                mTxtMoth.setText((mCircleMonthView.getSelMonth() + 1) + "月");
            }
        });
    }

    /**
     * Rounds to the nearest pixel: 460 dp at density 1.33 gives 611.8 + 0.5, which truncates to
     * 612.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 日期点击事件
     */
    public void setDateClick(MonthView.IDateClick d) {
    	mCircleMonthView.setDateClick(d);
    }

    public void setWeekString(String[] ws) {  
        mWeekView.setWeekString(ws);
    }

    /**
     * 设置所有的扩展信息
     */
    public void setCalendarInfos(List<CalendarInfo> cs)              
    {
    	mCircleMonthView.setCalendarInfos(cs);
        // The titles are set here directly, so they show the current selection before any month
        // change fires the listener.
        mTxtYear.setText("" + mCircleMonthView.getSelYear());
        mTxtMoth.setText((mCircleMonthView.getSelMonth() + 1) + "月");     
    }

    /**
     * 设置日期样式
     */
    public void setDayTheme(IDayTheme t) {
    	mCircleMonthView.setTheme(t);
    }

    /**
     * 星期样式
     */
    public void setWeekTheme(IWeekTheme t) {
        mWeekView.setWeekTheme(t);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; any id other than the two arrow buttons is ignored.
        int id = v.getId();
        if (id == R.id.btn_right) {
        	mCircleMonthView.onRightClick();
        } else if (id == R.id.btn_left) {
        	mCircleMonthView.onLeftClick();
        }
    }

   
}
