/*
 * Places a content view between an optional header above and footer below and shifts all three by
 * one offset, mOffset. A drag starts only past the touch slop and only toward an edge the content
 * cannot scroll past; the offset then follows half the finger's movement and setOffset relays out.
 * On release onRelease compares the offset with the trigger distance and either starts refreshing
 * or loading more, or calls reset. While mStatus is not default no drag starts, and only
 * setRefreshing(false) or setLoadingMore(false) returns it to default.
 */
package patriarch.swipetoloadlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多的布局
 * <p>
 * 子控件：实现 SwipeRefreshTrigger 的是刷新头，实现 SwipeLoadMoreTrigger 的是加载更多尾，另外一个是内容
 * （布局里的 swipe_target）。内容到顶后下拉超过刷新头高度（没有刷新头时为默认距离）松手即刷新；
 * 到底后上拉超过加载尾高度松手即加载更多。setRefreshing(true) / setLoadingMore(true) 也会回调监听。
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * mStatus holds exactly one of these, so the layout is idle, refreshing or loading more, never
     * two at once.
     */
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_REFRESHING = 1;
    private static final int STATUS_LOADING_MORE = 2;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mStatus = STATUS_DEFAULT;
    /**
     * Distance a finger must move before a drag is taken from the content.
     */
    private final int mTouchSlop;
    /**
     * Fallback trigger of 64dp in pixels, e.g. 192 on a screen of density 3.
     */
    private final int mDefaultTrigger;
    /**
     * mInitDownY decides whether the slop is passed; mLastY is where the next move's delta is
     * measured from.
     */
    private float mInitDownY;
    private float mLastY;
    /**
     * mDragging is set in onInterceptTouchEvent and cleared on the next down, on any other
     * non-move action or on release; mPullingDown fixes the direction for the whole drag.
     */
    private boolean mDragging;
    private boolean mPullingDown;
    /** 内容偏移：正数为下拉，负数为上拉 */
    private int mOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first SwipeRefreshTrigger child becomes the header, the first SwipeLoadMoreTrigger
        // the footer, and the first child left over the content; any further children are neither
        // measured nor laid out here.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger && mHeaderView == null) {
                mHeaderView = child;
            } else if (child instanceof SwipeLoadMoreTrigger && mFooterView == null) {
                mFooterView = child;
            } else if (mTargetView == null) {
                mTargetView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure only sets this layout's own size; the children are measured below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mTargetView != null) {
            // The content always fills the area inside the padding exactly, whatever its own
            // layout params.
            mTargetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            // Header and footer keep their own measured size; their heights become the refresh and
            // load-more triggers.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mFooterView != null) {
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight();
        if (mTargetView != null) {
            // The content moves down while pulling down or refreshing and up while pulling up or
            // loading more.
            mTargetView.layout(left, top + mOffset, left + mTargetView.getMeasuredWidth(), top + mOffset + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int hh = mHeaderView.getMeasuredHeight();
            // The header sits right above the content; with a header of 120 and mOffset 50 it
            // spans top-70 to top+50, so 50 pixels show.
            mHeaderView.layout(left, top + mOffset - hh, left + mHeaderView.getMeasuredWidth(), top + mOffset);
        }
        if (mFooterView != null) {
            int fh = mFooterView.getMeasuredHeight();
            // The footer sits right below the padded bottom and rises into view as mOffset turns
            // negative; mOffset -120 shows a 120-high footer fully.
            int bottom = height - getPaddingBottom() + mOffset;
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(), bottom + fh);
        }
    }

    private int refreshTrigger() {
        // The header height, or mDefaultTrigger when there is no header or it measured 0.
        return mHeaderView != null && mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mDefaultTrigger;
    }

    private int loadMoreTrigger() {
        return mFooterView != null && mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mDefaultTrigger;
    }

    private boolean canChildScrollUp() {
        // true means the content can still scroll up, so a pull down belongs to the content, not
        // to this layout.
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drag starts while disabled or while a refresh or load runs, so the content keeps all
        // touches then.
        if (!isEnabled() || mStatus != STATUS_DEFAULT) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitDownY;
                // Past the slop a drag starts only if the matching listener is set and the content
                // is at that edge; otherwise the content keeps the gesture.
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mRefreshListener != null && !canChildScrollUp()) {
                        mDragging = true;
                        mPullingDown = true;
                    } else if (dy < 0 && mLoadMoreListener != null && !canChildScrollDown()) {
                        mDragging = true;
                        mPullingDown = false;
                    }
                    // Moves mLastY to where the drag is taken, so the offset starts from 0 rather
                    // than jumping by the slop.
                    mLastY = ev.getY();
                }
                break;
            default:
                // Up, cancel and other actions end any pending drag decision.
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so later moves arrive here when no child took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Halving adds resistance: 40 pixels of finger travel move the content 20.
                    float dy = (ev.getY() - mLastY) / 2f;
                    mLastY = ev.getY();
                    int offset = (int) (mOffset + dy);
                    // Clamps to the drag's side of 0: pulling down at mOffset 10 with a move of
                    // -40 gives 10-20 = -10, clamped to 0, so the footer never shows in a pull
                    // down.
                    setOffset(mPullingDown ? Math.max(offset, 0) : Math.min(offset, 0), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The outcome depends on mOffset alone, not on the finger's speed.
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Stores the offset, passes it to the header or footer on the pulled side, and relayouts so
     * onLayout moves the children.
     */
    private void setOffset(int offset, boolean automatic) {
        mOffset = offset;
        if (mOffset > 0 && mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onMove(mOffset, false, automatic);
        } else if (mOffset < 0 && mFooterView instanceof SwipeTrigger) {
            ((SwipeTrigger) mFooterView).onMove(mOffset, false, automatic);
        }
        requestLayout();
    }

    private void onRelease() {
        // At offset 0 neither branch runs and nothing changes.
        if (mOffset > 0) {
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onRelease();
            }
            // e.g. with a 120-high header, releasing at 130 refreshes and settles the header at
            // 120; releasing at 100 springs back through reset.
            if (mOffset >= refreshTrigger()) {
                setRefreshing(true);
            } else {
                reset();
            }
        } else if (mOffset < 0) {
            if (mFooterView instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooterView).onRelease();
            }
            if (-mOffset >= loadMoreTrigger()) {
                setLoadingMore(true);
            } else {
                reset();
            }
        }
    }

    private void reset() {
        // Returns to idle, puts every child back in place and lets both header and footer reset
        // their look.
        mStatus = STATUS_DEFAULT;
        mOffset = 0;
        if (mHeaderView instanceof SwipeTrigger) {
            ((SwipeTrigger) mHeaderView).onReset();
        }
        if (mFooterView instanceof SwipeTrigger) {
            ((SwipeTrigger) mFooterView).onReset();
        }
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    /** 开始刷新（回调 onRefresh）或结束刷新 */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Starting again while already refreshing does nothing, so the listener is not called
            // twice.
            if (mStatus == STATUS_REFRESHING) {
                return;
            }
            mStatus = STATUS_REFRESHING;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onPrepare();
            }
            // Shows the header fully; without a header the content stays in place but the listener
            // is still called.
            mOffset = mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
            requestLayout();
            // The header hears of the refresh before the listener, after the new layout is
            // requested.
            if (mHeaderView instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeaderView).onRefresh();
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (mStatus == STATUS_REFRESHING) {
            // Ending is ignored unless a refresh runs, so setRefreshing(false) during a load more
            // changes nothing.
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onComplete();
            }
            reset();
        }
    }

    /** 开始加载更多（回调 onLoadMore）或结束加载更多 */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            // Same repeat guard as setRefreshing.
            if (mStatus == STATUS_LOADING_MORE) {
                return;
            }
            mStatus = STATUS_LOADING_MORE;
            if (mFooterView instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooterView).onPrepare();
            }
            // Negative, so the content moves up by the footer height and the footer shows fully.
            mOffset = mFooterView != null ? -mFooterView.getMeasuredHeight() : 0;
            requestLayout();
            if (mFooterView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
            }
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            // Only a running load more can be ended here.
            if (mFooterView instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooterView).onComplete();
            }
            reset();
        }
    }
}
