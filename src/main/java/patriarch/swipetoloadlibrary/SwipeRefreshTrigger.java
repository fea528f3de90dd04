package patriarch.swipetoloadlibrary;

/**
 * Implemented by views that react to the refresh event.
 */
public interface SwipeRefreshTrigger {

    /**
     * The refresh event is triggered
     */
    void onRefresh();

}
