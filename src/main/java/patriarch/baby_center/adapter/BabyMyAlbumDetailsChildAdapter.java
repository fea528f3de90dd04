/*
 * Binds one post per row: the sender's avatar and name, optional text, the date, edit and delete
 * buttons, and a three-column grid of the post's media. Each post's images and videos are copied
 * into PhotoListBean objects, images first and then videos, and passed to
 * BabyMyAlbumDetailsChildChildAdapter. Tapping a grid cell converts the whole grid list into
 * MyPhotoModel objects and opens PhotoView at that index. Edit and delete taps go to the listener
 * set with setEditLister, which the parent adapter installs.
 */
package patriarch.baby_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.baby_center.entity.BabyMyAlbumDetailsEntity;
import patriarch.baby_center.model.PhotoListBean;
import patriarch.common.browse.PhotoView;
import patriarch.home.util.Constant;
import patriarch.model.MyPhotoModel;

/**
 * 我的相册详情子适配器
 */
public class BabyMyAlbumDetailsChildAdapter extends BaseQuickAdapter<BabyMyAlbumDetailsEntity.DataBean.DynamicListBean, BaseViewHolder> {

    public BabyMyAlbumDetailsChildAdapter() {
        super(R.layout.item_activity_baby_my_album_details_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyMyAlbumDetailsEntity.DataBean.DynamicListBean item) {
        ImageView imgHeadPic = helper.getView(R.id.imgHeadPic);
        TextView tvChildName = helper.getView(R.id.tvChildName);
        TextView tvContent = helper.getView(R.id.tvContent);
        RecyclerView recyclerViewItem = helper.getView(R.id.recycler_view_item);
        TextView tvEdit = helper.getView(R.id.tvEdit);
        TextView tvDel = helper.getView(R.id.tvDel);
        TextView tvDate = helper.getView(R.id.tvDate);

        // The placeholder and error drawables are the same, so a missing or failed avatar looks
        // the same as one that is still loading.
        Glide.with(helper.itemView.getContext())
                .load(item.getSenderPhoto())
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .into(imgHeadPic);

        tvChildName.setText(item.getSenderName());

        // Empty or null content hides the text view rather than leaving a blank gap; both branches
        // set visibility because a reused holder may still carry the previous row's state.
        if (TextUtils.isEmpty(item.getContent())){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(item.getContent());
        }

        // Only an isManage value of exactly 1 shows edit and delete; any other value, including 0,
        // hides both.
        if (item.getIsManage() == 1){
            tvEdit.setVisibility(View.VISIBLE);
            tvDel.setVisibility(View.VISIBLE);
        }else {
            tvEdit.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        }
        tvDate.setText(item.getAddDate());

        // Each listener captures this row's item and checks editLister at click time, so a tap
        // made before a listener is set does nothing.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editLister != null) {
                    editLister.onEdit(item);
                }
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editLister != null) {
                    editLister.onDelete(item);
                }
            }
        });


        BabyMyAlbumDetailsChildChildAdapter childAdapter = new BabyMyAlbumDetailsChildChildAdapter();
        recyclerViewItem.setLayoutManager(Constant.Method.getGridLayoutManager(helper.itemView.getContext(), 3, false));
        recyclerViewItem.setAdapter(childAdapter);

        // Images and videos are merged into one list, images first; fileType 0 marks an image and
        // 1 a video, which the grid cell uses to show the play icon. For example, a post with 2
        // images and 1 video puts the images at positions 0 and 1 and the video at 2.
        List<PhotoListBean> list = new ArrayList<>();
        if (item.getImageList() != null && item.getImageList().size() > 0) {
            for (BabyMyAlbumDetailsEntity.DataBean.DynamicListBean.ImageListBean imgBean : item.getImageList()) {
                PhotoListBean bean = new PhotoListBean();
                bean.setId(imgBean.getId());
                bean.setFileName(imgBean.getPhotoName());
                bean.setThumbnail(imgBean.getThumbnail());
                bean.setFilePath(imgBean.getPhotoPath());
                bean.setDes(imgBean.getDes());
                bean.setIsFavorite(imgBean.getIsFavorite());
                bean.setIsManage(imgBean.getIsManage());
                bean.setAddDate(imgBean.getAddDate());
                bean.setAdderId(imgBean.getAdderId());
                bean.setFileType(0);
                bean.setWidth(imgBean.getWidth());
                bean.setHeight(imgBean.getHeight());
                bean.setOrderNum(imgBean.getOrderNum());
                list.add(bean);
            }
        }
        // A video's file path comes from getMp4Url rather than from a photo path.
        if (item.getVideoList() != null && item.getVideoList().size() > 0) {//视频
            for (BabyMyAlbumDetailsEntity.DataBean.DynamicListBean.VideoListBean videoBean : item.getVideoList()) {
                PhotoListBean bean = new PhotoListBean();
                bean.setId(videoBean.getId());
                bean.setFileName(videoBean.getVideoName());
                bean.setThumbnail(videoBean.getThumbnail());
                bean.setFilePath(videoBean.getMp4Url());
                bean.setDes(videoBean.getDes());
                bean.setIsFavorite(videoBean.getIsFavorite());
                bean.setIsManage(videoBean.getIsManage());
                bean.setFileType(1);
                bean.setAddDate(videoBean.getAddDate());
                bean.setAdderId(videoBean.getAdderId());
                bean.setWidth(videoBean.getWidth());
                bean.setHeight(videoBean.getHeight());
                bean.setOrderNum(videoBean.getOrderNum());
                list.add(bean);
            }
        }
        childAdapter.setNewData(list);

        // Only fileType 0 or 1 opens the preview, and both pass the whole grid list so the viewer
        // can page across images and videos; any other type does nothing.
        childAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoListBean bean = (PhotoListBean) adapter.getData().get(position);
                if (bean.getFileType() == 0) {
                    previewPicture(childAdapter.getData(), position, helper.itemView.getContext());
                }
                if (bean.getFileType() == 1) {
                    previewPicture(childAdapter.getData(), position, helper.itemView.getContext());
                }
            }
        });
    }

    /**
     * 预览图片
     */
    private void previewPicture(List<PhotoListBean> list, int position, Context context) {
        // A null or empty list returns without opening anything, so position is never used against
        // an empty list.
        if (list == null || list.size() == 0) {
            return;
        }

        // Every grid entry is copied in the same order, so position still points at the tapped
        // cell; photoPath and thumbnail both take the file path.
        List<MyPhotoModel> mPhotoList = new ArrayList<>();
        for (PhotoListBean bean : list) {
            MyPhotoModel model = new MyPhotoModel();
            model.photoPath = bean.getFilePath();
            model.thumbnail = bean.getFilePath();
            model.isFileType = bean.getFileType();
            model.photoName = bean.getFileName();
            model.isManage = bean.getIsManage();
            mPhotoList.add(model);
        }

        Intent mIntent = new Intent(context, PhotoView.class);
        Bundle mBundle = new Bundle();
        // The ArrayList is cast to Serializable so it can go into the Bundle; the receiving screen
        // has to read the same keys, photo_list_model and ImagePosition.
        mBundle.putSerializable("photo_list_model", (Serializable) mPhotoList);
        mBundle.putInt("ImagePosition", position);
        mIntent.putExtras(mBundle);
        // FLAG_ACTIVITY_SINGLE_TOP keeps a second PhotoView from being stacked when one is already
        // at the top of the task.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(mIntent);
    }



    /**
     * Null until the parent adapter sets it during its own bind.
     */
    private OnEditLister editLister;

    public void setEditLister(OnEditLister editLister) {
        this.editLister = editLister;
    }

    public interface OnEditLister {
        void onEdit(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean item);

        void onDelete(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean item);
    }

}
