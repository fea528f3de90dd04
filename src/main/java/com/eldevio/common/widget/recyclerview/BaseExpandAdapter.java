/*
 * Base adapter for an expandable list that holds parent items, each with an expand flag from
 * ParentItem, in mds, and keeps a separate list, objects, for the rows on screen. The methods here
 * only load or append parents and then notify. Building objects, counting rows and binding them
 * are left to subclasses, which must also supply getItemCount and onBindViewHolder. View creation
 * is passed to the abstract hook with the view type unchanged.
 */
package com.eldevio.common.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 可展开列表适配器基类：mds 为父条目，objects 为当前显示的条目（父条目及展开后的子条目），由子类在 getItemCount 中生成
 *
 * @param <T> 父条目类型
 */
public abstract class BaseExpandAdapter<T extends ParentItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    /**
     * 父条目
     */
    protected ArrayList<T> mds = new ArrayList<>();

    /**
     * 当前显示的条目
     */
    protected ArrayList<Object> objects = new ArrayList<>();

    public BaseExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * 用新数据替换全部父条目
     */
    public void initMDatas(ArrayList<T> datas) {
        if (datas != mds) {
            mds.clear();
            if (datas != null) {
                mds.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加父条目
     */
    public void addDataModel(ArrayList<T> datas) {
        if (datas != null) {
            mds.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);
}
