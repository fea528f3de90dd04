/*
 * Gives a header view a FrameLayout base that takes both the refresh callback and the generic
 * swipe state callbacks, each of which does nothing here. A subclass overrides only the states it
 * shows. The two shorter constructors chain to the three-argument one, passing null attributes and
 * style 0.
 */
package patriarch.swipetoloadlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header base layout with no-op trigger callbacks.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPrepare() {

    }
}
