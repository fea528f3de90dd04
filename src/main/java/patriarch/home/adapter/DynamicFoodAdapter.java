/*
 * Shows a list of dictionary entries as two text fields per row: the entry id followed by a colon,
 * then the entry's name. It is built on the project's generic BaseAdapter, which supplies the
 * context and list and calls back to create and bind each row.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DicModel;

public class DynamicFoodAdapter extends BaseAdapter<DicModel, DynamicFoodAdapter.ViewHolder> {

    public DynamicFoodAdapter(Context context, ArrayList<DicModel> foods) {
        super(context, foods);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cook_book_item_info_activity, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, DicModel impFood) {
        // Any exception while binding, such as a null entry, is only printed. The row then keeps
        // whatever text its views already held, which may come from a recycled row.
        try {
            // The label is the numeric or string id plus ":", for example an id of 3 shows "3:".
            holder.tvType.setText(impFood.getId() + ":");
            holder.tvName.setText(impFood.getDicName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvType, tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root view is kept so both text views are looked up within the same row.
            view = itemView;
            tvType = itemView.findViewById(R.id.cook_book_item_info_activity_type_tv);
            tvName = view.findViewById(R.id.cook_book_item_info_activity_info_tv);
        }
    }

}
