/*
 * Binds each food item of one group to an image and a name. Tapping an image opens the PhotoView
 * activity over every image in the group. The tap copies the adapter's whole current list into
 * MyPhotoModel objects and publishes them through the static field PhotoViewData.photoModels. The
 * Intent carries only the tapped index and some flags, so the viewer relies on that static list
 * being set before the activity starts.
 */
package patriarch.recipes.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import patriarch.common.browse.PhotoView;
import patriarch.common.browse.PhotoViewData;
import patriarch.home.entity.HomeFoodBannerEntity;
import patriarch.model.MyPhotoModel;

public class RecipesSetCoverAdapter extends BaseAdapter<HomeFoodBannerEntity.FoodListBean, RecipesSetCoverAdapter.ViewHolder> {


    public RecipesSetCoverAdapter(Context context, ArrayList<HomeFoodBannerEntity.FoodListBean> mds) {
        super(context, mds);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_recipes_food_cover_set_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, final int position, HomeFoodBannerEntity.FoodListBean item) {
        Glide.with(holder.itemView.getContext())
                .load(item.getFoodIcon())
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.icon_a_square_placeholder)
                .into(holder.imgFoodIcon);
        holder.tvFoodName.setText(item.getFoodName());
        // The listener captures the position given at bind time, and gotoShowPhoto uses it as the
        // start index into the full list it rebuilds.
        holder.imgFoodIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(position);
            }
        });
    }

    /**
     * 查看图片
     *
     * @param position 点击的图片位置
     */
    private void gotoShowPhoto(int position) {
        MyPhotoModel photoModel;
        ArrayList<MyPhotoModel> homeWorkModels = new ArrayList<>();
        // Builds one model per food item in list order, so an index into this list matches the
        // adapter position. photoPath and thumbnail both take the food icon URL, and the other
        // fields get fixed empty or zero values.
        for (HomeFoodBannerEntity.FoodListBean bean : getMds()) {
            photoModel = new MyPhotoModel();
            //设置图片路径
            photoModel.photoPath = bean.getFoodIcon();
            photoModel.thumbnail = bean.getFoodIcon();
            photoModel.isFileType = 0;
            photoModel.id = "";
            photoModel.isFavorite = 0;
            photoModel.photoName = "";
            photoModel.activityName = "";
            homeWorkModels.add(photoModel);
        }
        // This must be assigned before startActivity, since the images travel through this static
        // field and not through the Intent extras.
        PhotoViewData.photoModels = homeWorkModels;
        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_INSTANCE", true);
        // The same position is also sent as dymaic_position. For example, a tap on the third cover
        // sends 2 in both keys, which points at the third model built above.
        bundle.putInt("ImagePosition", position);
        //设置获取图片来源
        bundle.putInt("ImageCollection", 0);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", false);
        bundle.putInt("IS_FROM", 0);
        bundle.putInt("dymaic_position", position);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_SINGLE_TOP keeps a second PhotoView from being stacked when one is already
        // on top, for example after a quick double tap.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgFoodIcon;
        public TextView tvFoodName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgFoodIcon = itemView.findViewById(R.id.imgFoodIcon);
            tvFoodName = itemView.findViewById(R.id.tv_food_name);
        }
    }
}
