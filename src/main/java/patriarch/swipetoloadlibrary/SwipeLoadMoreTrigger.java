package patriarch.swipetoloadlibrary;

/**
 * Implemented by views that react to the load-more event.
 */
public interface SwipeLoadMoreTrigger {

    /**
     * Called when the load-more event is triggered for this view.
     */
    void onLoadMore();

}
