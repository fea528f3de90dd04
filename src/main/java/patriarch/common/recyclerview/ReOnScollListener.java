package patriarch.common.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动监听：滚动到顶部、第一条完全可见、第一条不再完全可见
 */
public abstract class ReOnScollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0) {
                findFirstCompletelyVisibleItemPosition();
            } else {
                CompletelyVisibleItemPosition();
            }
        }
    }

    /** 滚动到顶部 */
    protected abstract void onScrolledToTop();

    /** 第一条完全可见 */
    protected void findFirstCompletelyVisibleItemPosition() {
    }

    /** 第一条不是完全可见 */
    protected void CompletelyVisibleItemPosition() {
    }
}
