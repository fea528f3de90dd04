package com.eldevio.common;

/**
 * 列表/弹框选项点击回调
 *
 * @param <T> 选项类型
 */
public interface ItemClickListener<T> {
    void itemClick(T item);
}
