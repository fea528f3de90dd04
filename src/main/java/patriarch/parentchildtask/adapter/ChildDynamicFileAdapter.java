/*
 * A RecyclerView adapter that shows the thumbnails of one share's photos in cells whose width and
 * height the caller gives. After Glide hands back a bitmap, a list with exactly one photo has its
 * cell resized to the bitmap's proportions by initOneSrc. Any other list keeps the fixed size.
 * Tapping a thumbnail or its row copies the whole list into MyPhotoModel objects and opens
 * PhotoView at the tapped position. The screen width is read through ScreenUtils each time it is
 * needed.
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
import patriarch.model.MyPhotoModel;
import patriarch.parentchildtask.model.PhotoModel;
import patriarch.parentchildtask.viewholder.ChildDynamicFileViewHolder;

public class ChildDynamicFileAdapter extends RecyclerView.Adapter<ChildDynamicFileViewHolder> {

    private Context mContext;
    /**
     * Size given to every cell before its image loads. With one photo, initOneSrc replaces it once
     * the bitmap arrives.
     */
    private int width,height;
    /**
     * The caller's list itself is kept, not a copy, so photos the owner removes from it vanish
     * here on the next bind.
     */
    private ArrayList<PhotoModel> mPhotoModels;
    /**
     * Stamped as dynamicId on every MyPhotoModel sent to the photo viewer.
     */
    private String taskId;

    public ChildDynamicFileAdapter(Context context, int width, int height, ArrayList<PhotoModel> mPhotoModels,String taskId){
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.mPhotoModels = mPhotoModels;
        this.taskId = taskId;
    }
    @Override
    public ChildDynamicFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root does not get layout params sized against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.child_task_dynamic_file_item,null);
        return new ChildDynamicFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChildDynamicFileViewHolder viewHolder, final int index) {
        try{

            String senderPhoto = mPhotoModels.get(index).getThumbnail();
            if(mPhotoModels != null){
                // A null or empty thumbnail loads nothing and keeps whatever size and image the
                // recycled holder had.
                if(senderPhoto != null && !senderPhoto.isEmpty()){
                    // The fixed size is set before loading, so a multi-photo grid shows uniform
                    // cells even while images are still arriving.
                    ViewGroup.LayoutParams layoutParams = viewHolder.imgCover.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = width;
                    viewHolder.imgCover.setLayoutParams(layoutParams);
                    ImageLoaderEngine.getInstance().loadImage(senderPhoto, viewHolder.imgCover,new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The photo count is checked when the bitmap arrives, not at bind
                            // time.
                            if(mPhotoModels.size() == 1){
                                initOneSrc(resource,viewHolder);
                            }else{
                                viewHolder.imgCover.setImageBitmap(resource);
                            }

                        }
                    });
                }
            }else{
                viewHolder.imgCover.setImageResource(R.drawable.image_error);
            }
            // The cover and the whole row both open the viewer at the position captured when this
            // holder was bound.
            viewHolder.imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPhotoView(index,0,mPhotoModels,taskId);
                }
            });
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPhotoView(index,0,mPhotoModels,taskId);
                }
            });
        }catch (Exception ex){
            // Any exception during binding is only printed, and the cell keeps its earlier state.
            ex.printStackTrace();
        }
    }

    /**
     * 当只有一个类型数据是，根据图片大小，调整imgCover 大小
     * @param srcBitmap
     * @param viewHolder
     */
    private void initOneSrc(Bitmap srcBitmap,final ChildDynamicFileViewHolder viewHolder){
        // Fits the bitmap into a box W wide and 3W/4 high, where W is the screen width. Example
        // with W = 1080 and a 300×900 bitmap: the ratios are 0.278 and 1.111. Scaling by 1.111
        // gives 270×810. 270 is under the 540 minimum, so the width becomes 540, the height
        // 900/0.556 = 1620, and the height is capped to 810. The result is 540×810.
        if(srcBitmap != null){
            int bmpHeight = srcBitmap.getHeight();
            int bmpWidth = srcBitmap.getWidth();

            // W*3/4 is computed in int arithmetic before it becomes a float.
            float maxHeight = getWindowsWidth()*3/4;

            float screenWidthHandle = (float)getWindowsWidth();
            float bitmHbpWidth = (float)bmpWidth;
            float bitmHbpHeight = (float)bmpHeight;

            float widthMag = bitmHbpWidth/screenWidthHandle;
            float heightMag = bitmHbpHeight/maxHeight;
            // 以最大值做缩放
            float scaling = 0;
            // Dividing by the larger ratio makes both sides fit the box. A 2000×1000 bitmap on W =
            // 1080 scales by 1.852 to 1080×540.
            scaling = widthMag >= heightMag ? widthMag : heightMag;
            // Zero only for a bitmap with no width and no height, which would leave the box
            // unscaled.
            if(scaling != 0){
                screenWidthHandle = bitmHbpWidth/scaling;
                maxHeight = bitmHbpHeight/scaling;
            }
            // Width never drops below half the screen. The height is then recomputed from the
            // width ratio and capped at 3W/4, so a very tall image gets a box with a different
            // aspect than its own.
            if(screenWidthHandle < getWindowsWidth()/2){
                screenWidthHandle = getWindowsWidth()/2;
                widthMag = bitmHbpWidth/screenWidthHandle;
                maxHeight = bitmHbpHeight/widthMag;
                if(maxHeight > getWindowsWidth()*3/4){
                    maxHeight = getWindowsWidth()*3/4;
                }
            }
            ViewGroup.LayoutParams layoutParams = viewHolder.imgCover.getLayoutParams();
            // Fractions are truncated when the float sizes become pixel ints.
            layoutParams.height = (int) maxHeight;
            layoutParams.width = (int) screenWidthHandle;
            viewHolder.imgCover.setLayoutParams(layoutParams);
            viewHolder.imgCover.setImageBitmap(srcBitmap);
        }else{
            // A null bitmap shows the error drawable at the current cell size.
            viewHolder.imgCover.setImageResource(R.drawable.image_error);
        }

    }


    @Override
    public int getItemCount() {
        return mPhotoModels.size() > 0?mPhotoModels.size():0;
    }


    /**
     * Builds the viewer's list from every photo, not just the tapped one, so the viewer can page
     * through all of them starting at imagePosition.
     */
    private void goToPhotoView(int imagePosition,int isFromProtocol,ArrayList<PhotoModel> imageList,String dynamicId)
    {
        // A null or empty list opens nothing.
        if(imageList == null || imageList.size() == 0) return;
        ArrayList<MyPhotoModel> sendModels = new ArrayList<>();
        for (PhotoModel model: imageList) {
            MyPhotoModel sendModel = new MyPhotoModel();
            sendModel.addDate = model.getAddDate();
            sendModel.adderId = model.getAdderId();
            sendModel.des = model.getDes();
            sendModel.id = model.getId();
            sendModel.isFavorite = model.getIsFavorite();
            sendModel.isManage = model.getIsManage();
            sendModel.photoName = model.getPhotoName();
            sendModel.photoPath = model.getPhotoPath();
            sendModel.thumbnail = model.getThumbnail();
            sendModel.dynamicId = dynamicId;
            sendModels.add(sendModel);
        }

        Intent intent = new Intent(mContext, PhotoView.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list_model",sendModels);
        bundle.putInt("ImagePosition",imagePosition);
        bundle.putInt("IS_FROM",0);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses a PhotoView already on top of the task instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    private int getWindowsWidth(){
        return ScreenUtils.getScreenWidth(mContext);
    }
}
