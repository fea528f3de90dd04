/*
 * Binds each area entry to a device management row: a cover image loaded through Glide, a region
 * icon and the area name. BaseQuickAdapter calls convert once for each row it binds, passing the
 * entry from its data list.
 */
package patriarch.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.BaseApp;

import patriarch.R;
import patriarch.home.entity.AreaListModel;

/**
 * 设备管理 adapter
 */
public class EquipmentManagerAdapter extends BaseQuickAdapter<AreaListModel.DataBean, BaseViewHolder> {


    public EquipmentManagerAdapter() {
        super(R.layout.equiment_manager_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaListModel.DataBean item) {
        ImageView imageView = helper.getView(R.id.imgCover);
        TextView textView = helper.getView(R.id.tvResourcesName);
        ImageView ivRegion = helper.getView(R.id.quipment_region);
        // Disk caching is off, so each bind fetches the cover again. The same drawable shows while
        // loading and when the load fails.
        Glide.with(BaseApp.getContext()).load(item.getCoverImage())
                .placeholder(R.drawable.shape_loading_file)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.shape_loading_file)
                .into(imageView);

        // Only region 0 gets the inside icon; every other value, including negative ones, shows
        // the outside icon.
        if (item.getRegion() == 0) {
            ivRegion.setImageResource(R.drawable.equipment_manager_inside);
        } else {
            ivRegion.setImageResource(R.drawable.equipment_manager_outside);
        }

        // A null or empty area name clears the text.
        if (!TextUtils.isEmpty(item.getAreaName())) {
            textView.setText(item.getAreaName());
        } else {
            textView.setText("");
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
