/*
 * Holds the name of the parent that an expandable-list child belongs to; it can only be set here.
 */
package com.eldevio.common.widget.recyclerview;

/**
 * 可展开列表中的子条目
 */
public class ChildItem {
    /**
     * 所属父条目的名称
     */
    private String parentName;

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
