/*
 * A pull-to-refresh grid that adds no behaviour of its own: its four constructors and its
 * setOnLongClickListener override pass straight to the base class.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MyPullGridView extends PullToRefreshGridView {
    public MyPullGridView(Context context) {
        super(context);
    }

    public MyPullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public MyPullGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
    }

}
