/*
 * Makes the headers drawn by StickyHeaderDecoration clickable. They are painted, not child views,
 * so taps inside a recorded header rectangle are run through a GestureDetector, and a single tap
 * becomes performClick on the deepest clickable view inside the header. Touches outside every
 * header are left to RecyclerView.
 */
package com.eldevio.common.widget.recyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 悬浮头部的点击：头部是绘制出来的，点在头部上时把点击交给头部中被点到的控件
 */
public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final StickyHeaderDecoration decoration;
    private final GestureDetector gestureDetector;

    public StickyRecyclerHeadersTouchListener(final RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.recyclerView = recyclerView;
        this.decoration = decoration;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performHeaderClick((int) e.getX(), (int) e.getY());
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Only events inside a drawn header reach the detector. It returns true when onSingleTapUp
        // clicked something, and that makes RecyclerView hand the rest of the gesture to this
        // listener instead of the item below.
        if (decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY()) == -1) {
            return false;
        }
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean performHeaderClick(int x, int y) {
        int position = decoration.findHeaderPositionUnder(x, y);
        if (position == -1) {
            return false;
        }
        RecyclerView.ViewHolder holder = decoration.getHeader(recyclerView, position);
        if (holder == null) {
            return false;
        }
        View header = holder.itemView;
        // Turns RecyclerView coordinates into header coordinates by undoing the draw offset: a tap
        // at y = 10 on a header drawn at top -20 becomes y = 30.
        View target = findClickableChild(header, x - recyclerView.getPaddingLeft(), y - decoration.getHeaderTop(position));
        if (target != null) {
            target.performClick();
            return true;
        }
        return false;
    }

    private View findClickableChild(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, so the one drawn on top wins. Only visible
            // children that contain the point are entered, and each recursion shifts the point
            // into that child's own coordinates.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                    View found = findClickableChild(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // Returns the deepest view under the point that has a click listener, falling back to this
        // view, or null when none has one.
        return view.hasOnClickListeners() ? view : null;
    }
}
