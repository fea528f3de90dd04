/*
 * Extends the pull-to-refresh list so that, while styled attributes are handled, it builds one
 * non-selectable header for the inner ListView. The header holds a hidden loading view and an
 * inflated article-comment block. The block's child views are published through public fields for
 * callers to fill after construction. Those fields stay null when the extras attribute reads
 * false, because the header is then never inflated.
 */
package patriarch.common.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import patriarch.R;

public class MyArticleCommentPullListView extends PullToRefreshListView{
    private boolean mListViewExtrasEnabled;
    /**
     * Every constructor sets this to the context passed in.
     */
    public Context mContext;

    private LoadingLayout mHeaderLoadingView;
    private LoadingLayout mFooterLoadingView;

    private FrameLayout mLvFooterLoadingFrame;
    public MyArticleCommentPullListView(Context context) {
        super(context);
        mContext = context;
    }

    public MyArticleCommentPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    /**
     * These public handles into the inflated header are assigned only in handleStyledAttributes.
     * They are null before that method runs and whenever extras are disabled.
     */
    public TextView tvClassCommentEmpty;
    public LinearLayout llhead,llClassComment;
    public MyListView classCommentListView;
    public Button btnMoreClassComment;

    public MyArticleCommentPullListView(Context context, Mode mode) {
        super(context, mode);
        mContext = context;
    }

    public MyArticleCommentPullListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        mContext = context;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        // Attribute index 11 is read as a boolean that defaults to true. When it is false, no
        // header is built and every public view field stays null.
        mListViewExtrasEnabled = a.getBoolean(11, true);
        if (mListViewExtrasEnabled) {
            // One layout-params object is shared by every child added below: full width, wrapped
            // height, centred horizontally.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

            // Create Loading Views ready for use later
            FrameLayout frame = new FrameLayout(getContext());
            // The start-mode loading view is created and hidden, so the header frame at first
            // shows only the inflated block beneath it.
            mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            mHeaderLoadingView.setVisibility(View.GONE);
            frame.addView(mHeaderLoadingView, lp);

            // The layout is inflated with a null parent, so its root params are dropped and lp
            // applies when it is added to the frame.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.pulltorefresh_article_comment, null);
            btnMoreClassComment = (Button) header.findViewById(R.id.btn_class_comment_more);
            tvClassCommentEmpty = (TextView)header.findViewById(R.id.article_comment_empty);
            llClassComment = (LinearLayout)header.findViewById(R.id.ll_class_comment);
            llhead = (LinearLayout)header.findViewById(R.id.article_comment_head);
            //班级评论
            classCommentListView = (MyListView)header.findViewById(R.id.class_comment_list);
            frame.addView(header, lp);
            // With isSelectable false the header cannot be selected, but it still occupies list
            // position 0. Item positions seen by click listeners are therefore shifted by one.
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
        // Delegates to the inner ListView, so position counts the header frame as 0 and the first
        // data row as 1.
        getRefreshableView().setSelection(position);
    }
}
