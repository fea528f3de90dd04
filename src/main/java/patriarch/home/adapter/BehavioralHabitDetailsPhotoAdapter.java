/*
 * Lists behaviour-habit posts, each with the teacher's avatar, name, time and text above a
 * three-column grid of media. The grid uses a nested adapter that shows at most three thumbnails
 * and puts a "+N" count on the third one when there are more. Tapping a post opens its details
 * screen. Tapping a thumbnail opens a photo viewer over the post's full file list, which is handed
 * over through a static field.
 */
package patriarch.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.ZLog;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.common.browse.PhotoViewData;
import patriarch.home.activity.VideoAndPhotoDetailsActivity;
import patriarch.home.util.Constant;
import patriarch.home.util.DensityUtil;
import patriarch.model.ClassAlbumMoodListModel;
import patriarch.model.MyPhotoModel;

public class BehavioralHabitDetailsPhotoAdapter extends BaseQuickAdapter<ClassAlbumMoodListModel.DataBean, BaseViewHolder> {
    public BehavioralHabitDetailsPhotoAdapter() {
        super(R.layout.item_activity_behavioral_habit_details_photo);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ClassAlbumMoodListModel.DataBean dataBean) {
        ImageView imgTeacherHeader = baseViewHolder.getView(R.id.imgTeacherHeader);
        TextView tvTeacherName = baseViewHolder.getView(R.id.tvTeacherName);
        TextView tvShowTime = baseViewHolder.getView(R.id.tvShowTime);
        TextView tvContent = baseViewHolder.getView(R.id.tvContent);
        RecyclerView recyclerView = baseViewHolder.getView(com.eldevio.media.R.id.recyclerView);
        Glide.with(baseViewHolder.itemView.getContext())
                .load(dataBean.getHeadPhoto())
                .placeholder(R.drawable.icon_login_default_header)
                .error(R.drawable.icon_login_default_header)
                .into(imgTeacherHeader);
        // A null or empty field clears the text of that view.
        if (!TextUtils.isEmpty(dataBean.getTeacherName())) {
            tvTeacherName.setText(dataBean.getTeacherName());
        } else {
            tvTeacherName.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getAddDate())) {
            tvShowTime.setText(dataBean.getAddDate());
        } else {
            tvShowTime.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            tvContent.setText(dataBean.getContent());
        } else {
            tvContent.setText("");
        }
        // A new child adapter and grid manager are created on every bind, so a recycled row never
        // keeps another post's files.
        BehavioralHabitDetailsPhotoChildAdapter adapter = new BehavioralHabitDetailsPhotoChildAdapter();
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(mContext, 3));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(dataBean.getFileList());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity.
                VideoAndPhotoDetailsActivity.startBehavioral((Activity) mContext, dataBean.getMoodId(), true);
            }
        });
    }

    /**
     * Nested grid adapter for one post's files. Its data may hold more items than it displays.
     */
    public static class BehavioralHabitDetailsPhotoChildAdapter extends BaseQuickAdapter<ClassAlbumMoodListModel.DataBean.FileListBean, BaseViewHolder> {
        public BehavioralHabitDetailsPhotoChildAdapter() {
            super(R.layout.item_activity_behavioral_habit_details_photo_child);
        }

        @Override
        public int getItemCount() {
            // Caps the visible tiles at three; for example, five files render as three tiles.
            return Math.min(3, getData().size());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final ClassAlbumMoodListModel.DataBean.FileListBean listBean) {
            ImageView imgCover = baseViewHolder.getView(R.id.imgCover);
            ImageView imgPlay = baseViewHolder.getView(R.id.imgPlay);
            TextView tvCount = baseViewHolder.getView(R.id.tvCount);
            Glide.with(baseViewHolder.itemView.getContext())
                    .load(listBean.getThumbnail())
                    .placeholder(R.drawable.growing_default)
                    .error(R.drawable.growing_default)
                    .into(imgCover);
            if (listBean.getFileType() == 1) {
                imgPlay.setVisibility(View.VISIBLE);
            } else {
                imgPlay.setVisibility(View.GONE);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgCover.getLayoutParams();
            // The tile side is (screen width in dp - 122) / 3, converted to pixels. On a 360 dp
            // wide screen this is (360 - 122) / 3, about 79 dp, so three square tiles fit across
            // the row.
            layoutParams.width = DensityUtil.dip2px(mContext, (DensityUtil.getScreenWidthDP(mContext) - 122) / 3);
            layoutParams.height = DensityUtil.dip2px(mContext, (DensityUtil.getScreenWidthDP(mContext) - 122) / 3);
            imgCover.requestLayout();
            // With five files the third tile (layout position 2) shows "+2". With three or fewer
            // files, every tile hides the count.
            if (getData().size() > 3) {
                if (baseViewHolder.getLayoutPosition() == 2) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("+" + (getData().size() - 3));
                } else {
                    tvCount.setVisibility(View.GONE);
                }
            } else {
                tvCount.setVisibility(View.GONE);
            }
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZLog.d(listBean.getFileType() + "==" + listBean.getFilePath());
                    // The position is read at click time and indexes into the full file list built
                    // by gotoShowPhoto.
                    gotoShowPhoto(baseViewHolder.getLayoutPosition());
                }
            });
        }

        /**
         * Converts every file, including those beyond the three visible tiles, so the viewer can
         * page through all of them starting at the tapped one.
         */
        private void gotoShowPhoto(int position) {
            ArrayList<MyPhotoModel> photoModels = new ArrayList<MyPhotoModel>();
            for (ClassAlbumMoodListModel.DataBean.FileListBean fileListBean : getData()) {
                MyPhotoModel photomodel = new MyPhotoModel();
                photomodel.photoPath = fileListBean.getFilePath();
                photomodel.thumbnail = fileListBean.getThumbnail();
                photomodel.isFileType = fileListBean.getFileType();
                photomodel.id = fileListBean.getId();
                photomodel.isFavorite = fileListBean.getFavorite();
                photomodel.photoName = fileListBean.getFileName();
                // The activity name field receives the file name.
                photomodel.activityName = fileListBean.getFileName();
                photoModels.add(photomodel);
            }
            // The list goes through a static field instead of the Bundle, so it must be assigned
            // before startActivity, and it is replaced on each tap.
            PhotoViewData.photoModels = photoModels;
            Intent intent = new Intent(mContext, PhotoView.class);
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("IS_INSTANCE", true);
            mBundle.putInt("ImagePosition", position);
            mBundle.putInt("ImageCollection", 0);
            mBundle.putBoolean("TYPE_IS_ADD_WORKS_FILE", false);
            mBundle.putInt("IS_FROM", 0);
            mBundle.putInt("dymaic_position", position);
            intent.putExtras(mBundle);
            // SINGLE_TOP reuses the viewer if it is already on top of the task instead of stacking
            // another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intent);
        }
    }
}
