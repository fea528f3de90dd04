/*
 * Backs a grid of picked photos and videos for a post, where the last cell acts as an add slot
 * unless it holds a video. Callers change the list through loadList, addModel and removModel.
 * These do not redraw, so callers must call notifyDataSetChanged themselves. The delete button in
 * each cell edits the list directly, redraws, and tells the handler given to updateList which
 * position was removed.
 */
package patriarch.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.image.PhoneImageModel;

public class SelectImageAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<PhoneImageModel> list;
    /**
     * Side length in pixels of every cell. It is applied to both width and height when a cell is
     * first inflated, so cells are square.
     */
    int height;
    private Handler mHandler;

    public SelectImageAdapter(Context context, int height) {
        this.mContext = context;
        this.height = height;
        list = new ArrayList<>();
    }

    public void loadList(ArrayList<PhoneImageModel> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * 移除照片资源
     *
     * @param position
     */
    public void removModel(int position) {
        list.remove(position);
    }

    /**
     * 添加照片资源
     *
     * @param model
     */
    public void addModel(PhoneImageModel model) {
        list.add(model);
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only stores the handler that receives delete notices; it does not refresh the list.
     */
    public void updateList(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_send_blog_selec_image_item, parent, false);
            viewHolder.imgDel = (ImageView) convertView.findViewById(R.id.activity_send_blog_selec_image_item_del);
            viewHolder.imgInfo = (ImageView) convertView.findViewById(R.id.activity_send_blog_selec_image_item_img);
            viewHolder.imgVideoCover = (ImageView) convertView.findViewById(R.id.phone_send_blog_image_cover_item_img);
            // Size is set only on newly inflated views, and recycled views keep the size they were
            // created with.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = height;
            convertView.setLayoutParams(layoutParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PhoneImageModel model = list.get(position);
        // The last entry is drawn as a video image with a delete button if it is a video with a
        // path. Otherwise it is drawn as the add button with no delete icon, whatever the model
        // holds.
        if (list.size() - 1 == position) {
            if (model.getIsVideo() == 1 && model.getPhotoPath() != null) {
                ImageLoaderEngine.getInstance().displayImage(model.getPhotoPath(), viewHolder.imgInfo, true);
                viewHolder.imgDel.setVisibility(View.VISIBLE);
                viewHolder.imgVideoCover.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgDel.setVisibility(View.GONE);
                viewHolder.imgInfo.setImageResource(R.drawable.add_info);
                viewHolder.imgVideoCover.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imgInfo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.imgDel.setVisibility(View.VISIBLE);
            // Videos load their image from the photo path with the extra flag and show the cover
            // overlay. Photos load their thumbnail and hide it.
            if (model.getIsVideo() == 1 && model.getPhotoPath() != null) {
                ImageLoaderEngine.getInstance().displayImage(model.getPhotoPath(), viewHolder.imgInfo, true);
                viewHolder.imgVideoCover.setVisibility(View.VISIBLE);
            } else {
                ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), viewHolder.imgInfo);
                viewHolder.imgVideoCover.setVisibility(View.GONE);
            }
        }

        viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by index, so the entry bound to this cell is the
                // one taken out.
                list.remove(model);
                // When the list becomes empty, a blank placeholder model is added back so the grid
                // keeps its add slot.
                if (list.size() == 0) {
                    list.add(new PhoneImageModel());
                    viewHolder.imgDel.setVisibility(View.GONE);
                    viewHolder.imgInfo.setImageResource(R.drawable.add_info);
                }
                notifyDataSetChanged();
                // The handler receives what 0 with the position this cell had when it was bound.
                // For example, deleting the first of [a, b, add] sends 0 and leaves [b, add].
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = position;
                    mHandler.sendMessage(msg);
                }
            }
        });


        return convertView;
    }

    static class ViewHolder {
        ImageView imgInfo;
        ImageView imgDel;
        ImageView imgVideoCover;
    }

}
