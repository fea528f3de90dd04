/*
 * Binds a mixed list of course resources into picture tiles. Each tile gets the fixed width and
 * height given at construction, then is filled according to the runtime class of its element
 * rather than the generic type T. Courseware files get a type icon and a name. Photos and recorded
 * videos get a loaded thumbnail, and only recorded videos also show the video marker. Tiles of the
 * recognized kinds report taps through the optional ItemClickInterface with a category code: 0 for
 * courseware, 1 for bare photos, and 2 for items wrapped in RecycleViewItemData.
 */
package patriarch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.RecycleViewItemData;
import patriarch.model.CoursewareFileModel;
import patriarch.model.RecordVideoList;
import patriarch.parentchildtask.model.PhotoModel;

/**
 * 课程资源列表适配器
 */

public class CourseSrcTypeRecyclerview<T> extends RecyclerView.Adapter<CourseSrcTypeRecyclerview<T>.ViewHolder>
{

    /**
     * Held by reference, not copied, so changes the caller makes appear only after the caller
     * notifies the adapter. Null is allowed because getItemCount then reports zero.
     */
    private ArrayList<T> mRecycleViewItemData;
    /**
     * Pixel size written into every tile's image on each bind, so all tiles share one size
     * regardless of content.
     */
    private int height;
    private int width;

    /**
     * Optional, and read when a tap happens rather than at bind time, so setting it after rows are
     * bound still takes effect.
     */
    private ItemClickInterface mInterface;

    public CourseSrcTypeRecyclerview(int width, int height, ArrayList<T> photoList)
    {
        this.width = width;
        this.height = height;
        this.mRecycleViewItemData = photoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every item category uses this same tile layout; the category only changes what is drawn
        // into it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_course_details_resources_item_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        // Writes the size into the image's existing params object; the holder is reused, so this
        // runs on every bind.
        ViewGroup.LayoutParams linearParams = holder.mImgPictureResources.getLayoutParams();
        linearParams.width = width;
        linearParams.height = height;
        // Dispatches on the element's runtime class; an element of any other class leaves the
        // recycled tile with its previous content and listener.
        Object obj = mRecycleViewItemData.get(position);
        if (obj instanceof CoursewareFileModel)
        {
            final CoursewareFileModel fileModel = (CoursewareFileModel) obj;
            String fileName = fileModel.getFileName();
            int fileType = fileModel.getFileType();
            // A recycled tile may have shown the marker for a recorded video, so courseware tiles
            // hide it explicitly.
            holder.mImgPictureVideo.setVisibility(View.GONE);
            // Types 2 and 4 have no icon of their own, so the image is cleared.
            switch (fileType)
            {

                // A fileType outside 1 to 4 matches no case, so the icon and name from the tile's
                // previous binding stay in place.
                case 1:     //视频
                    holder.mImgPictureResources.setImageResource(R.drawable.mp4);
                    // A null name is shown as an empty string, which still overwrites a recycled
                    // tile's old text.
                    holder.mTxtPictureName.setText(fileName == null ? "" : fileName);
                    break;
                case 2:     //文档
                    holder.mImgPictureResources.setImageDrawable(null);
                    holder.mTxtPictureName.setText(fileName == null ? "" : fileName);
                    break;

                case 3:     //音频
                    holder.mImgPictureResources.setImageResource(R.drawable.mp3);
                    holder.mTxtPictureName.setText(fileName == null ? "" : fileName);
                    break;

                case 4:     //其它
                    holder.mImgPictureResources.setImageDrawable(null);
                    holder.mTxtPictureName.setText(fileName == null ? "" : fileName);
                    break;
            }
            holder.mImgPictureResources.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mInterface != null)
                    {
                        // position is the index captured when this tile was bound, and code 0
                        // marks a courseware item.
                        mInterface.itemClick(view, fileModel, 0, position);
                    }
                }
            });

        } //相册
        else if (obj instanceof PhotoModel)
        {
            final PhotoModel photoModel = (PhotoModel) obj;
            String thumbnail = photoModel.getThumbnail();
            // Only the thumbnail is loaded here; neither photo branch touches the name text.
            ImageLoaderEngine.getInstance().displayImage(thumbnail, holder.mImgPictureResources);
            holder.mImgPictureVideo.setVisibility(View.GONE);
            holder.mImgPictureResources.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mInterface != null)
                    {
                        mInterface.itemClick(view, photoModel, 1, position);
                    }
                }
            });
        } //相册和录像
        else if (obj instanceof RecycleViewItemData)
        {

            RecycleViewItemData data = (RecycleViewItemData) obj;
            // The wrapper's payload picks the branch; a payload that is neither PhotoModel nor
            // RecordVideoList leaves the tile unchanged.
            Object t = data.getT();
            if (t instanceof PhotoModel)
            {
                final PhotoModel photoModel = (PhotoModel) t;
                String thumbnail = photoModel.getThumbnail();
                ImageLoaderEngine.getInstance().displayImage(thumbnail, holder.mImgPictureResources);
                holder.mImgPictureVideo.setVisibility(View.GONE);
                holder.mImgPictureResources.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mInterface != null)
                        {
                            // Wrapped photos report code 2 just like wrapped videos, so the
                            // listener must check the item's class to tell them apart.
                            mInterface.itemClick(view, photoModel, 2, position);
                        }
                    }
                });
            } else if (t instanceof RecordVideoList)
            {
                final RecordVideoList recordVideoList = (RecordVideoList) t;
                String thumbnail = recordVideoList.getThumbnail();
                ImageLoaderEngine.getInstance().displayImage(thumbnail, holder.mImgPictureResources);
                // Recorded videos are the only case that makes the video marker visible.
                holder.mImgPictureVideo.setVisibility(View.VISIBLE);
                holder.mImgPictureResources.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (mInterface != null)
                        {
                            mInterface.itemClick(view, recordVideoList, 2, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return mRecycleViewItemData != null ? mRecycleViewItemData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView mImgPictureResources;
        ImageView mImgPictureVideo;
        TextView mTxtPictureName;
        View view;

        public ViewHolder(View itemView)
        {
            super(itemView);
            this.view = itemView;
            // The three child views are looked up once per inflated tile; view and itemView are
            // the same object.
            mImgPictureResources = (ImageView) itemView.findViewById(R.id.img_picture_resources);
            mImgPictureVideo = (ImageView) view.findViewById(R.id.img_picture_video);
            mTxtPictureName = (TextView) view.findViewById(R.id.txt_picture_name);
        }

    }

    /**
     * 外部设置监听器
     */
    public CourseSrcTypeRecyclerview<T> setInterface(ItemClickInterface inter)
    {
        // Returns the adapter itself, so the call can be chained right after the constructor.
        this.mInterface = inter;
        return this;
    }

    /**
     * 监听列表子项点击事件接口
     */
    public interface ItemClickInterface
    {

        /**
         * @param view         点击的view
         * @param T            列表项
         * @param itemType 列表项类型：0 课件，1 相册，2 相册和录像
         * @param position     调用时的位置
         */
        void itemClick(View view, Object T, int itemType, int position);
    }


}
