/*
 * Shows meal results, each row with a title chosen by position and a status text and icon chosen
 * by the integer item. setHideTitle hides every title and returns the adapter, so it can be
 * chained onto construction.
 */
package patriarch.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;

public class HomeTodayFoodAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private boolean hideTitle = false;

    public HomeTodayFoodAdapter() {
        super(R.layout.item_fragment_home_today_food);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Integer item) {
        helper.itemView.getContext();
        int adapterPosition = helper.getAdapterPosition();
        ImageView imgItem = helper.getView(R.id.imgItem);
        TextView tvItem = helper.getView(R.id.tvItem);
        TextView tvTitle = helper.getView(com.eldevio.media.R.id.tvTitle);
        if (hideTitle) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Positions 0, 1 and 2 are titled breakfast, lunch and dinner; a row at any later position
        // gets no title text here.
        if (adapterPosition == 0) {
            tvTitle.setText("早餐");
        } else if (adapterPosition == 1) {
            tvTitle.setText("午餐");
        } else if (adapterPosition == 2) {
            tvTitle.setText("晚餐");
        }

        imgItem.setVisibility(View.VISIBLE);
        // The item sets the status: 0 is a plate not finished, 1 a finished plate and 2 absent,
        // each with its own icon.
        if (item == 0) {
            tvItem.setText("未光盘");
            imgItem.setImageResource(R.drawable.icon_fragment_home_today_food_2);
        }
        if (item == 1) {
            tvItem.setText("光盘");
            imgItem.setImageResource(R.drawable.icon_fragment_home_today_food_1);
        }
        if (item == 2) {
            tvItem.setText("缺勤");
            imgItem.setImageResource(R.drawable.icon_fragment_home_today_food_3);
        }
        // Any other value blanks the title and makes the icon INVISIBLE, which keeps its space so
        // rows stay aligned. The status text is not changed.
        if (item < 0 || item > 2) {
            tvTitle.setText("");
            imgItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Read only during binding, so call it before rows are shown, or notify the adapter
     * afterwards.
     */
    public HomeTodayFoodAdapter setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
        return this;
    }
}
