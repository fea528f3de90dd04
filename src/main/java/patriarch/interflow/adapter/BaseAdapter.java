/*
 * A generic RecyclerView adapter that owns one ArrayList of items and leaves view creation and
 * binding to subclasses. Every mutator changes the list and then calls notifyDataSetChanged, so
 * the whole list is redrawn. getItemCount reports the list size, and onBindViewHolder passes the
 * subclass the position together with the full list.
 */
package patriarch.interflow.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseAdapter<T, X extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<X> {
    private Context mContext;
    /**
     * Returns the adapter's own list object, not a copy, so changes made through it are not drawn
     * until notifyDataSetChanged is called.
     */
    public ArrayList<T> getDataModels() {
        return mDataModels;
    }

    public ArrayList<T> mDataModels;

    public Context getContext() {
        return mContext;
    }

    public BaseAdapter(Context context) {
        mContext = context;
        mDataModels = new ArrayList<>();
    }

    /**
     * dataModels must not be null, because addAll is called on it directly.
     */
    public void addDataModels(ArrayList<T> dataModels) {
        mDataModels.addAll(dataModels);
        notifyDataSetChanged();
    }
    public void addDataModel(T dataModel) {
        mDataModels.add(dataModel);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place but keeps the same list object, so references obtained from
     * getDataModels stay valid.
     */
    public void initDataModels(ArrayList<T> dataModels) {
        mDataModels.clear();
        mDataModels.addAll(dataModels);
        notifyDataSetChanged();
    }
     /**
      * Removes the first element that equals dataModel; if none matches, the list is unchanged but
      * a full redraw still happens.
      */
     public void deleteDataModel(T dataModel) {
        mDataModels.remove(dataModel);
        notifyDataSetChanged();
    }

    /**
     * index must be within 0 to size minus one, or ArrayList.remove throws
     * IndexOutOfBoundsException.
     */
    public void deleteDataModel(int index) {
        mDataModels.remove(index);
        notifyDataSetChanged();
    }



    public void clearDataModels() {
        mDataModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public X onCreateViewHolder(ViewGroup parent, int viewType) {
        return onChildCreateViewHolder(parent, viewType);
    }

    protected abstract X onChildCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(X holder, int position) {
        onChildBindViewHolder(holder, position, mDataModels);
    }

    protected abstract void onChildBindViewHolder(X holder, int position, ArrayList<T> dataModels);

    @Override
    public int getItemCount() {
        return mDataModels.size();
    }
}
