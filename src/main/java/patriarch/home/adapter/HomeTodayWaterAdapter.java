/*
 * Shows one icon per integer item, one drawable for value 1 and another for every other value.
 * isLinear switches each row's width between wrap-content and match-parent.
 */
package patriarch.home.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;

public class HomeTodayWaterAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public boolean isLinear = false;

    public HomeTodayWaterAdapter() {
        super(R.layout.item_fragment_home_today_water);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Integer item) {
        helper.itemView.getContext();
        helper.getAdapterPosition();
        ImageView imgItem = helper.getView(R.id.imgItem);
        // The width is applied on every bind, so after setLinear the adapter must rebind existing
        // rows before they change.
        helper.itemView.getLayoutParams().width = isLinear ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        helper.itemView.requestLayout();
        // Only 1 selects the first icon; 0 and any other value get the second.
        if (item == 1) {
            imgItem.setImageResource(R.drawable.icon_fragment_home_today_water_10);
        } else {
            imgItem.setImageResource(R.drawable.icon_fragment_home_today_water_05);
        }
    }

    public void setLinear(boolean linear) {
        isLinear = linear;
    }
}
