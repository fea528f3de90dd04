/*
 * A ScrollView that reports scrolling to three optional listeners, each set by its own setter and
 * skipped while null. On every scroll change it first tells BottomListener whenever the viewport's
 * bottom edge has reached the scroll range, then forwards the raw offsets to onScrollListener. On
 * an over-scroll away from the top, it passes the vertical clamp flag to BottomScrollBottom.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 描述：监听智能滚动到界面底部
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private BottomListener bottomListener;

    private BottomScrollBottom scrollBottom;

    private onScrollListener scrollListener;

    // 监听滚动
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // scrollview滚动到底部
        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
            if (bottomListener != null) {
                bottomListener.onBottom();
            }
        }
        if(scrollListener != null)
        {
            scrollListener.onScrollChanged(l,t,oldl,oldt);
        }
    }

    // 如果滚动到头，那么t值不在增加
    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // scrollview滚动到顶部或者底部
        if (scrollY != 0 && scrollBottom != null) {
            scrollBottom.onBottom(clampedY);
        }
    }

    public void setBottomListener(BottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public void setScrollBottomLinstener(BottomScrollBottom scrollBottom) {
        this.scrollBottom = scrollBottom;
    }

    public void setScrollListener(onScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    public interface onScrollListener
    {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    // 定义一个回调接口
    public interface BottomListener {
        public void onBottom();
    }

    // 定义一个回调，是否滚动到了底部
    public interface BottomScrollBottom {

        public void onBottom(boolean isBottom);
    }
}
