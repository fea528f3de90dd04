/*
 * Draws group headers over a RecyclerView whose adapter implements StickyHeaderAdapter;
 * neighbouring items with the same header id form a group. getItemOffsets reserves a header-tall
 * gap above each group's first item. onDrawOver paints headers into those gaps and pins the
 * current group's header at the top. getHeader creates, binds, measures and caches each header
 * view by id. Each draw pass records in headerRects where the headers landed, and the touch
 * listener reads these rectangles to map taps back to headers.
 */
package com.eldevio.common.widget.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表悬浮头部：在每组第一个条目上方留出并绘制头部，当前组的头部停留在列表顶部
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;

    /**
     * 已创建的头部，按头部 id 缓存
     */
    private final SparseArray<RecyclerView.ViewHolder> headerCache = new SparseArray<>();

    /**
     * 最近一次绘制的头部位置：条目位置 -> 头部区域
     */
    private final SparseArray<Rect> headerRects = new SparseArray<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 头部内容有变化时调用：丢弃缓存，下次绘制时重新创建并绑定
     */
    public void changeHeaderInfo() {
        // Headers are bound only when first created, so this must run, followed by a redraw,
        // before changed header data can show.
        headerCache.clear();
    }

    /**
     * 取得（必要时创建、绑定并测量）position 所属的头部
     */
    public RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        int headerId = adapter.getHeaderId(position);
        // The cache is keyed by header id, so the holder is bound once, with the first position
        // that asked for it; later positions of the same group reuse it without binding.
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent, headerId);
            if (holder == null) {
                return null;
            }
            View header = holder.itemView;
            adapter.onBindHeaderViewHolder(holder, position);
            // The header is never added to the RecyclerView, so it is measured and laid out here
            // by hand. Its width fills the parent minus the horizontal padding. A missing
            // LayoutParams counts as MATCH_PARENT wide and WRAP_CONTENT tall, so the height
            // follows the content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            // It is laid out at 0,0; onDrawOver places it by translating the canvas.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, holder);
        }
        return holder;
    }

    /**
     * 触摸点所在的头部对应的条目位置；没有时返回 -1
     */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            if (headerRects.valueAt(i).contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * 最近一次绘制时该条目头部的顶部位置
     */
    int getHeaderTop(int position) {
        Rect rect = headerRects.get(position);
        return rect == null ? 0 : rect.top;
    }

    private boolean hasHeader(int position) {
        // A group starts at position 0 or where the id differs from the one before; with ids [5,
        // 5, 7], positions 0 and 2 start groups.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            RecyclerView.ViewHolder header = getHeader(parent, position);
            // The top inset equals the header's measured height, which leaves the gap the header
            // is drawn into; a null holder reserves nothing.
            outRect.set(0, header == null ? 0 : header.itemView.getMeasuredHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Rebuilt every frame, so hit tests see only the headers drawn last.
        headerRects.clear();
        int count = parent.getChildCount();
        int previousHeaderId = -1;
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int headerId = adapter.getHeaderId(position);
            // A header is drawn for the first visible child, whatever its place in its group, and
            // for each child that starts a group; previousHeaderId stops a group from being drawn
            // twice when its first visible child is also its start.
            if (headerId == previousHeaderId || !(layoutPos == 0 || hasHeader(position))) {
                continue;
            }
            previousHeaderId = headerId;
            RecyclerView.ViewHolder holder = getHeader(parent, position);
            if (holder == null) {
                continue;
            }
            View header = holder.itemView;
            int height = header.getMeasuredHeight();
            int top = child.getTop() - height;
            if (layoutPos == 0) {
                // 当前组的头部停在顶部，被下一组的头部推上去
                top = Math.max(0, top);
                // Finds the first visible child of another group and keeps the pinned header above
                // that group's header. With height 40 and that child's top at 60, its header
                // starts at 20, so top becomes min(0, 20 - 40) = -20 and the pinned header slides
                // up by 20; with the child at 80, top stays 0.
                for (int next = 1; next < count; next++) {
                    int nextPos = parent.getChildAdapterPosition(parent.getChildAt(next));
                    if (nextPos != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPos) != headerId) {
                        int nextHeaderTop = parent.getChildAt(next).getTop() - height;
                        top = Math.min(top, nextHeaderTop - height);
                        break;
                    }
                }
            }
            int left = parent.getPaddingLeft();
            canvas.save();
            canvas.translate(left, top);
            header.draw(canvas);
            canvas.restore();
            // Keyed by the adapter position used to fetch the header; for the pinned header this
            // may be an item in the middle of its group.
            headerRects.put(position, new Rect(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight()));
        }
    }
}
