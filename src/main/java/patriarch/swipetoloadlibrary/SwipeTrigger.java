package patriarch.swipetoloadlibrary;

/**
 * Callbacks for the states of a swipe header or footer view.
 */
public interface SwipeTrigger {

    /**
     * Each state of the header or footer is reported through one of these callbacks.
     */
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();

}
