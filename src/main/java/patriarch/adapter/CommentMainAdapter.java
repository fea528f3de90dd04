/*
 * Shows one fixed row that holds a nested list view, and fills that list with a
 * CommentListItemAdapter over this adapter's own comment list. The inner adapter keeps a reference
 * to that list, so comments deleted through it also disappear from list here.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.myview.MyListView;
import patriarch.model.CommentModel;

public class CommentMainAdapter extends BaseAdapter {
    public CommentListItemAdapter adapter;
    public Context mContext;
    public ArrayList<CommentModel> list;
    public CommentMainAdapter(Context context) {
        this.mContext=context;
        list=new ArrayList<>();
      }

    /**
     * Clears, then copies the models in, so the caller's list is not shared and later changes to
     * it are not seen here.
     */
    public void addModels(ArrayList<CommentModel> models){
        list.clear();
        list.addAll(models);
        notifyDataSetChanged();
    }
    public void deleteAll(){
        if(list!=null) {
            list.clear();
            notifyDataSetChanged();
        }
    }
    public ArrayList<CommentModel> getList(){
        return list;
    }

    @Override
    public int getCount() {
        // Always one row; every comment is shown inside it by the inner list.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.comment_content_list,parent,false);
            viewHolder.listView=(MyListView)convertView.findViewById(R.id.comment_content_listview);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Each bind creates a fresh inner adapter over the same list, so the adapter field refers
        // only to the latest one.
        adapter=new CommentListItemAdapter(mContext);
        viewHolder.listView.setAdapter(adapter);
        adapter.loadList(list);
        return convertView;
    }

    static class ViewHolder{
        MyListView listView;
    }
}
