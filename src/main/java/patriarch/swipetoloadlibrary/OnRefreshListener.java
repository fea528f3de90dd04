package patriarch.swipetoloadlibrary;

/**
 * Provides a callback method to notify users the onRefresh event is triggered.
 */
public interface OnRefreshListener {

    /**
     * The onRefresh event is triggered
     */
    void onRefresh();
}
