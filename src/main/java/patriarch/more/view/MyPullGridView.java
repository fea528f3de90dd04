/*
 * Subclasses PullToRefreshGridView so the grid can be used under its own class name. Each
 * constructor passes its arguments straight to the library, and the one override delegates to the
 * parent unchanged.
 */
package patriarch.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * @Description 联系人GridView
 */
public class MyPullGridView extends PullToRefreshGridView {

    public MyPullGridView(final Context context) {
        super(context);
    }

    public MyPullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mode selects which pull directions trigger a refresh, and AnimationStyle selects the
     * indicator style, both as defined by the pull-to-refresh library.
     */
    public MyPullGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public MyPullGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }
}
