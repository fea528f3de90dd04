/*
 * Shows the photos of a family dynamic at a fixed cell size. When there is exactly one photo, its
 * cell is resized to the loaded bitmap's shape within screen-based bounds. A tap on the image or
 * the row converts the whole list to MyPhotoModel entries tagged with the task id and opens the
 * PhotoView screen at the tapped position. The list is held by reference, so the caller's later
 * changes appear on the next bind.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.browse.PhotoView;
import patriarch.model.DynamicPhotoModel;
import patriarch.model.MyPhotoModel;
import patriarch.parentchildtask.viewholder.ChildDynamicFileViewHolder;

public class FamilyDynamicPhotoAdapter extends RecyclerView.Adapter<ChildDynamicFileViewHolder> {
    private Context mContext;
    /**
     * Together with height, this is the default cell size applied before each image loads.
     */
    private int width;
    private int height;
    private ArrayList<DynamicPhotoModel> mPhotoModels;
    private String taskId;


    public FamilyDynamicPhotoAdapter(Context context, int imgWidth, int imgHeight, ArrayList<DynamicPhotoModel> photoModels, String taskId) {
        this.mContext = context;
        this.width = imgWidth;
        this.height = imgHeight;
        this.mPhotoModels = photoModels;
        this.taskId = taskId;
    }

    @Override
    public ChildDynamicFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildDynamicFileViewHolder(View.inflate(parent.getContext(), R.layout.child_task_dynamic_file_item,
                null));
    }

    @Override
    public void onBindViewHolder(final ChildDynamicFileViewHolder holder, final int position) {
        try {
            // 显示图片
            String photoPath = mPhotoModels.get(position).getThumbnail();
            if (mPhotoModels != null) {
                if (photoPath != null && !photoPath.isEmpty()) {
                    ViewGroup.LayoutParams lp = holder.imgCover.getLayoutParams();
                    lp.height = height;
                    lp.width = width;
                    holder.imgCover.setLayoutParams(lp);
                    // The image loads through a Glide target so the bitmap can be measured before
                    // display. A single photo is sized by initOneSrc; otherwise the fixed cell is
                    // kept.
                    ImageLoaderEngine.getInstance().loadImage(photoPath, holder.imgCover, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (mPhotoModels.size() == 1) {
                                initOneSrc(resource, holder);
                            } else {
                                holder.imgCover.setImageBitmap(resource);
                            }
                        }
                    });
                }
            } else {
                holder.imgCover.setImageResource(R.drawable.image_error);
            }
            holder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPhotoView(position, 0, mPhotoModels, taskId);
                }
            });
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPhotoView(position, 0, mPhotoModels, taskId);
                }
            });
        } catch (Exception e) {
            // Any exception during binding is logged, and the row keeps whatever was set before
            // it.
            e.printStackTrace();
        }
    }

    private void initOneSrc(Bitmap bitmap, ChildDynamicFileViewHolder viewholder) {
        if (bitmap != null) {
            // The bounding box is the full screen width by three quarters of it, computed in
            // integer arithmetic.
            float outHeight = getWindowsWidth() * 3 / 4;
            float outWidth = getWindowsWidth();
            int photoHeight = bitmap.getHeight();
            int photoWidth = bitmap.getWidth();
            float hbs = photoHeight / (float) (getWindowsWidth() * 3 / 4);
            float wbs = photoWidth / (float) getWindowsWidth();
            float bs = 0;
            // The bitmap is scaled by the larger ratio so it fits inside the box with its aspect
            // ratio kept. On a 1080 px screen, a 4000 x 3000 photo has both ratios near 3.70 and
            // becomes 1080 x 810.
            if (wbs >= hbs) {
                bs = wbs;
            } else {
                bs = hbs;
            }
            // bs is zero only for a bitmap with zero width and height, in which case the default
            // box is kept.
            if (bs != 0) {
                outHeight = photoHeight / bs;
                outWidth = photoWidth / bs;
            }

            // Tall images would come out narrower than half the screen, so the width is raised to
            // half and the height capped at three quarters. A 1000 x 4000 photo first scales to
            // about 202 x 810, then becomes 540 wide, with its height of 2160 capped to 810.
            if (outWidth < getWindowsWidth() / 2) {
                outWidth = getWindowsWidth() / 2;
                bs = photoWidth / outWidth;
                outHeight = photoHeight / bs;
                if (outHeight > getWindowsWidth() * 3 / 4) {
                    outHeight = getWindowsWidth() * 3 / 4;
                }
            }
            ViewGroup.LayoutParams layoutParams = viewholder.imgCover.getLayoutParams();
            layoutParams.height = (int) outHeight;
            layoutParams.width = (int) outWidth;
            viewholder.imgCover.setLayoutParams(layoutParams);
            viewholder.imgCover.setImageBitmap(bitmap);
        } else {
            viewholder.imgCover.setImageResource(R.drawable.image_error);
        }
    }

    /**
     * 跳转到相片显示页面
     *
     * @param position
     * @param from
     * @param mPhotoListModelList
     * @param dynamicId
     */
    private void goToPhotoView(int position, int from, ArrayList<DynamicPhotoModel> mPhotoListModelList, String dynamicId) {
        // 判断list是否是空的
        if (mPhotoListModelList == null || mPhotoListModelList.size() == 0) {
            // Nothing opens for a null or empty list.
            return;
        }

        ArrayList<MyPhotoModel> myPhotoModelList = new ArrayList<>();

        // 将list<dynamicphotomodel>转成list<myphotomodel>
        for (DynamicPhotoModel photoListModel : mPhotoListModelList) {
            MyPhotoModel myPhotoModel = new MyPhotoModel();
            myPhotoModel.addDate = photoListModel.getAddDate();
            myPhotoModel.adderId = photoListModel.getAdderId();
            myPhotoModel.des = photoListModel.getDes();
            myPhotoModel.id = photoListModel.getId();
            myPhotoModel.isFavorite = photoListModel.getIsFavorite();
            myPhotoModel.isManage = photoListModel.getIsManage();
            myPhotoModel.photoName = photoListModel.getPhotoName();
            myPhotoModel.photoPath = photoListModel.getPhotoPath();
            myPhotoModel.thumbnail = photoListModel.getThumbnail();
            // Every converted entry carries the same id: the taskId given to the constructor.
            myPhotoModel.dynamicId = dynamicId;
            myPhotoModelList.add(myPhotoModel);
        }

        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("photo_list_model", myPhotoModelList);
        // The tapped position picks the first photo shown; the origin flag passed is always 0.
        mbundle.putInt("ImagePosition", position);
        mbundle.putInt("IS_FROM", 0);
        intent.putExtras(mbundle);
        // SINGLE_TOP reuses the PhotoView activity if it is already on top instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mPhotoModels.size() > 0 ? mPhotoModels.size() : 0;
    }

    private int getWindowsWidth() {
        // The width is read on every call, so it follows the current screen width.
        return ScreenUtils.getScreenWidth(mContext);
    }
}
