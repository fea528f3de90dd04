/*
 * Base RecyclerView adapter that keeps its items in one ArrayList and hands view creation and
 * binding to two abstract hooks. Each bind receives the item at that position. Every public method
 * that changes the data edits mds in place and then calls notifyDataSetChanged, so each change
 * redraws the whole list instead of animating single rows. The item count is the list size, and an
 * edit made directly to the list returned by getMds needs its own notify call.
 */
package com.eldevio.common.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView 适配器基类：持有数据列表 mds，子类创建并绑定 ViewHolder
 *
 * @param <T>  数据类型
 * @param <VH> ViewHolder 类型
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;

    /**
     * 数据列表
     */
    protected ArrayList<T> mds;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    public BaseAdapter(Context context, ArrayList<T> mds) {
        this.mContext = context;
        // A list passed in is kept as is, not copied, so the caller and the adapter share it; null
        // gets a fresh empty list in its place.
        this.mds = mds == null ? new ArrayList<T>() : mds;
    }

    public Context getContext() {
        return mContext;
    }

    public ArrayList<T> getMds() {
        return mds;
    }

    /**
     * 用新数据替换全部数据
     */
    public void initMDatas(ArrayList<T> datas) {
        // Skipped when the caller passes the adapter's own list (for example getMds()), because
        // clearing first would empty the very list about to be copied back; the notify still runs.
        if (datas != mds) {
            mds.clear();
            if (datas != null) {
                mds.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 用一条数据替换全部数据
     */
    public void initMData(T data) {
        mds.clear();
        mds.add(data);
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据
     */
    public void addDataModel(ArrayList<T> datas) {
        if (datas != null) {
            mds.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加一条数据
     */
    public void addDataModelOne(T data) {
        mds.add(data);
        notifyDataSetChanged();
    }

    /**
     * 在 index 处插入数据
     */
    public void addDataModelIndex(ArrayList<T> datas, int index) {
        if (datas != null) {
            // index must lie within 0..size, else ArrayList throws IndexOutOfBoundsException; with
            // 3 items, index 3 appends and index 4 throws.
            mds.addAll(index, datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 在 index 处插入一条数据
     */
    public void addDataModelIndex(T data, int index) {
        mds.add(index, data);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void deleteMDatas() {
        mds.clear();
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // position comes from RecyclerView and is below getItemCount, so it indexes mds directly.
        onBindDataViewHolder(holder, position, mds.get(position));
    }

    @Override
    public int getItemCount() {
        return mds.size();
    }

    protected abstract VH onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(VH holder, int position, T model);
}
