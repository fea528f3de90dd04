/*
 * Shows the files attached to a home-feed entry as rounded thumbnails, with a play icon and mask
 * on video files. Tapping any thumbnail turns the adapter's whole list into MyPhotoModel entries
 * and opens PhotoView at the tapped index. The list goes to PhotoView through the static
 * PhotoViewData.photoModels, not through the intent extras.
 */
package patriarch.growthrecord.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.common.browse.PhotoViewData;
import patriarch.home.entity.HomeDynamicEntity;
import patriarch.model.MyPhotoModel;

public class AttriHomePhotoAdapter extends BaseQuickAdapter<HomeDynamicEntity.DataBean.FileListBean, BaseViewHolder> {


    public AttriHomePhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeDynamicEntity.DataBean.FileListBean item) {
        RoundedImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_play = helper.getView(R.id.iv_play);

        // Loads the server thumbnail URL and shows a placeholder until it arrives.
        Glide.with(mContext).load(item.getThumbnail()).placeholder(R.drawable.image_empty).into(iv_image);

        // Only fileType 1 shows the play icon and mask. Both are reset for other types, because
        // recycled rows keep the previous row's visibility.
        if (item.getFileType() == 1) {
            iv_play.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.mask, true);
        } else {
            iv_play.setVisibility(View.GONE);
            helper.setVisible(R.id.mask, false);
        }
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the full data list, not only the tapped item, so the viewer can page
                // through every attachment.
                List<HomeDynamicEntity.DataBean.FileListBean> fileCodeList = getData();
                ArrayList<MyPhotoModel> photoModels = new ArrayList<>();
                for (int i = 0; i < fileCodeList.size(); i++) {
                    MyPhotoModel photoModel = new MyPhotoModel();
                    photoModel.photoPath = fileCodeList.get(i).getFilePath();
                    // The viewer's thumbnail is the full file path rather than getThumbnail().
                    photoModel.thumbnail = fileCodeList.get(i).getFilePath();
                    // The video flag comes from the path, not from fileType; for example,
                    // "x/clip.mp4" gives 1 and "x/pic.jpg" gives 0.
                    photoModel.isFileType = fileCodeList.get(i).getFilePath().contains(".mp4") ? 1 : 0;
                    photoModels.add(photoModel);
                }
                Intent intent = new Intent(mContext, PhotoView.class);
                Bundle bundle = new Bundle();
                // The static field must be set before startActivity so that the viewer finds the
                // list when it starts.
                PhotoViewData.photoModels = photoModels;
                bundle.putInt("ImageCollection", 0);
                bundle.putBoolean("IS_INSTANCE", true);
                // The layout position is read at click time, so the index stays correct if items
                // moved after binding; the same index is also passed as dymaic_position.
                bundle.putInt("ImagePosition", helper.getLayoutPosition());
                bundle.putInt("dymaic_position", helper.getLayoutPosition());
                bundle.putInt("IS_FROM", 0);
                bundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", false);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
