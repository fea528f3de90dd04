package patriarch.common.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 咨询详情：头部是提问（头像、匿名标记、提问人、日期、内容、关注按钮/更多），下面是回答列表
 */
public class MyAdvisoryAnswerPullList extends PullToRefreshListView {

    public ImageView imgTitleHead;
    public ImageView anonymousImg;
    public TextView tvName;
    public TextView tvTitleDate;
    public TextView tvContent;
    public Button btnAttention;
    public LinearLayout llMore;
    public TextView emptyView;

    public MyAdvisoryAnswerPullList(Context context) {
        super(context);
        initHeader(context);
    }

    public MyAdvisoryAnswerPullList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(dp(12), dp(12), dp(12), dp(12));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout headFrame = new FrameLayout(context);
        imgTitleHead = new CircleImageView(context);
        headFrame.addView(imgTitleHead, new FrameLayout.LayoutParams(dp(40), dp(40)));
        anonymousImg = new ImageView(context);
        anonymousImg.setBackgroundColor(Color.parseColor("#999999"));
        anonymousImg.setVisibility(View.GONE);
        headFrame.addView(anonymousImg, new FrameLayout.LayoutParams(dp(12), dp(12), Gravity.END | Gravity.BOTTOM));
        top.addView(headFrame);

        LinearLayout nameDate = new LinearLayout(context);
        nameDate.setOrientation(LinearLayout.VERTICAL);
        nameDate.setPadding(dp(8), 0, dp(8), 0);
        tvName = new TextView(context);
        tvName.setTextColor(Color.parseColor("#333333"));
        tvTitleDate = new TextView(context);
        tvTitleDate.setTextColor(Color.parseColor("#999999"));
        nameDate.addView(tvName);
        nameDate.addView(tvTitleDate);
        top.addView(nameDate, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        btnAttention = new Button(context);
        top.addView(btnAttention);
        llMore = new LinearLayout(context);
        llMore.setVisibility(View.GONE);
        TextView more = new TextView(context);
        more.setText("更多");
        more.setTextColor(Color.parseColor("#576B95"));
        llMore.addView(more);
        top.addView(llMore);
        header.addView(top);

        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setPadding(0, dp(8), 0, dp(8));
        header.addView(tvContent);

        emptyView = new TextView(context);
        emptyView.setText("暂无回答");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setVisibility(View.GONE);
        header.addView(emptyView);

        getRefreshableView().addHeaderView(header, null, false);
    }
}
