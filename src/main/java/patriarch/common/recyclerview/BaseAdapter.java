package patriarch.common.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView适配器基类：持有数据列表，子类创建和绑定ViewHolder
 */
public abstract class BaseAdapter<T, X extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<X> {

    protected Context mContext;
    private final ArrayList<T> mds = new ArrayList<>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public BaseAdapter(Context context, ArrayList<T> models) {
        mContext = context;
        if (models != null) {
            mds.addAll(models);
        }
    }

    /** 当前数据列表 */
    public Context getContext() {
        return mContext;
    }

    public ArrayList<T> getMds() {
        return mds;
    }

    /** 替换全部数据 */
    public void initMDatas(ArrayList<T> models) {
        mds.clear();
        if (models != null) {
            mds.addAll(models);
        }
        notifyDataSetChanged();
    }

    /** 清空数据 */
    public void deleteMDatas() {
        mds.clear();
        notifyDataSetChanged();
    }

    @Override
    public X onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(X holder, int position) {
        onBindDataViewHolder(holder, position, mds.get(position));
    }

    @Override
    public int getItemCount() {
        return mds.size();
    }

    protected abstract X onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDataViewHolder(X holder, int position, T model);
}
