/*
 * A ViewPager whose swipe paging can be switched off. While it is off, the pager neither
 * intercepts nor handles touches, so its children still receive them.
 */
package com.eldevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手势滑动翻页的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * 是否禁止滑动
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When noScroll is true, the short-circuit skips super entirely, so the pager does no drag
        // tracking. setCurrentItem is not affected.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
