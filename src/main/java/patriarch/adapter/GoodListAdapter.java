/*
 * Lists the users who sent likes, each row showing the sender's photo, name and send time.
 * addModels swaps in a new list and notifies the view. getView loads the photo through the shared
 * ImageLoaderEngine and turns the server timestamp into a shorter month-day form.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.Date;

import patriarch.R;
import patriarch.common.DateUtil;
import patriarch.model.GoodListModel;

/**
 * 点赞列表适配器
 *
 */

public class GoodListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<GoodListModel> list;
    public GoodListAdapter(Context c){
        list = new ArrayList<>();
        mContext = c;
    }

    /**
     * Replaces all rows with the given list, which must be non-null.
     */
    public void addModels(ArrayList<GoodListModel> data){
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list==null ? 0 : list.size();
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
        ViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.good_list_item, parent, false);
            viewHolder.imgHeader = (ImageView)view.findViewById(R.id.img_good_list_item_header);
            viewHolder.tvName = (TextView)view.findViewById(R.id.tv_good_list_item_name);
            viewHolder.tvDate = (TextView)view.findViewById(R.id.tv_good_list_item_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final GoodListModel model = list.get(position);
        ImageLoaderEngine.getInstance().displayImage(model.getSenderPhoto(), viewHolder.imgHeader);
        viewHolder.tvName.setText(model.getSenderName());
        // The server time separates date and time with a 'T'. Swapping it for a space matches the
        // parse pattern, and the result is reformatted as month-day hour:minute, which drops the
        // year and seconds. getAddDate must be non-null because replace is called on it.
        Date d = DateUtil.stringtoDate(model.getAddDate().replace("T", " "), "yyyy-MM-dd HH:mm:ss");
        String date = DateUtil.dateToString(d, "MM-dd HH:mm");
        viewHolder.tvDate.setText(date);
        return view;
    }

    class ViewHolder{
        ImageView imgHeader;
        TextView tvName;
        TextView tvDate;
    }
}
