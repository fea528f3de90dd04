/*
 * Shows activity attachment files as rounded images with a play icon on videos. Tapping any image
 * converts the whole data list into MyPhotoModel entries, places them in the static
 * PhotoViewData.photoModels and opens PhotoView at the tapped position.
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
import patriarch.growthrecord.bean.AttributeDetailBean;
import patriarch.model.MyPhotoModel;

public class AttriPhotoAdapter extends BaseQuickAdapter<AttributeDetailBean.DataBean.VoiceFileBean, BaseViewHolder> {

    public AttriPhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AttributeDetailBean.DataBean.VoiceFileBean item) {
        RoundedImageView iv_image = helper.getView(R.id.iv_image);
        ImageView iv_play = helper.getView(R.id.iv_play);

        // There is no separate thumbnail here, so the full file path is loaded as the image.
        Glide.with(mContext).load(item.getFilePath()).placeholder(R.drawable.image_empty).into(iv_image);

        // Only fileType 1 shows the play icon. It is hidden explicitly for other types, because
        // recycled rows keep their earlier visibility.
        if (item.getFileType() == 1) {
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.GONE);
        }
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the viewer list from every item in the adapter, so the viewer can swipe
                // across all attachments.
                List<AttributeDetailBean.DataBean.VoiceFileBean> fileCodeList = getData();
                ArrayList<MyPhotoModel> photoModels = new ArrayList<>();
                for (int i = 0; i < fileCodeList.size(); i++) {
                    MyPhotoModel photoModel = new MyPhotoModel();
                    photoModel.photoPath = fileCodeList.get(i).getFilePath();
                    photoModel.thumbnail = fileCodeList.get(i).getFilePath();
                    // Whether an entry is a video is decided by whether its path contains ".mp4",
                    // independent of fileType.
                    photoModel.isFileType = fileCodeList.get(i).getFilePath().contains(".mp4") ? 1 : 0;
                    photoModels.add(photoModel);
                }
                Intent intent = new Intent(mContext, PhotoView.class);
                Bundle bundle = new Bundle();
                // The list is passed through a static field rather than the Bundle; it has to be
                // assigned before the activity launches.
                PhotoViewData.photoModels = photoModels;
                bundle.putInt("ImageCollection", 0);
                bundle.putBoolean("IS_INSTANCE", true);
                // getLayoutPosition is read when the click happens, so the starting index follows
                // the row's current place in the list.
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
