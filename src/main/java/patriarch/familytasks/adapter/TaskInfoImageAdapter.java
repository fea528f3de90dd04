/*
 * Shows a task's images and videos as a grid of square thumbnails, capped at nine cells, and opens
 * a full-screen preview when one is tapped. The cell side is computed once in the constructor and
 * reused on every bind, while getItemCount limits how many rows are bound. The ninth cell shows
 * how many more files were left out. Tapping a cell hands the full file list, not only the nine
 * shown, to gotoShowPhoto, which builds the list for PhotoView and starts it at the tapped file.
 */
package patriarch.familytasks.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.utils.DisplayUtils;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.familytasks.mvp.model.FileModel;
import patriarch.model.MyPhotoModel;

public class TaskInfoImageAdapter extends BaseAdapter<FileModel, TaskInfoImageAdapter.ViewHolder> {

    private int screenWidth;

    public TaskInfoImageAdapter(Context context) {
        super(context);
        // Cell side in pixels is the screen width minus 92dp, split into three columns. For
        // example, 1080px at 3 pixels per dp gives (1080 - 276) / 3 = 268px.
        screenWidth = ((ScreenUtils.getScreenWidth(context) -
                DisplayUtils.dp2px(context, 92f)) / 3);
    }


    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_photo_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Caps the count at nine, so 12 files bind rows 0 to 8. With no data, the base class count
        // is used.
        if (getMds() != null && getMds().size() > 0) {
            return getMds().size() <= 9 ? getMds().size() : 9;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, FileModel model) {
        // Models that are null or have an empty id are not bound, so their view keeps what it
        // showed before. fileType 0 hides the video play mark and 1 shows it; other values leave
        // it as it was.
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            if (model.getFileType() == 0) {
                holder.mImgForVideoStart.setVisibility(View.GONE);
            } else if (model.getFileType() == 1) {
                holder.mImgForVideoStart.setVisibility(View.VISIBLE);
            }

            // Row 8 is the last visible cell and shows the number of files beyond nine, so 12
            // files give +  3.
            if (position == 8) {
                int size = getMds().size() - 9;
                if (size > 0) {
                    //显示剩余照片数量
                    holder.tvPhotoCount.setVisibility(View.VISIBLE);
                    holder.tvPhotoCount.setText("+  " + size);
                } else {
                    //隐藏剩余照片数量
                    holder.tvPhotoCount.setVisibility(View.GONE);
                }
            } else {
                //隐藏剩余照片数量
                holder.tvPhotoCount.setVisibility(View.GONE);
            }

            // getItemCount here is the capped count: two or more items use square grid cells, and
            // exactly one item uses the bitmap path below.
            if (getItemCount() > 1) {
                ViewGroup.LayoutParams params = holder.mImgCover.getLayoutParams();
                params.width = screenWidth;
                params.height = screenWidth;
                holder.mImgCover.setLayoutParams(params);

                ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mImgCover);
            } else if (getItemCount() == 1) {
                if (model.getFileHeight() > 0 && model.getFileWidth() > 0) {
                    //单张图片按网格尺寸显示
                    initOneSrc(holder, model.getId());
                }
                // The single thumbnail is loaded as a bitmap and sized by initOneSrc once it
                // arrives, using the same square side as the grid.
                if (!TextUtils.isEmpty(model.getThumbnail())) {
                    ImageLoaderEngine.getInstance().loadImage(model.getThumbnail(), holder.mImgCover,
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                                    //设置单张图片尺寸
                                    initOneSrc(holder, model.getId());
                                    holder.mImgCover.setImageBitmap(resource);
                                }
                            });
                }

            }

            holder.mImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoShowPhoto(getMds(), model.getId());
                }
            });
        }

    }

    /**
     * 跳转预览
     */
    private void gotoShowPhoto(ArrayList<FileModel> fileList, String fileId) {
        // Builds the preview list from every file, skipping those with no path, so indices can
        // shift. With files A (no path), B and C, tapping C gives the list [B, C] and a start
        // index of 1. If the tapped id is not found, the preview starts at 0.
        ArrayList<MyPhotoModel> photoList = new ArrayList<>();
        for (FileModel model : fileList) {
            if (TextUtils.isEmpty(model.getFilePath())) {
                continue;
            }
            MyPhotoModel photoModel = new MyPhotoModel();
            photoModel.photoPath = model.getFilePath();
            photoModel.thumbnail = model.getThumbnail();
            photoModel.isFileType = model.getFileType();
            photoModel.id = model.getId();
            photoModel.photoName = model.getFileName();
            photoList.add(photoModel);
        }

        int imagePosition = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (fileId.equals(photoList.get(i).id)) {
                imagePosition = i;
                break;
            }
        }

        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle bundle = new Bundle();
        //图片集合
        bundle.putSerializable("photo_list_model", photoList);
        //下标
        bundle.putInt("ImagePosition", imagePosition);
        //是否显示收藏下载
        bundle.putBoolean("is_show_collection_download", true);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Sizes the cover to the grid square and sets a click that opens the preview at id.
     */
    private void initOneSrc(ViewHolder holder, final String id) {
        ViewGroup.LayoutParams params = holder.mImgCover.getLayoutParams();
        params.height = screenWidth;
        params.width = screenWidth;
        holder.mImgCover.setLayoutParams(params);
        holder.mImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoShowPhoto(getMds(), id);
            }
        });
    }

    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        private final ImageView mImgCover;
        private final ImageView mImgForVideoStart;
        private final TextView tvPhotoCount;

        ViewHolder(View itemView) {
            super(itemView);
            mImgCover = itemView.findViewById(R.id.add_photo_image_item_img);
            mImgForVideoStart = itemView.findViewById(R.id.phone_image_cover_item_img);
            tvPhotoCount = itemView.findViewById(R.id.tv_photo_count);

        }
    }
}
