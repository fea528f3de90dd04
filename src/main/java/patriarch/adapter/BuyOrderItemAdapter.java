/*
 * Fills the nested book list inside one order row, one line per book showing cover, title, intro,
 * quantity and unit price. The owning order adapter creates one instance per row position and
 * calls addOrderModels with the group's book list on every bind, so the data here always mirrors
 * the group last bound to that position.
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

import patriarch.R;
import patriarch.model.DrawbookOrderModel;

public class BuyOrderItemAdapter extends BaseAdapter {

    Context mContext;
    /**列表*/
    ArrayList<DrawbookOrderModel> list;


    /**
     * 构造函数
     * @param context 上下文
     */
    public BuyOrderItemAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    /**替换列表数据并刷新*/
    public void addOrderModels(ArrayList<DrawbookOrderModel> models){
        // Keeps the given list by reference and redraws; a null list gives an empty list through
        // getCount.
        list = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.buy_book_order_item, parent, false);

            holder.tvDrawBookName = (TextView) convertView.findViewById(R.id.tv_drawbook_name);
            holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_drawbook_Intro);
            holder.tvBookNum = (TextView) convertView.findViewById(R.id.tv_book_order_num);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_book_order_price);

            holder.coverImg = (ImageView) convertView.findViewById(R.id.img_order_cover);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrawbookOrderModel bookOrderModel = list.get(position);

        ImageLoaderEngine.getInstance().displayImage(bookOrderModel.getCoverImg(), holder.coverImg);
        holder.tvBookNum.setText("X" + bookOrderModel.getBookNum());
        holder.tvDrawBookName.setText("《" + bookOrderModel.getDrawbookName() + "》");
        holder.tvIntro.setText(bookOrderModel.getIntro());
        holder.tvPrice.setText("￥ " + bookOrderModel.getPrice());



        return convertView;
    }


    /**
     * Child views of one book row, looked up once when it is inflated and reused while the view is
     * recycled.
     */
    class ViewHolder{

        TextView tvDrawBookName;
        TextView tvIntro;
        TextView tvBookNum;
        TextView tvPrice;

        ImageView coverImg;

    }

}
