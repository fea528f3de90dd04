/*
 * Scroll listener that asks the subclass for the next page once the list reaches its end. loading
 * blocks further requests until the item count grows past previousTotal.
 */
package patriarch.common;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: Emptry recyleViewonScoll
 */

public abstract class EmptryRecyleViewOnScoll extends RecyclerView.OnScrollListener {

    int firstVisibleItem, visibleItemCount, totalItemCount;

    private int previousTotal = 0;

    private boolean loading = true;

    /**
     * Starts at 1, so the first onLoadMore receives 2, and it only increases.
     */
    private int currentPage = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EmptryRecyleViewOnScoll(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        visibleItemCount = view.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: with 20 items, 5 on screen and the first visible at 15, 20 - 5 <= 15 holds.
        // Page 2 is requested, and loading stays true until more than 20 items exist.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int currentPage);
}
