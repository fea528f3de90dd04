/*
 * Holds one expanded-or-collapsed flag for a parent row, false until setExpand changes it.
 */
package com.eldevio.common.widget.recyclerview;

/**
 * 可展开列表中的父条目
 */
public class ParentItem {
    /**
     * 是否展开
     */
    private boolean expand;

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
