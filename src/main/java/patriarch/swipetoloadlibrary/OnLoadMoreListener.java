package patriarch.swipetoloadlibrary;

/**
 * Provides a callback method to notify users the onLoadMore event is triggered.
 * In this event, users should do something like loading more data.
 */
public interface OnLoadMoreListener {

    /**
     * The onLoadMore event is triggered
     */
    void onLoadMore();
}
