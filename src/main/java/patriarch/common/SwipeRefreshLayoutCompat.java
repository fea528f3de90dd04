/*
 * Keeps SwipeRefreshLayout's pull-to-refresh but stops intercepting a gesture once it turns
 * horizontal, so a sideways-scrolling child keeps the touches. The decision is made once per
 * gesture: ACTION_DOWN records the start point and clears mIsVpDragger, ACTION_MOVE may set it,
 * and UP or CANCEL clears it.
 */
package patriarch.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float startY;
    private float startX;
    private boolean mIsVpDragger;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //记录手指按下的位置
                startY = ev.getY();
                startX = ev.getX();
                //初始化标记
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //如果viewpager拖拽了，就不在处理
                if (mIsVpDragger) {
                    return false;
                }
                //如果x轴滑动的距离大于 mTouchSlop 并且大于y轴滑动的距离 就不拦截事件
                //拖拽了
                float mEndY = ev.getY();
                float mEndX = ev.getX();
                float distanceX = Math.abs(mEndX - startX);
                float distanceY = Math.abs(mEndY - startY);
                // With a touch slop of 8 px, a move of 20 px across and 5 px down sets the flag,
                // and every later move in that gesture returns false. A move of 20 across and 30
                // down goes to the parent class instead.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            // Falls through to the CANCEL case; both end the gesture.
            case MotionEvent.ACTION_UP:
                //重置标志位
                mIsVpDragger = false;
            case MotionEvent.ACTION_CANCEL:
                //重置标志位
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
