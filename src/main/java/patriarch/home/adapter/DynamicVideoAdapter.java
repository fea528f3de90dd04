/*
 * Shows up to nine videos of a DynamicModel as thumbnail cells, and each bind makes the cell's
 * cover image view visible. A single-video list with a thumbnail is fitted to a box of the screen
 * width less 20 by three quarters of the screen width. It is sized from the model's stored width
 * and height when both are non-zero, so the view is set before loading; otherwise it waits for the
 * decoded bitmap. Any other list keeps the fixed cell size passed to the constructor. The ninth
 * cell shows a "+ n" badge for videos beyond nine, and taps report the shared DynamicModel with
 * the cell position.
 */
package patriarch.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.model.DynamicModel;
import patriarch.model.DynamicVideoModel;

public class DynamicVideoAdapter extends BaseAdapter<DynamicVideoModel, DynamicVideoAdapter.ViewHolder> {
    private final int height;
    private final int width;
    private final int num;
    private final OnDynamicFileListener dynamicFileListener;
    public static final int Type_Home = 0;
    public static final int Type_commentInformation = 1;
    private final DynamicModel dynamicModel;
    private int dynamicType;
    private String mDynamicId;

    public DynamicVideoAdapter(Context context, ArrayList<DynamicVideoModel> mds, int height, int width, String dynamicId, int dynamicType, DynamicModel dynamicModel, OnDynamicFileListener dynamicFileListener) {
        super(context, mds);
        this.height = height;
        this.width = width;
        // Counts the videos beyond the nine shown cells, e.g. 10 give 1. mds must be non-null
        // because size() is called on it.
        num = mds.size() - 9;
        this.mDynamicId = dynamicId;
        this.dynamicType = dynamicType;
        this.dynamicFileListener = dynamicFileListener;
        this.dynamicModel = dynamicModel;
    }


    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_video_show, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, DynamicVideoModel model) {
        // Set on every bind, so the cover view is visible on each cell regardless of what a reused
        // view showed before.
        holder.mDynamicItemVideoItemCoverImg.setVisibility(View.VISIBLE);
        lintBitmapDraw(holder, model);
        // Only position 8, the last of the nine cells, shows the badge; other cells clear it
        // because held views are reused.
        if (num > 0 && position == 8) {
            holder.mTvPhotoCount.setText(String.valueOf("+ " + num));
            holder.mTvPhotoCount.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPhotoCount.setText("");
            holder.mTvPhotoCount.setVisibility(View.GONE);
        }

// 动态点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamicFileListener.dynamicFile(dynamicModel, position);
            }
        });
    }

    /**
     * Applies the fixed cell size first so a reused view drops any earlier computed size. Only a
     * one-video list with a thumbnail is resized afterwards.
     */
    private void lintBitmapDraw(ViewHolder holder, DynamicVideoModel model) {
        ViewGroup.LayoutParams lp = holder.mDynamicItemVideoItemImg.getLayoutParams();
        lp.height = height;
        lp.width = width;
        holder.mDynamicItemVideoItemImg.setLayoutParams(lp);
        if (mds != null && mds.size() == 1) {
            if (!TextUtils.isEmpty(model.getThumbnail())) {
                // When both stored sizes are known, the view is sized right away and the image is
                // shown straight into it; otherwise the bitmap is decoded and initOneSrc sizes the
                // view from its real pixels.
                if (model.getWidth() != 0 && model.getHeight() != 0) {
                    lintDisplayFile(model.getWidth(), model.getHeight(), holder);
                    ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mDynamicItemVideoItemImg);
                } else {
                    ImageLoaderEngine.getInstance().loadImage(model.getThumbnail(), holder.mDynamicItemVideoItemImg,
                            new SimpleTarget<Bitmap>() { //分配内存数据，再次拿到该图片对象
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    initOneSrc(resource, holder);
                                }
                            });
                }
            }

        } else {
            // With several videos every cell keeps the fixed size and only the thumbnail is
            // loaded.
            ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mDynamicItemVideoItemImg);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine cells, so positions run from 0 to 8.
        return mds == null ? 0 : Math.min(mds.size(), 9);
    }

    /**
     * 获取手机屏幕的宽
     */
    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    /**
     * 如果只有一张图片的时候,根据原始数据源的宽高，压缩图片，测量图片显示的大小
     */
    private void initOneSrc(Bitmap bitmap, ViewHolder holder) {
        if (bitmap != null) {
            //图片原始大小
            int hight = bitmap.getHeight();
            int width = bitmap.getWidth();
            float picWidth;
            float picHeight;
            if (hight != 0 && width != 0) {
                // On a 1080-pixel screen the box is 1060 by 810. A 1920 by 1080 bitmap gives
                // ratios 1.81 and 1.33, so it is divided by 1.81, giving about 1060 by 596.
                picHeight = (3 * getWindowsWidth()) / 4F;
                picWidth = getWindowsWidth() - 20;
                //计算图片压缩比例
                float scaleX = (float) width / picWidth;
                //计算图片压缩比例
                float scaleY = (float) hight / picHeight;
                float scale = 0F;
                if (scaleX >= scaleY) {
                    scale = scaleX;
                } else {
                    scale = scaleY;
                }
                if (scale != 0) {
                    picWidth = width / scale;
                    picHeight = hight / scale;
                }

                //图片尺寸过小，特殊处理
                if (picWidth < getWindowsWidth() / 2F - 20) {
                    picWidth = getWindowsWidth() / 2F - 20;
                    float widthScale = ((float) width / picWidth);
                    picHeight = hight / widthScale;
                    if (picHeight > (3 * getWindowsWidth()) / 4)
                        picHeight = (3 * getWindowsWidth()) / 4F;
                }
                ViewGroup.LayoutParams layoutParams = holder.mDynamicItemVideoItemImg.getLayoutParams();
                layoutParams.height = (int) picHeight;
                layoutParams.width = (int) picWidth;
                holder.mDynamicItemVideoItemImg.setLayoutParams(layoutParams);
                holder.mDynamicItemVideoItemImg.setImageBitmap(bitmap);
            }
        } else {
            holder.mDynamicItemVideoItemImg.setImageResource(R.drawable.image_error);
        }
    }

    /**
     * 如果只有一张图片的时候,根据原始数据源的宽高，压缩图片，测量图片显示的大小
     */
    private void lintDisplayFile(int width, int hight, ViewHolder holder) {
        float picWidth;
        float picHeight;
        picHeight = (3 * getWindowsWidth()) / 4F;
        picWidth = getWindowsWidth() - 20;
        //计算图片压缩比例
        float scaleX = (float) width / picWidth;
        //计算图片压缩比例
        float scaleY = (float) hight / picHeight;
        float scale = 0F;
        if (scaleX >= scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }
        if (scale != 0) {
            picWidth = width / scale;
            picHeight = hight / scale;
        }

        //图片尺寸过小，特殊处理
        if (picWidth < getWindowsWidth() / 2F - 20) {
            picWidth = getWindowsWidth() / 2F - 20;
            float widthScale = ((float) width / picWidth);
            picHeight = hight / widthScale;
            if (picHeight > (3 * getWindowsWidth()) / 4)
                picHeight = (3 * getWindowsWidth()) / 4F;
        }
        ViewGroup.LayoutParams layoutParams = holder.mDynamicItemVideoItemImg.getLayoutParams();
        layoutParams.height = (int) picHeight;
        layoutParams.width = (int) picWidth;
        holder.mDynamicItemVideoItemImg.setLayoutParams(layoutParams);

    }

    /**
     * Looks up the thumbnail, the badge, the cover view and the mReWidget container once per
     * inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mDynamicItemVideoItemImg;
        TextView mTvPhotoCount;
        ImageView mDynamicItemVideoItemCoverImg;
        RelativeLayout mReWidget;


        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.mDynamicItemVideoItemImg = view.findViewById(R.id.dynamic_item_video_item_img);
            this.mTvPhotoCount = view.findViewById(R.id.tv_photo_count);
            this.mDynamicItemVideoItemCoverImg = view.findViewById(R.id.dynamic_item_video_item_cover_img);
            this.mReWidget = view.findViewById(R.id.re_widget);
        }
    }
}
