/*
 * Shows one row per HomeFoodBannerEntity group, with the group's name and icon above a nested
 * RecyclerView of that group's food items. The inner list is driven by RecipesSetCoverAdapter, and
 * each bind builds a new one, so a recycled row always shows the foods of the item currently bound
 * to it.
 */
package patriarch.recipes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.home.entity.HomeFoodBannerEntity;
import patriarch.home.util.Constant;

/**
 * 营养菜谱 - 时间段
 */

public class RecipesSetAdapter extends BaseAdapter<HomeFoodBannerEntity, RecipesSetAdapter.ViewHolder> {


    public RecipesSetAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recipes_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, HomeFoodBannerEntity item) {
        holder.tvFoodDate.setText(item.getTypeName());
        // The same placeholder drawable is used while loading and on failure, so a missing or
        // broken icon URL still leaves the square filled.
        Glide.with(holder.itemView.getContext())
                .load(item.getTypeIcon())
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.icon_a_square_placeholder)
                .into(holder.imgIcon);
        // The layout manager and inner adapter are replaced on every bind because a recycled row
        // still holds the previous group's list. The cast needs getFoodList to return an
        // ArrayList, or a ClassCastException is thrown here.
        holder.recyclerviewFood.setLayoutManager(Constant.Method.getGridLayoutManager(holder.itemView.getContext(), 2, false));
        RecipesSetCoverAdapter mAdapter = new RecipesSetCoverAdapter(holder.itemView.getContext(), (ArrayList<HomeFoodBannerEntity.FoodListBean>) item.getFoodList());
        holder.recyclerviewFood.setAdapter(mAdapter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIcon;
        public TextView tvFoodDate;
        public RecyclerView recyclerviewFood;

        /**
         * Looks up the three child views once per inflated row, so each bind reuses them without
         * searching the view tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvFoodDate = itemView.findViewById(R.id.tv_food_date);
            recyclerviewFood = itemView.findViewById(R.id.recyclerview_food);
        }
    }


}
