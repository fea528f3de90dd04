/*
 * Shows a post's attached images and videos as thumbnail cells, with a play icon on videos. Unless
 * show-all is on, at most nine cells are shown. When exactly one cell results, Glide loads the
 * image as a bitmap and the cell becomes a square as wide as the screen minus 36dp on each side;
 * with several cells, thumbnails load through ImageLoaderEngine. An optional fixed cell size given
 * at construction is applied both when a holder is created and before the single-image load.
 * Clicks report the whole backing list, the position and the item to an OnItemClickListener.
 */
package patriarch.notice.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eldevio.common.BaseApp;
import com.eldevio.common.utils.ScreenUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.home.util.DensityUtil;
import patriarch.notice.mvp.model.AccessoryFileModel;

/**
 * 描述：
 * 文件/图片显示
 */
public class NoticeDynamicFileAdapter extends BaseAdapter<AccessoryFileModel, NoticeDynamicFileAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Starts false, which caps the shown count at nine; getItemCount reads it on every call, so a
     * change shows once the adapter is notified.
     */
    private boolean isPhotoVideoShowAll;
    /**
     * Side length in pixels for square cells. It stays 0 with the two-argument constructor, and
     * then the inflated layout size is kept.
     */
    private int childItemScale;

    public void setPhotoVideoShowAll(boolean photoVideoShowAll) {
        isPhotoVideoShowAll = photoVideoShowAll;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NoticeDynamicFileAdapter(Context mContext, ArrayList<AccessoryFileModel> mds, int childItemScale) {
        super(mContext, mds);
        this.childItemScale = childItemScale;
    }

    public NoticeDynamicFileAdapter(Context mContext, ArrayList<AccessoryFileModel> mds) {
        super(mContext, mds);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_notice_dynmaic_file, parent, false), childItemScale);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, AccessoryFileModel accessoryFileModel) {
        int fileType = accessoryFileModel.getFileType(); //0图片,1视频
        // Type 1 marks a video and shows the play overlay; any other value hides it.
        holder.mImgVideoPlay.setVisibility(fileType == 1 ? View.VISIBLE : View.GONE);
        // Uses the capped count, so a list of exactly one item takes the large single-image path,
        // while ten items with show-all off give nine normal cells.
        if (getItemCount() == 1) {
            lintBitmapDraw(holder, accessoryFileModel);
        } else {
            ImageLoaderEngine.getInstance().displayImage(accessoryFileModel.getThumbnail(), holder.mImgFileCover);
        }

        if (onItemClickListener != null) {
            // The callback receives the full backing list, not only the cells shown, along with
            // the tapped position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.fileItemClickCallBack(mds, position, accessoryFileModel);
                }
            });
        }
    }

    private void lintBitmapDraw(ViewHolder holder, AccessoryFileModel accessoryFileModel) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // A positive childItemScale gives the cell a size before loading. initOneSrc replaces
        // that size once the bitmap arrives.
        if (childItemScale > 0) {
            layoutParams.height = childItemScale;
            layoutParams.width = childItemScale;
            holder.itemView.setLayoutParams(layoutParams);
        }
        // With no thumbnail no request is made, and the cell keeps any size set above.
        if (TextUtils.isEmpty(accessoryFileModel.getThumbnail())) {
            return;
        }
        // Uses the application context, so the request is not tied to an activity's lifecycle, and
        // loads a bitmap so that initOneSrc can read its dimensions.
        Glide.with(BaseApp.getContext())
                .asBitmap().load(accessoryFileModel.getThumbnail())
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide put the error drawable on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        initOneSrc(resource, holder);
                        // Returning false lets Glide also set the bitmap into the target after
                        // initOneSrc has resized the cell.
                        return false;
                    }
                })
                .into(holder.mImgFileCover);
    }

    @Override
    public int getItemCount() {
        // For example, 12 items with show-all off give 9, 5 items give 5 and a null list gives 0;
        // with show-all on, the base adapter's count is used as is.
        return isPhotoVideoShowAll ? super.getItemCount() : mds != null ? mds.size() < 9 ? mds.size() : 9 : 0;
    }

    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }

    private void initOneSrc(Bitmap bitmap, ViewHolder holder) {
        //对单一图片进行特殊设置
        if (bitmap != null) {
            int bmpHeight = bitmap.getHeight();
            int bmpWidth = bitmap.getWidth();
            // A bitmap with a zero side is skipped, and the cell stays as it was.
            if (bmpHeight == 0 || bmpWidth == 0) {
                return;
            }
            //此处单一图片大小和外部父布局对齐，外部padding为36dp
            float width = getWindowsWidth() - DensityUtil.dip2px(holder.itemView.getContext(), 36 * 2);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = params.height = (int) width;
            holder.itemView.setLayoutParams(params);
            holder.mImgFileCover.setImageBitmap(bitmap);
        } else {
            // A null bitmap shows the loading shape instead.
            holder.mImgFileCover.setImageResource(R.drawable.shape_loading_file);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgFileCover;
        private ImageView mImgVideoPlay;
        private View view;
        private int childItemScale;

        ViewHolder(View itemView) {
            // Delegates with 0, so the inflated size is kept.
            this(itemView, 0);
        }

        ViewHolder(View view, int childItemScale) {
            super(view);
            this.childItemScale = childItemScale;
            this.view = view;
            mImgFileCover = view.findViewById(R.id.img_file_cover);
            mImgVideoPlay = this.view.findViewById(R.id.img_video_play);
            // The row was inflated against its parent, so it already has layout params that can be
            // resized in place.
            if (childItemScale > 0) {
                ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
                layoutParams.width = childItemScale;
                layoutParams.height = childItemScale;
                this.view.setLayoutParams(layoutParams);
            }
        }
    }

    public interface OnItemClickListener {
        void fileItemClickCallBack(ArrayList<AccessoryFileModel> mdss, int pos, AccessoryFileModel accessoryFileModel);
    }
}
