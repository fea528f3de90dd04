/*
 * Shows up to nine attachments of a DynamicModel as grid cells, each with a thumbnail and a cover
 * image view that is visible only for files of type 1. Cells take the fixed width and height
 * passed in, except when the list has exactly one item with a thumbnail. In that case the
 * thumbnail is always decoded first, and the cell is resized from the bitmap's real pixels to fit
 * a box of the screen width less 20 by three quarters of the screen width. The ninth cell shows a
 * "+ n" badge when more attachments exist, and if a listener was given, a tap reports the shared
 * DynamicModel with the cell position.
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
import patriarch.notice.mvp.model.AccessoryFileModel;

public class DynamicImageVideoAdapter extends BaseAdapter<AccessoryFileModel, DynamicImageVideoAdapter.ViewHolder> {
    private int height;
    private int width;
    private int num;
    public static final int Type_Home = 0;
    public static final int Type_commentInformation = 1;
    private OnDynamicFileListener dynamicFileListener;
    private DynamicModel dynamicModel;

    public DynamicImageVideoAdapter(Context context, ArrayList<AccessoryFileModel> mds, int height, int width, DynamicModel dynamicModel, OnDynamicFileListener dynamicFileListener) {
        super(context, mds);
        this.height = height;
        this.width = width;
        // Counts the attachments beyond the nine shown cells, e.g. 11 give 2. The list must be
        // non-null because size() is called on it here.
        num = mds.size() - 9;
        this.dynamicModel = dynamicModel;
        this.dynamicFileListener = dynamicFileListener;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_video_show, parent, false));
    }

    @Override
    public int getItemCount() {
        // At most nine cells, so positions never go past 8, and any further items only feed the
        // badge count.
        return mds == null ? 0 : Math.min(mds.size(), 9);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, AccessoryFileModel model) {
        int fileType = model.getFileType();
        // Visibility is set both ways on every bind, because a held view may have last shown a
        // different file type.
        if (fileType == 1) {
            holder.mDynamicItemVideoItemCoverImg.setVisibility(View.VISIBLE);
        } else {
            holder.mDynamicItemVideoItemCoverImg.setVisibility(View.GONE);
        }
        lintBitmapDraw(holder, model);
        // Only the last of the nine cells shows the badge; every other cell clears it in case a
        // reused view still carries it.
        if (num > 0 && position == 8) {
            holder.mTvPhotoCount.setText(String.valueOf("+ " + num));
            holder.mTvPhotoCount.setVisibility(View.VISIBLE);
        } else {
            holder.mTvPhotoCount.setText("");
            holder.mTvPhotoCount.setVisibility(View.GONE);
        }

        if (dynamicFileListener != null) {
            // The position is captured at bind time, and the same dynamicModel is reported for
            // every cell.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dynamicFileListener.dynamicFile(dynamicModel, position);
                }
            });

        }

    }

    /**
     * Applies the fixed cell size first, so a reused view drops any earlier computed size. For a
     * single attachment with a thumbnail, it then decodes the image and lets initOneSrc resize the
     * view.
     */
    private void lintBitmapDraw(ViewHolder holder, AccessoryFileModel model) {
        ViewGroup.LayoutParams lp = holder.mDynamicItemVideoItemImg.getLayoutParams();
        lp.height = height;
        lp.width = width;
        holder.mDynamicItemVideoItemImg.setLayoutParams(lp);
        if (mds != null && mds.size() == 1) {
            if (!TextUtils.isEmpty(model.getThumbnail())) {
                    ImageLoaderEngine.getInstance().loadImage(model.getThumbnail(), holder.mDynamicItemVideoItemImg,
                            new SimpleTarget<Bitmap>() { //分配内存数据，再次拿到该图片对象
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    initOneSrc(resource, holder);
                                }
                            });
            }

        } else {
            ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mDynamicItemVideoItemImg);
        }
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
            int picWidth;
            int picHeight;
            if (hight != 0 && width != 0) {
                // On a 1080-pixel screen the box is 1060 by 810. A 720 by 1280 bitmap gives ratios
                // 0.68 and 1.58, and dividing by the larger one fits it to 455 by 810 in int
                // pixels.
                picHeight = (3 * getWindowsWidth()) / 4;
                picWidth = getWindowsWidth() - 20;
                //计算图片压缩比例
                float scaleX = (float) width / (float) picWidth;
                //计算图片压缩比例
                float scaleY = (float) hight / (float) picHeight;
                float scale = 0F;
                if (scaleX >= scaleY) {
                    scale = scaleX;
                } else {
                    scale = scaleY;
                }
                if (scale != 0) {
                    picWidth = (int) (width / scale);
                    picHeight = (int) (hight / scale);
                }

                //图片尺寸过小，特殊处理
                if (picWidth < getWindowsWidth() / 2 - 20) {
                    picWidth = getWindowsWidth() / 2 - 20;
                    float widthScale = ((float) width / (float) picWidth);
                    picHeight = (int) (hight / widthScale);
                    if (picHeight > (3 * getWindowsWidth()) / 4)
                        picHeight = (3 * getWindowsWidth()) / 4;
                }
                ViewGroup.LayoutParams layoutParams = holder.mDynamicItemVideoItemImg.getLayoutParams();
                layoutParams.height = picHeight;
                layoutParams.width = picWidth;
                holder.mDynamicItemVideoItemImg.setLayoutParams(layoutParams);
                // The decoded bitmap is placed in the view only after the layout size has been
                // set.
                holder.mDynamicItemVideoItemImg.setImageBitmap(bitmap);
            }
        } else {
            holder.mDynamicItemVideoItemImg.setImageResource(R.drawable.image_error);
        }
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
