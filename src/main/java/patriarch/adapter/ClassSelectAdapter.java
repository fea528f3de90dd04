/*
 * Lists dictionary entries as selectable rows and marks the selected one with an icon and with the
 * selected state of its label. The selection is an id set through addSelectId, and before one is
 * set the first row appears selected. Both setters refresh the list, and rows are recycled through
 * a holder kept in the view tag.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DicModel;

public class ClassSelectAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DicModel> list;
    int mScreenWidth;
    int height;

    public ClassSelectAdapter(Context context) {
        this.mContext = context;
        // Starts with an empty list, so the view shows no rows before addModels is called.
        this.list = new ArrayList<>();
    }

    /**
     * Replaces the whole list and redraws. A null list gives a count of 0.
     */
    public void addModels(ArrayList<DicModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    String mSelectId;

    /**
     * Stores the id that getView compares with each DicModel id. Passing null brings back the
     * first-row default.
     */
    public void addSelectId(String Id) {
        mSelectId = Id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }

        return list.size();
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
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.class_book_item, null);
            holder.tvBookName = (TextView) view.findViewById(R.id.tv_class_order_name);
            holder.imgSelect = (ImageView) view.findViewById(R.id.img_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        DicModel model = list.get(position);
        holder.tvBookName.setText(model.getDicName());
        // With no id set, position 0 is highlighted, so the first entry appears chosen before any
        // pick. With an id set, rows are matched by id, and no row is marked if none matches.
        if (mSelectId == null) {
            if (position == 0) {
                holder.imgSelect.setVisibility(View.VISIBLE);
                holder.tvBookName.setSelected(true);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
                holder.tvBookName.setSelected(false);
            }
        } else {
            // Both the icon and the label's selected state are set in every branch, so a recycled
            // row never keeps a previous highlight.
            if (mSelectId.equals(model.getId())) {
                holder.imgSelect.setVisibility(View.VISIBLE);
                holder.tvBookName.setSelected(true);
            } else {
                holder.imgSelect.setVisibility(View.GONE);
                holder.tvBookName.setSelected(false);
            }
        }

        return view;
    }


    class ViewHolder {
        TextView tvBookName;
        ImageView imgSelect;
    }
}
