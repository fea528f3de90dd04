package patriarch.common.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 班级活动详情：带标题、发布人、日期头部的下拉刷新列表
 */
public class MyActivePullListView extends PullToRefreshListView {

    public TextView tvTitle;
    public TextView tvAuthor;
    public TextView tvDate;

    public MyActivePullListView(Context context) {
        super(context);
        initHeader(context);
    }

    public MyActivePullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.HORIZONTAL);
        tvAuthor = new TextView(context);
        tvAuthor.setTextColor(Color.parseColor("#999999"));
        tvDate = new TextView(context);
        tvDate.setTextColor(Color.parseColor("#999999"));
        tvDate.setPadding(pad, 0, 0, 0);
        info.addView(tvAuthor);
        info.addView(tvDate);
        header.addView(tvTitle);
        header.addView(info);
        getRefreshableView().addHeaderView(header, null, false);
    }
}
