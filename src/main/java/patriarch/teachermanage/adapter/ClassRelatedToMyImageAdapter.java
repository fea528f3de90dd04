/*
 * Supplies album thumbnail rows to an AdapterView, recycling rows through a ViewHolder stored as
 * the view's tag. Each row shows the thumbnail image, a video marker when fileType is 1, and the
 * mYun marker when the item's auto flag is set. Items with no thumbnail show the error image
 * instead.
 */
package patriarch.teachermanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.teachermanage.model.RelatedToMyModel;

/**
 * 功能:我在班级里查看相册
 **/
public class ClassRelatedToMyImageAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * height and width are set only by the three-argument constructor; the one-argument form
     * leaves both at 0.
     */
    private int height;

    private int width;

    ArrayList<RelatedToMyModel> relatedToMyModelList;

    public ClassRelatedToMyImageAdapter(Context context, int height, int width) {
        this.mContext = context;
        this.height = height;
        this.width = width;
        relatedToMyModelList = new ArrayList<RelatedToMyModel>();
    }


    public ClassRelatedToMyImageAdapter(Context context) {
        this.mContext = context;
        relatedToMyModelList = new ArrayList<RelatedToMyModel>();
    }


    //放入图片数据
    public void addaFilePath(ArrayList<RelatedToMyModel> list) {
        // Replaces rather than appends: the old items are cleared before the new list is copied in
        // and the view is refreshed.
        relatedToMyModelList.clear();
        relatedToMyModelList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return relatedToMyModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return relatedToMyModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different item after a new
        // addaFilePath call reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse. Otherwise the holder saved in
        // its tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.related_to_my_item_img, parent, false);
            holder.mImage = (ImageView) convertView.findViewById(R.id.related_to_my_image);
            holder.mVideo = (ImageView) convertView.findViewById(R.id.related_to_my_video);
            holder.mYun = (RelativeLayout) convertView.findViewById(R.id.related_to_my_yun);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RelatedToMyModel relatedToMyModel = relatedToMyModelList.get(position);

        if (null != relatedToMyModel.thumbnail && relatedToMyModel.thumbnail.length() > 0) {

            if (!relatedToMyModel.auto) {
                holder.mYun.setVisibility(View.GONE);
            } else {
                holder.mYun.setVisibility(View.VISIBLE);
            }
            // Only fileType 0 and 1 are handled; any other value keeps the visibility the reused
            // row already had.
            if (relatedToMyModel.fileType == 0){
                holder.mVideo.setVisibility(View.GONE);
            }else if (relatedToMyModel.fileType == 1){
                holder.mVideo.setVisibility(View.VISIBLE);
            }
            ImageLoaderEngine.getInstance().displayFilletImage(relatedToMyModel.thumbnail,holder.mImage,false,6);

        }else{
            // Rows with a null or empty thumbnail get the error image, and their video and mYun
            // markers keep their previous visibility.
            holder.mImage.setImageResource(R.drawable.image_error);
        }


        return convertView;
    }

    class ViewHolder {
        ImageView mImage;
        ImageView mVideo;
        RelativeLayout mYun;
    }

}
