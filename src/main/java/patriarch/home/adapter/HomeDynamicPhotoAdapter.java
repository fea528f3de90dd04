/*
 * Shows up to nine square thumbnails of a dynamic's files, marks videos with a play badge and puts
 * a "+N" count on the ninth cell when more files exist. Tapping a cell copies the whole file list,
 * not just the visible nine, into PhotoViewData.photoModels and opens PhotoView at that cell's
 * index. setDynamicPosition and setActivityName take effect only if they are called before the
 * tap, because gotoShowPhoto reads them then.
 */
package patriarch.home.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.browse.PhotoView;
import patriarch.common.browse.PhotoViewData;
import patriarch.config.E_Dynamic_Type;
import patriarch.home.entity.HomeDynamicEntity;
import patriarch.home.util.DensityUtil;
import patriarch.model.MyPhotoModel;

public class HomeDynamicPhotoAdapter extends BaseQuickAdapter<HomeDynamicEntity.DataBean.FileListBean, BaseViewHolder> {

    /**
     * Compared with the 班级相册 type to choose the viewer's collection mode and whether adding work
     * files is allowed.
     */
    private int dynamicType;
    private String activityName = "";
    private int width = 0;
    private int dynamicPosition = 0;

    public HomeDynamicPhotoAdapter(int dynamicType) {
        super(R.layout.item_fragment_home_photo);
        this.dynamicType = dynamicType;
        // Cell side in pixels for three columns after 70dp of total spacing: on a 360dp-wide
        // screen, (360 − 70) / 3 ≈ 96.7dp, then converted to px. It is computed once here and does
        // not follow later screen changes.
        width = DensityUtil.dip2px(BaseApplication.getContext(), (DensityUtil.getScreenWidthDP(BaseApplication.getContext()) - 70.0F) / 3.0F);
    }

    public void setDynamicPosition(int dynamicPosition) {
        this.dynamicPosition = dynamicPosition;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Overrides the public method directly, so every position gets its own view type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final HomeDynamicEntity.DataBean.FileListBean item) {
        helper.itemView.getContext();
        final ImageView imgView = helper.getView(R.id.imgView);
        final ImageView imgVideoPlay = helper.getView(R.id.imgVideoPlay);
        final TextView tvPicNum = helper.getView(R.id.tvPicNum);
        // The square size is applied both when the image arrives and through the post below right
        // after binding, so the cell is square while the placeholder shows and after a failed
        // load.
        Glide.with(helper.itemView.getContext()).load(item.getThumbnail())
                .placeholder(R.drawable.icon_a_square_placeholder)
                .error(R.drawable.icon_a_square_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = width;
                        imgView.requestLayout();
                        return false;
                    }
                })
                .into(imgView);
        imgView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                imgView.requestLayout();
            }
        });
        // With 12 files, getItemCount caps the grid at 9 cells and the cell at position 8 shows
        // "+3". With 9 or fewer files no count appears.
        if (getData().size() > 9 && helper.getAdapterPosition() == 8) {
            tvPicNum.setVisibility(View.VISIBLE);
            tvPicNum.setText("+" + (getData().size() - 9));
        } else {
            tvPicNum.setVisibility(View.GONE);
        }

        // File type 1 shows the play badge; any other type hides it.
        if (item.getFileType() == 1) {
            imgVideoPlay.setVisibility(View.VISIBLE);
        } else {
            imgVideoPlay.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at tap time, so it matches the cell's current place
                // in the list.
                gotoShowPhoto(helper.getLayoutPosition());
            }
        });
    }


    private void gotoShowPhoto(int position) {
        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
        // Iterates getData, so files beyond the ninth are included and the viewer can page to
        // them.
        for (HomeDynamicEntity.DataBean.FileListBean fileBean : getData()) {
            MyPhotoModel model = new MyPhotoModel();
            model.photoPath = fileBean.getFilePath();
            model.thumbnail = fileBean.getThumbnail();
            model.isFileType = fileBean.getFileType();
            model.id = fileBean.getId();
            model.isFavorite = fileBean.getFavorite();
            model.photoName = fileBean.getFileName();
            model.activityName = activityName;
            photoList.add(model);
        }
        // The list travels in a static field; only the index and the flags go into the bundle.
        PhotoViewData.photoModels = photoList;
        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_INSTANCE", true);
        bundle.putInt("ImagePosition", position);
        // A 班级相册 dynamic passes collection mode 2 and allows adding work files; all others pass 0
        // and false.
        bundle.putInt("ImageCollection", dynamicType == E_Dynamic_Type.班级相册.dynamicType ? 2 : 0);
        bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", dynamicType == E_Dynamic_Type.班级相册.dynamicType);
        bundle.putInt("IS_FROM", 0);
        bundle.putInt("dymaic_position", dynamicPosition);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Caps the displayed cells at nine, while getData keeps every file for the viewer.
     */
    @Override
    public int getItemCount() {
        return Math.min(getData().size(), 9);
    }
}
