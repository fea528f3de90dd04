/*
 * Shows a list of ordered books, one TextView row per DrawbookOrderModel, with each name wrapped
 * in double angle brackets. Data comes either as a whole list from addModels or as a single item
 * from addModel, and both refresh the list view.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DrawbookOrderModel;

/**
 * 课本列表适配器(课本订单列表)
 */
public class BookListAdapter extends BaseAdapter {

    Context mContext;

    ArrayList<DrawbookOrderModel> list;

    public BookListAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show on the next refresh.
     */
    public void addModels(ArrayList<DrawbookOrderModel> datas) {
        this.list = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Reduces the list to just this one model. Because addModels keeps the caller's list, this
     * also clears and refills that same list.
     */
    public void addModel(DrawbookOrderModel model) {
        list.clear();
        list.add(model);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating against the parent without attaching it lets the row use the parent's
            // layout params while the ListView still adds the row itself.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.book_list_item, parent,false);
            holder.tvBookName = (TextView) view.findViewById(R.id.tv_book_list_item_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DrawbookOrderModel model = list.get(position);
        // For example, a drawbook named Frog is shown as "<<Frog>>".
        holder.tvBookName.setText("<<" + model.getDrawbookName() + ">>");

        return view;
    }

    class ViewHolder {
        TextView tvBookName;
    }
}
