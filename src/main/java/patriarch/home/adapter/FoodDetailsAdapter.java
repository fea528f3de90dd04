/*
 * Shows one row per meal-type entry, with the entry's type name as the time label and the food
 * list's toString text as content, and hides the divider under the final row.
 */
package patriarch.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.entity.HomeFoodBannerEntity;

public class FoodDetailsAdapter extends BaseQuickAdapter<HomeFoodBannerEntity, BaseViewHolder> {

    public FoodDetailsAdapter() {
        super(R.layout.item_activity_food_details_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFoodBannerEntity item) {
        helper.itemView.getContext();
        int adapterPosition = helper.getAdapterPosition();
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvFoodName = helper.getView(R.id.tvFoodName);
        View viewDivider = helper.getView(R.id.viewDivider);
        // The comparison uses getItemCount, so only the row at the last reported position loses
        // its divider.
        if (adapterPosition == getItemCount() - 1) {
            viewDivider.setVisibility(View.GONE);
        }
        tvTime.setText(item.getTypeName());
        tvFoodName.setText(item.getFoodList().toString());
    }

    /**
     * Returning the position gives every row its own view type, so a recycled holder is reused
     * only at the position that created it.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }
}
