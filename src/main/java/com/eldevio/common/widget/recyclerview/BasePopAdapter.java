/*
 * Base adapter over a fixed array of options. The count is the array length, and each bind
 * receives the element at its position through the abstract hook. The array is kept by reference,
 * so a change to its elements shows only after a notify call, and a null array gives an empty
 * list.
 */
package com.eldevio.common.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 弹框选项列表适配器基类：数据为数组，子类创建并绑定 ViewHolder
 *
 * @param <T>  选项类型
 * @param <VH> ViewHolder 类型
 */
public abstract class BasePopAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected T[] mDatas;

    public BasePopAdapter(Context context, T[] datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindDataViewHolder(holder, position, mDatas[position]);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.length;
    }

    protected abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(VH holder, int position, T item);
}
