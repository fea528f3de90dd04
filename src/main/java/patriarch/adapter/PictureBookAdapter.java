/*
 * Fills a ListView with picture book rows built from DrawbookModel items supplied by
 * addBookModels, showing the name, cover, prices and, for sets, the volume count. Prices are shown
 * with a ￥ prefix; the original price is always struck through, and the special-price flag decides
 * whether a VIP price row shows and how the discount price is styled. Rows are recycled through a
 * tagged holder, so every bind resets each style it may have changed.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DrawbookModel;
import patriarch.model.PictureBookModel;

public class PictureBookAdapter extends BaseAdapter {
    /**
     * Rows shown by the list; addBookModels swaps in the caller's list object, and null yields no
     * rows.
     */
    ArrayList<DrawbookModel> list;
    Context mContext;
    ArrayList<PictureBookModel> models;
    int height;
    int mScreenWidth;
    public PictureBookAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    public void addBookModels(ArrayList<DrawbookModel> models){
        this.list = models;
        notifyDataSetChanged();
    }

    public void addModels(ArrayList<PictureBookModel> models){
        this.models = models;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return list == null ?0 :list.size();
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
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.picture_book_item,null);
            holder.tvBookName =(TextView) convertView.findViewById(R.id.tv_book_name);
            holder.imgCover = (ImageView) convertView.findViewById(R.id.img_book_cover);
            holder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_book_price);
            holder.tvNoVipPrice = convertView.findViewById(R.id.tv_no_vip_price);
            holder.tvOriginalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.tvBookNum = convertView.findViewById(R.id.tv_book_num);
            holder.llVipSprice = convertView.findViewById(R.id.ll_vip_price);


            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        DrawbookModel model = list.get(position);
        holder.tvBookName.setText(model.getBookName());
        // Each price is the ￥ sign followed by the model's value as given.
        holder.tvOriginalPrice.setText("￥"+model.getOriginalPrice());
        holder.tvNoVipPrice.setText("￥"+model.getDiscountPrice());
        // Sets (isSuit == 1) show their volume count; other rows hide it, so a recycled row does
        // not keep an earlier count.
        if(model.getIsSuit()==1){
            holder.tvBookNum.setVisibility(View.VISIBLE);
            holder.tvBookNum.setText("共 "+model.getBookNum()+" 册");
        }else{
            holder.tvBookNum.setVisibility(View.GONE);
        }


        // setFlags replaces the paint's flags with strike-through alone, so the original price is
        // struck on every row.
        holder.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // With a special price the VIP row appears and the discount price is struck and
        // recoloured; otherwise only the strike bit is cleared, leaving other paint flags alone,
        // because a recycled row may still carry it.
        if(model.getIsSpecialPrice()==1){
            holder.llVipSprice.setVisibility(View.VISIBLE);
            holder.tvVipPrice.setText("￥"+model.getSpecialPrice());
            holder.tvNoVipPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvNoVipPrice.setTextColor(mContext.getResources().getColor(R.color.home_tab_text_select));
        }else{
            holder.llVipSprice.setVisibility(View.GONE);
            holder.tvNoVipPrice.getPaint().setFlags(holder.tvNoVipPrice.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvNoVipPrice.setTextColor(mContext.getResources().getColor(R.color.color_red));
        }

        // The cover loads again on every bind, with no check for what the view already shows.
        ImageLoaderEngine.getInstance().displayImage(model.getCoverImg(),holder.imgCover);


        return convertView;
    }

    class ViewHolder{
        TextView tvBookName,tvVipPrice,tvOriginalPrice,tvNoVipPrice,tvBookNum;
        ImageView imgCover;
        LinearLayout llVipSprice;
    }
}
