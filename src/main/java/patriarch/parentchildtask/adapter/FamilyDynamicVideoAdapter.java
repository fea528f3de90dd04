/*
 * Shows a dynamic's videos as tappable thumbnails in a nested RecyclerView, one cell per video,
 * and each cell opens playback through StartVideoUtils. Thumbnails load asynchronously into a
 * Glide SimpleTarget. When the list holds exactly one video, initOneSrc sizes the bitmap to fit a
 * box as wide as the screen and three quarters as tall; otherwise the bitmap is set as loaded.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.StartVideoUtils;
import patriarch.model.DynamicVideoModel;
import patriarch.parentchildtask.viewholder.ChildDynamicFileViewHolder;

/**
 *    短视频
 */

public class FamilyDynamicVideoAdapter extends RecyclerView.Adapter<ChildDynamicFileViewHolder> {

    private Context mContext;
    /**
     * The videos shown, held by reference from the caller; the list is read on each bind and again
     * when a thumbnail arrives.
     */
    private ArrayList<DynamicVideoModel> mPhotoModels;
    public FamilyDynamicVideoAdapter(Context context, ArrayList<DynamicVideoModel> photos) {
        mContext = context;
        mPhotoModels = photos;
    }

    @Override
    public ChildDynamicFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = View.inflate(viewGroup.getContext(), R.layout.child_task_dynamic_file_item, null );
        return new ChildDynamicFileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChildDynamicFileViewHolder viewHolder, int i) {

        try {
            if (mPhotoModels != null) {
                viewHolder.imgVideoPlayer.setVisibility(View.VISIBLE);
                final DynamicVideoModel model = mPhotoModels.get(i);
                String url = model.getThumbnail();
                // A missing or empty thumbnail URL shows the error image instead, and the cell
                // stays tappable.
                if (url != null && !url.isEmpty()) {
                    ImageLoaderEngine.getInstance().loadImage(url, viewHolder.imgCover, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // This size check runs when the bitmap arrives, not at bind time.
                            if (mPhotoModels.size() == 1) {
                                initOneSrc(resource, viewHolder);
                            } else {
                                viewHolder.imgCover.setImageBitmap(resource);
                            }
                        }
                    });
                } else {
                    viewHolder.imgCover.setImageResource(R.drawable.image_error);
                }

            // The cover and the whole cell both start the same video.
            viewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StartVideoUtils(mContext).startVideo(model);
                }
            });
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new StartVideoUtils(mContext).startVideo(model);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Fits one thumbnail inside a box of screen width by three quarters of it, keeping the aspect
     * ratio, but never narrower than half the screen; oldWidth holds the bitmap height and
     * oldHeight its width. On a 1080-pixel screen, a 1920 by 1080 bitmap gives scale 1.78 and 1080
     * by 607. A 720 by 1280 bitmap first gives 455 by 810, is widened to 540, which gives height
     * 960, and that is capped to 810.
     */
    private void initOneSrc(Bitmap resource, ChildDynamicFileViewHolder viewHolder) {
        if (resource != null) {
            int oldWidth =  resource.getHeight();
            int oldHeight = resource.getWidth();
            int width = getWindowsWidth();
            int height = getWindowsWidth() * 3 / 4;
            float maxWidth = getWindowsWidth();
            float maxHeight = getWindowsWidth() * 3 /4;
            float x = oldHeight/maxWidth; //宽度缩放百分并
            float y = oldWidth/maxHeight; //高度缩放百分比
            float scale = 0;
            // The larger ratio wins, so the result fits the box in both directions.
            scale = x >= y ? x : y;
            if (scale != 0) {
                width= (int)(oldHeight/scale) ;
                height = (int)(oldWidth/scale) ;
            }
            if (width < getWindowsWidth()/2 ) {
                width = getWindowsWidth() /2;
                scale = oldHeight / (float)width;
                height = (int)(oldWidth/scale);
                if (height > (getWindowsWidth() * 3/ 4)) {
                    height = getWindowsWidth() * 3/ 4;
                }
            }
            // The same params object is also given to the play icon, so it takes the cover's size.
            ViewGroup.LayoutParams layoutParams = viewHolder.imgCover.getLayoutParams();
            // 取控件当前的布局参数
            layoutParams.height = height;
            layoutParams.width = width;
            viewHolder.imgCover.setLayoutParams(layoutParams); // 使设置好的布局参数应用到控件上
            viewHolder.imgVideoPlayer.setLayoutParams(layoutParams);
            viewHolder.imgCover.setImageBitmap(resource);
        } else {
            viewHolder.imgCover.setImageResource(R.drawable.image_error);
        }
    }

    @Override
    public int getItemCount() {
        return mPhotoModels.size() > 0 ? mPhotoModels.size() : 0;
    }

    private int getWindowsWidth() {
        return ScreenUtils.getScreenWidth(mContext);
    }
}
