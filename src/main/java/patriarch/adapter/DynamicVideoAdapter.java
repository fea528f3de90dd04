/*
 * Feeds a grid of up to nine video thumbnails from a list of DynamicVideoModel items set by
 * loadList or addModel. getView inflates or reuses a row, makes the thumbnail view a square of the
 * constructor's height, and asks the shared ImageLoaderEngine for the bitmap. When the bitmap
 * arrives, a single-item list goes to initOneSrc, which resizes the view to the bitmap's shape
 * within bounds taken from the screen width. Lists with more items keep the square. The list
 * reference is held as given.
 */
package patriarch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.StartVideoUtils;
import patriarch.model.DynamicVideoModel;

public class DynamicVideoAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<DynamicVideoModel> videoList;
    int height;
    StartVideoUtils mStartVideoUtils;
    int dynamicType;
    String mDynamicId;
    public DynamicVideoAdapter(Context c, int height, int dynamicType, String dynamicId){
        this.mContext = c;
        this.height = height;
        this.dynamicType = dynamicType;
        this.mDynamicId = dynamicId;
        mStartVideoUtils = new StartVideoUtils(c);

    }
    /**
     * Keeps the caller's list itself, not a copy; until this runs, getCount reports zero. addModel
     * needs this to have run first.
     */
    public void loadList(ArrayList<DynamicVideoModel> list){
        videoList = list;
    }
    /**
     * Clears and refills the list given to loadList, so the caller's list ends up holding just
     * this one model.
     */
    public void addModel(DynamicVideoModel model){
        videoList.clear();
        videoList.add(model);
    }
    @Override
    public int getCount() {
        // Caps the row count at nine, so items past the ninth are never shown even though getItem
        // can still return them.
        return videoList==null ? 0 : Math.min(videoList.size(), 9);
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.dynamic_item_video_show, parent, false);
            viewHolder.imgInfo = (ImageView)view.findViewById(R.id.dynamic_item_video_item_img);
            viewHolder.imgCover = (ImageView)view.findViewById(R.id.dynamic_item_video_item_cover_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();

        }
        final DynamicVideoModel model = videoList.get(position);
        // Items with a null or empty thumbnail get no sizing and no image load.
        if(null != model.getThumbnail() && model.getThumbnail().length() > 0){
            ViewGroup.LayoutParams lp = viewHolder.imgInfo.getLayoutParams();
            lp.height = height;
            lp.width = height;
            viewHolder.imgInfo.setLayoutParams(lp);
            // The square size is set before loading so that multi-item grids have even cells; for
            // a single item the callback may replace it.
            ImageLoaderEngine.getInstance().loadImage(model.getThumbnail(), viewHolder.imgInfo, new SimpleTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if(videoList.size() == 1){
                        initOneSrc(resource, viewHolder);
                    }else {
                        viewHolder.imgInfo.setImageBitmap(resource);
                    }
                }
            });
        }
        return view;
    }

    // 只有一张图片时的设置方式
    private void initOneSrc(Bitmap res, ViewHolder viewHolder){
        if(res == null){
            return;
        }
        int h = res.getHeight();
        int w = res.getWidth();
        if(h == 0 || w == 0){
            return;
        }
        //  高最大不超过 3/4 屏幕宽， 宽最小不小于1/2屏幕宽
        float maxH = getWindowsWidth() * 3 / 4;
        float maxW = getWindowsWidth() - 20;
        float scale = Math.max(w / maxW, h / maxH);
        float finalH = 0, finalW = 0;
        if(scale == 0){
            finalH = maxH;
            finalW = maxW;
        }else{
            finalH = h / scale;
            finalW = w / scale;
        }

        // A narrow bitmap is widened to half the screen minus 20 while keeping its aspect, then
        // the height is clipped. For example, 100×1000 first fits to 81×810, is widened to 520,
        // which gives a height of 5200, and is clamped to 810.
        if(finalW < getWindowsWidth() / 2 - 20){
            finalW = getWindowsWidth() / 2 - 20;
            finalH = h / ((float) w / finalW);
            if(finalH > getWindowsWidth() * 3 / 4){
                finalH = getWindowsWidth() * 3 / 4;
            }
        }

        ViewGroup.LayoutParams lp = viewHolder.imgInfo.getLayoutParams();
        lp.height = (int)finalH;
        lp.width = (int)finalW;
        viewHolder.imgInfo.setLayoutParams(lp);
        viewHolder.imgInfo.setImageBitmap(res);

    }

    // 显示视频
    private void showVideo(DynamicVideoModel model){
        if(model.getMp4Url() != null){
            // The flag is set to 2 when dynamicType is 5 and to 1 otherwise, and the model is
            // tagged with this adapter's dynamic id before playback starts; a model with no MP4
            // URL is ignored.
            model.setIsCollection(dynamicType != 5 ? 1 : 2);
            model.setDynamicId(mDynamicId);
            model.setShowMore(true);
            mStartVideoUtils.startVideo(model);
        }
    }


    private int getWindowsWidth(){
        return ScreenUtils.getScreenWidth(mContext);
    }

    static class ViewHolder {
        ImageView imgInfo;
        ImageView imgCover;
    }
}
