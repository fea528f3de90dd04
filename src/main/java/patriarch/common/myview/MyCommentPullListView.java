/*
 * Extends the pull-to-refresh list so that, while styled attributes are handled, it inflates a
 * comment-detail header and adds it to the inner ListView as one non-selectable header. The header
 * sits beneath a hidden loading view and covers author, content, images, likes, links, tags,
 * replies and a sort control. Its child views are published as public fields for callers to fill
 * after construction, and all stay null when the extras attribute is false. Hover interception is
 * overridden to add up horizontal and vertical movement and to decline when the gesture has been
 * mostly horizontal.
 */
package patriarch.common.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import patriarch.R;
import patriarch.common.FlowLayout;

public class MyCommentPullListView extends PullToRefreshListView {
    private boolean mListViewExtrasEnabled;
    Context mContext;
    private LoadingLayout mHeaderLoadingView;
    private LoadingLayout mFooterLoadingView;

    /**
     * Every public view handle here is assigned only in handleStyledAttributes. None can be used
     * before that method runs or when extras are disabled.
     */
    public LinearLayout layoutNoData;
    public TextView tvCommentTitle;
    public CollapsibleTextView tvContent;
    public LinearLayout llImgGood, llCommentList, llAddComment;


    public ImageButton btnMore;
    public LinearLayout llFileLink;
    public TextView txtFileLinkName;
    public RelativeLayout rtLink;
    public TextView tvLinkTitle;
    public ImageView imgLink;

    public FlowLayout flowLayout;

    public MyCircleImageView imgHead;
    public TextView tvUserName;
    public LinearLayout llImages;
    public GridView gvImages;
    public LinearLayout llGood;
    public TextView tvAddress;
    public TextView tvGoodCount;
    public TextView tvDate;
    public ImageView imgGood;
    public TextView tvSort;


    private FrameLayout mLvFooterLoadingFrame;

    public MyCommentPullListView(Context context) {
        super(context);
        mContext = context;
    }

    public MyCommentPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyCommentPullListView(Context context, Mode mode) {
        super(context, mode);
        mContext = context;
    }

    public MyCommentPullListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        mContext = context;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        // Index 11 is read as a boolean with a default of true. When it is false, all header
        // building below is skipped.
        mListViewExtrasEnabled = a.getBoolean(11, true);
        if (mListViewExtrasEnabled) {
            // A single params object is shared by each child added to the two frames: full width,
            // wrapped height, centred horizontally.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

            // Create Loading Views ready for use later
            FrameLayout frame = new FrameLayout(getContext());
            // The start-mode loading view is created and hidden, so the header first shows only
            // the inflated comment block.
            mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            mHeaderLoadingView.setVisibility(View.GONE);
            frame.addView(mHeaderLoadingView, lp);

            // Inflated with a null parent, so the layout's own root params are dropped and lp
            // applies when the header joins the frame.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.my_comment_header, null);
            imgHead = (MyCircleImageView) header.findViewById(R.id.img_comment_imgheader);
            tvContent = (CollapsibleTextView) header.findViewById(R.id.tv_comment_Content);
            tvUserName = (TextView) header.findViewById(R.id.tv_comment_UserName);
            llImages = (LinearLayout) header.findViewById(R.id.ll_comment_images);
            gvImages = (GridView) header.findViewById(R.id.comment_gridView);
            llGood = (LinearLayout) header.findViewById(R.id.ll_comment_good);
            tvAddress = (TextView) header.findViewById(R.id.tvAddress);
            tvGoodCount = (TextView) header.findViewById(R.id.tv_comment_goodCount);
            tvDate = (TextView) header.findViewById(R.id.tv_comment_Date);
            imgGood = (ImageView) header.findViewById(R.id.img_comment_good);
            llImgGood = (LinearLayout) header.findViewById(R.id.ll_img_comment_good);
            tvCommentTitle = (TextView) header.findViewById(R.id.tv_comment_title_tv);
            btnMore = (ImageButton) header.findViewById(R.id.img_btn_comment_more);
            llFileLink = (LinearLayout) header.findViewById(R.id.ll_link_file);
            txtFileLinkName = (TextView) header.findViewById(R.id.txt_link_file_name);
            rtLink = (RelativeLayout) header.findViewById(R.id.rt_comment_link);
            tvLinkTitle = (TextView) header.findViewById(R.id.tv_comment_link);
            imgLink = (ImageView) header.findViewById(R.id.img_comment_link);

            flowLayout = (FlowLayout) header.findViewById(R.id.tag_follow_view);

            llCommentList = (LinearLayout) header.findViewById(R.id.ll_comment_list);
            llAddComment = (LinearLayout) header.findViewById(R.id.ll_add_comment);
            tvSort = (TextView) header.findViewById(R.id.tv_sort);
            // Unlike the casts above, this line relies on the generic findViewById to infer
            // LinearLayout. It takes its id from a separately imported R class.
            layoutNoData = header.findViewById(com.melvelor.patriarch.R.id.layoutNoData);
            frame.addView(header, lp);
            // With isSelectable false the header cannot be selected but still takes position 0.
            // Positions reported to item listeners are offset by one.
            getRefreshableView().addHeaderView(frame, null, false);

            mLvFooterLoadingFrame = new FrameLayout(getContext());
            mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            mFooterLoadingView.setVisibility(View.GONE);
            mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);


            // If the value for Scrolling While Refreshing hasn't been overridden,
            // we'll set it to true
            if (!a.hasValue(16)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    /** 列表滚动到position */
    public void setSelection(int position) {
        // The position is passed to the inner ListView, where the header frame counts as position
        // 0.
        getRefreshableView().setSelection(position);
    }

    // 横向移动距离大于纵向时不拦截
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptHoverEvent(MotionEvent ev) {
        // ACTION_DOWN resets both running totals, and each ACTION_MOVE adds the absolute step
        // since the last event to its axis. For example, moves of (5,2) and then (4,3) give
        // xDistance 9 and yDistance 5, so the method returns false.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                if (xDistance > yDistance) {
                    return false;
                }
        }
        // When the gesture is not mostly horizontal, or for any other action, the result comes
        // from super.onInterceptTouchEvent called with the same event.
        return super.onInterceptTouchEvent(ev);
    }
}
