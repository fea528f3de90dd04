package com.eldevio.common.widget.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带悬浮头部的列表适配器：同一 headerId 的相邻条目共用一个头部
 */
public interface StickyHeaderAdapter {

    /**
     * 条目所属头部的 id
     */
    int getHeaderId(int position);

    /**
     * 创建头部，viewType 为头部 id
     */
    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定头部
     */
    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
