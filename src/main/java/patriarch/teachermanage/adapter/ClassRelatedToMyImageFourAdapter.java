/*
 * Binds album thumbnails into a RecyclerView through the library BaseAdapter's
 * onCreateChildViewHolder and onBindDataViewHolder hooks, which pass in each item's model. Besides
 * the video and mYun markers, it shows a selection overlay when isSelect is 1. Tapping a thumbnail
 * reports its position to the listener given to setItemClickListener.
 */
package patriarch.teachermanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import patriarch.R;
import patriarch.teachermanage.model.RelatedToMyModel;

/**
 * 功能:我在班级里查看相册
 **/
public class ClassRelatedToMyImageFourAdapter extends BaseAdapter<RelatedToMyModel, ClassRelatedToMyImageFourAdapter.ViewHolder> {

    public ClassRelatedToMyImageFourAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as ClassRelatedToMyImageAdapter, but this holder also looks up
        // related_to_my_image_bg for the selection overlay.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_to_my_item_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, final int position, RelatedToMyModel relatedToMyModel) {
        if (null != relatedToMyModel.thumbnail && relatedToMyModel.thumbnail.length() > 0) {

            if (!relatedToMyModel.auto) {
                holder.mYun.setVisibility(View.GONE);
            } else {
                holder.mYun.setVisibility(View.VISIBLE);
            }
            if (relatedToMyModel.fileType == 0) {
                holder.mVideo.setVisibility(View.GONE);
            } else if (relatedToMyModel.fileType == 1) {
                holder.mVideo.setVisibility(View.VISIBLE);
            }

            // isSelect 1 shows the overlay and 0 hides it; other values keep the recycled holder's
            // state.
            if (relatedToMyModel.isSelect == 0) {
                holder.mImageBg.setVisibility(View.GONE);
            } else if (relatedToMyModel.isSelect == 1) {
                holder.mImageBg.setVisibility(View.VISIBLE);
            }

            ImageLoaderEngine.getInstance().displayFilletImage(relatedToMyModel.thumbnail, holder.mImage, false, 6);

            // The position captured at bind time is passed on. setItemClickListener must have been
            // called before any tap, because the listener is invoked directly.
            holder.mImage.setOnClickListener(view -> {
                itemClickListener.itemClick(position);
            });

        } else {
            // Items without a thumbnail get the error image and no click listener.
            holder.mImage.setImageResource(R.drawable.image_error);
            holder.mImage.setOnClickListener(null);
        }
    }

    /**
     * A single callback slot; a later setItemClickListener call replaces the earlier listener.
     */
    private ClassRelatedToMyImageFourAdapter.onItemClickListener itemClickListener;//回调接口

    public void setItemClickListener(ClassRelatedToMyImageFourAdapter.onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Finds the four views once per inflated row, so binding only sets visibility, the image and
     * the click handler.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        ImageView mImage;
        ImageView mImageBg;
        ImageView mVideo;
        RelativeLayout mYun;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mImage = (ImageView) view.findViewById(R.id.related_to_my_image);
            mImageBg = (ImageView) view.findViewById(R.id.related_to_my_image_bg);
            mVideo = (ImageView) view.findViewById(R.id.related_to_my_video);
            mYun = (RelativeLayout) view.findViewById(R.id.related_to_my_yun);
        }

    }


    /**
     * Receives the adapter position of the tapped thumbnail.
     */
    public interface onItemClickListener {
        void itemClick(int seletorItem);
    }

}
