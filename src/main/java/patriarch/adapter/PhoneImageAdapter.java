/*
 * Shows device photos or videos in a three-column grid where the user ticks items to upload,
 * keeping each tick both in the model's select flag and in a separate selection list. loadList
 * seeds that list from models already flagged, and getView binds each cell and attaches its tap
 * listeners. Each accepted tap on a cell's select area toggles the flag and the list together,
 * then sends the whole list to the caller's Handler as message 1. The mode set at construction
 * decides the cap (one or thirty photos, one video), whether tapping the cell plays a video or
 * opens a photo preview, and how the picture is loaded.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.DataHolder;
import patriarch.common.ScreenUtils;
import patriarch.common.StartVideoUtils;
import patriarch.common.browse.PreviewPhotoView;
import patriarch.common.image.PhoneImageModel;
import patriarch.model.MyPhotoModel;

public class PhoneImageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Backing data for the grid; loadList swaps in the caller's list object as it is.
     */
    ArrayList<PhoneImageModel> list;
    /**
     * Holds the same model objects as list, in the order they were ticked; this one list object is
     * the obj of every handler message, so the receiver sees later toggles too.
     */
    ArrayList<PhoneImageModel> selectList;
    Handler handler;
    /**
     * 0 is photo mode and 1 is video mode; any other value makes select taps do nothing, while
     * cell taps still open the photo preview.
     */
    int isVideo=0;
    boolean mIsLimit;//true:只能上传1张照片
    /**
     * Only the two-argument constructor builds this; playvideo creates it on first use otherwise.
     */
    private StartVideoUtils mVideoUtils;

    /**
     * Photo-mode constructor: isVideo stays 0, and the video helper is built at once.
     */
    public PhoneImageAdapter(Context context, Handler handler) {
        list=new ArrayList<>();
        selectList = new ArrayList<>();
        this.mContext = context;
        this.handler = handler;
        mVideoUtils = new StartVideoUtils(context,0);
    }

    /**
     * Leaves mVideoUtils null; playvideo creates it the first time a video is tapped.
     */
    public PhoneImageAdapter(Context context, Handler handler, int videoType){
        this.mContext = context;
        list=new ArrayList<>();
        selectList = new ArrayList<>();
        this.handler = handler;
        isVideo=videoType;
    }

    public void setLimitNine(boolean isLimit){
        mIsLimit = isLimit;
    }

    /**
     * Appends every already-flagged model to selectList without clearing it first, so loading the
     * same flagged models twice lists them twice; it does not notify the view, so the caller must
     * refresh the grid.
     */
    public void loadList(ArrayList<PhoneImageModel> list){
        this.list=list;
        for (PhoneImageModel model:this.list) {
            if(model.getIsSelect()){
                selectList.add(model);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Square cell side: screen width less 24 for spacing, split three ways, e.g. a width of
        // 1080 gives (1080 - 24) / 3 = 352.
        int width = (ScreenUtils.getScreenWidth(mContext) - 24) / 3;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_image_activity_item1, parent, false);
            holder.imgVideoFlag = (ImageView) convertView.findViewById(R.id.phone_image_cover_item_img);
            holder.imgInfo = convertView.findViewById(R.id.phone_image_item_img);
            // Size is set only when a cell is first inflated; recycled cells keep it.
            ViewGroup.LayoutParams params = holder.imgInfo.getLayoutParams();
            params.height = width;
            params.width = width;
            holder.imgInfo.setLayoutParams(params);
            holder.rl = convertView.findViewById(R.id.phone_image_activity_item_rl);
            holder.viewSelect = convertView.findViewById(R.id.view_image_select);
            holder.llSelect = convertView.findViewById(R.id.ll_select);
            holder.imgSelect = convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
             holder = (ViewHolder) convertView.getTag();
        }

        final PhoneImageModel model = list.get(position);

        // Re-applied on every bind because a recycled cell still shows the previous item's tick
        // and overlay.
        setImgSelect(holder, model);
        holder.viewSelect.setVisibility(model.getIsSelect()?View.VISIBLE:View.GONE);

        // Listeners are re-attached on each bind so they capture this position's model and holder,
        // not those of the item the cell showed before.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVideo == 1){
                    playvideo(model.getName(), model.getPhotoPath());
                } else {
                    gotoPreview(list,model.getId());
                }
            }
        });

        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isVideo==0){
                    if(mIsLimit){
                        // Single-photo mode: once one item is ticked, tapping any other unticked
                        // item is refused with a toast, while tapping the ticked one still unticks
                        // it.
                        if (selectList.size() >= 1 && !model.getIsSelect()) {
                            BaseApplication.showStringMsgToast("一次最多上传1张");
                        } else {
                            if (model.getIsSelect()) {
                                selectList.remove(model);
                                model.setIsSelect(false);
                                setImgSelect(holder, model);
                                holder.viewSelect.setVisibility(View.GONE);
                            } else {
                                selectList.add(model);
                                model.setIsSelect(true);
                                setImgSelect(holder, model);
                                holder.viewSelect.setVisibility(View.VISIBLE);
                            }
                            if (holder != null) {
                                // Sent after every accepted toggle, whether it added or removed an
                                // item.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = selectList;
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        // Multi-photo cap: with 30 ticked, a tap on a 31st item only shows the
                        // count toast; unticking works at any size.
                        if (selectList.size() >= 30 && !model.getIsSelect()) {
                            BaseApplication.showResIdMsgToast(R.string.string_upload_image_count);
                        } else {
                            if (model.getIsSelect()) {
                                selectList.remove(model);
                                model.setIsSelect(false);
                                setImgSelect(holder, model);
                                holder.viewSelect.setVisibility(View.GONE);
                            } else {
                                selectList.add(model);
                                model.setIsSelect(true);
                                setImgSelect(holder, model);
                                holder.viewSelect.setVisibility(View.VISIBLE);
                            }
                            if (holder != null) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = selectList;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } else if(isVideo == 1){
                    // Video mode allows one ticked video, with the same refuse-or-toggle rule as
                    // single-photo mode.
                    if (selectList.size() >= 1 && !model.getIsSelect()) {
                        BaseApplication.showResIdMsgToast(R.string.string_upload_video_count);
                    } else {
                        if ( model.getIsSelect()) {
                            selectList.remove(model);
                            model.setIsSelect(false);
                            setImgSelect(holder, model);
                            holder.viewSelect.setVisibility(View.GONE);
                        } else {
                            selectList.add(model);
                            model.setIsSelect(true);
                            setImgSelect(holder, model);
                            holder.viewSelect.setVisibility(View.VISIBLE);
                        }
                        if (holder != null) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = selectList;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        });
        if(isVideo==1){
            holder.imgVideoFlag.setVisibility(View.VISIBLE);
            // The ImageView tag records which id's picture it already shows, so rebinding the same
            // video skips reloading the thumbnail or decoding a frame again.
            if (!model.getId().equals(holder.imgInfo.getTag())) {
                Bitmap bitmap = null;
                if (model.getThumbnail() != null && !model.getThumbnail().isEmpty()) {
                    ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.imgInfo);
                } else {
                    // 获取视频第一帧作为缩略图
                    bitmap = ThumbnailUtils.createVideoThumbnail(model.getPhotoPath().replace("file://", ""), MediaStore.Video.Thumbnails.MINI_KIND);
                    holder.imgInfo.setImageBitmap(bitmap);
                }
                holder.imgInfo.setTag(model.getId());
            }
        } else {
            // Photo mode loads by path on every bind and never sets the tag.
            ImageLoaderEngine.getInstance().displayImage(model.getPhotoPath(),holder.imgInfo);
        }


        return convertView;

    }

    /**
     * Picks the ticked or unticked icon from the model's flag alone.
     */
    private void setImgSelect(ViewHolder holder, PhoneImageModel model) {
        if(model.getIsSelect()){
            holder.imgSelect.setImageResource(R.drawable.icon_choose_pre);
        } else {
            holder.imgSelect.setImageResource(R.drawable.icon_choose);
        }
    }

    class ViewHolder {
        RelativeLayout rl;
        ImageView imgInfo;
        View viewSelect;
        ImageView imgVideoFlag;
        ImageView imgSelect;
        LinearLayout llSelect;
    }


    /**
     * Builds the preview list from photos only (getIsVideo() == 0) and finds the tapped id's index
     * among them; e.g. [video, photoA, photoB] with photoB tapped gives [photoA, photoB] and
     * position 1, and an id not found, or an empty one, leaves position 0.
     */
    private void gotoPreview(ArrayList<PhoneImageModel> list,String itemId) {
        if (list == null || list.size() <= 0) return;
        Intent intent = new Intent(mContext, PreviewPhotoView.class);

        ArrayList<MyPhotoModel> photoList = new  ArrayList<MyPhotoModel>();
        for (PhoneImageModel model:list) {
            if(model.getIsVideo()==0){//type: 视频类型，0图片，1视频
                MyPhotoModel photoModel = new MyPhotoModel();
                photoModel.photoName = model.getName();
                photoModel.photoPath = model.getPhotoPath();
                photoModel.id = model.getId();
                photoModel.thumbnail = model.getThumbnail();
                photoList.add(photoModel);
            }
        }
        int selePosition = 0;
        if (!TextUtils.isEmpty(itemId) && photoList.size()>0) {
            for (int i = 0; i < photoList.size(); i++) {
                if (itemId.equals(photoList.get(i).id)) {
                    selePosition = i;
                    break;
                }
            }
        }

        Bundle bundle = new Bundle();
        // The photo list goes through DataHolder; only the start position and the delete flag
        // travel in the Bundle.
        DataHolder.setData(photoList);
        bundle.putInt("ImagePosition", selePosition);
        bundle.putBoolean("is_show_del",false);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    /**
     * Plays a local video by name and path, building the helper with the same arguments as the
     * first constructor if needed.
     */
    private void playvideo(String videoName,String videoUrl){
        if (mVideoUtils == null){
            mVideoUtils = new StartVideoUtils(mContext,0);
        }
        mVideoUtils.startLocalVideo(videoName,videoUrl);
    }

}
