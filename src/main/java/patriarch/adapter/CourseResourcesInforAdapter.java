/*
 * Shows the pages of a courseware package as thumbnails, each numbered from 1. Tapping any page
 * converts the whole page list into MyPhotoModel entries and opens PhotoView with that list and
 * the tapped index. Extras turn off the viewer's collect and download option.
 */
package patriarch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.browse.PhotoView;
import patriarch.model.CoursewarePageModel;
import patriarch.model.MyPhotoModel;

/**
 * 课程包详情-课件列表 图片list适配器
 */

public class CourseResourcesInforAdapter extends RecyclerView.Adapter<CourseResourcesInforAdapter.ViewHolder> {
    /**
     * May be null; getItemCount then reports zero, so no bind runs.
     */
    private ArrayList<CoursewarePageModel> mModels;
    private Context mContext;
    public CourseResourcesInforAdapter(ArrayList<CoursewarePageModel> mModels, Context mContext) {
        this.mModels = mModels;
        this.mContext = mContext;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView parent but not attached, which RecyclerView requires.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_resources_infor, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        String url = mModels.get(i).getCoverThumbnail();
        ImageLoaderEngine.getInstance().displayImage(url,viewHolder.mImgRes);
        // The label is 1-based: the item at position 0 shows "1".
        viewHolder.mImgType.setText(""+(i+1));
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoView.class);
                // The list is built at tap time from every page, so the viewer can move across all
                // of them. Each page keeps its id, full image and thumbnail.
                ArrayList<MyPhotoModel> models = new ArrayList<>();
                for (CoursewarePageModel item : mModels) {
                    MyPhotoModel photoModel = new MyPhotoModel();
                    photoModel.id = item.getId();
                    photoModel.photoPath = item.getCoverImage();
                    photoModel.thumbnail = item.getCoverThumbnail();

                    models.add(photoModel);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list_model", models);
                // The tapped index is sent under two keys, "ImagePosition" and "dymaic_position".
                bundle.putInt("ImagePosition",i);
                bundle.putInt("dymaic_position", i);
                bundle.putBoolean("is_show_collection_download",false);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels != null ? mModels.size() : 0;
    }


    /**
     * Holds the item root, which receives the click listener, plus the thumbnail image and the
     * number label.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView mImgRes;
        TextView mImgType;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;


            mImgRes =  itemView.findViewById(R.id.img_res);

            mImgType = view.findViewById(R.id.img_type);

        }
    }


}
