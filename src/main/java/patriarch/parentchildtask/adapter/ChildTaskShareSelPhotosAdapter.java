/*
 * Backs a three-column grid of photos and videos chosen for upload. An entry with no thumbnail is
 * drawn as the add tile, and every other entry gets a delete icon. Callers append with addModels
 * or addModel and trim with delLastItem or delItems. A delete tap goes to the listener if one is
 * set, otherwise the row is removed directly. getPhotoItemModels filters by file type for upload
 * and leaves out a trailing id-less entry, while getModels maps every entry to an AddPhotoModel.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.common.image.PhoneImageModel;
import patriarch.model.AddPhotoModel;
import patriarch.parentchildtask.viewholder.ChildTaskShareSelPhotosViewHolder;

/**
 * 家长（多人计划 分享过来的）多人计划添加照片选择照片 Adapter
 */
public class ChildTaskShareSelPhotosAdapter extends RecyclerView.Adapter<ChildTaskShareSelPhotosViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private onFileModelListener mListener;
    private ArrayList<PhoneImageModel> mModels = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PhoneImageModel> getItemModels() {
        return mModels;
    }

    /**
     * 获取上传的照片
     *
     * @return
     */
    public ArrayList<PhoneImageModel> getPhotoItemModels(int size, int length) {
        // Example with size 9: nine entries whose last one has an id are all scanned; nine entries
        // with an id-less last one scan only the first eight. Five entries always scan the first
        // four, whatever the last id is. With more than size entries nothing is scanned and the
        // result is empty.
        ArrayList<PhoneImageModel> itemModels = new ArrayList<>();
        if (mModels != null && mModels.size() > 0) {
            PhoneImageModel phoneImageModel = mModels.get(mModels.size() - 1);
            if (mModels.size() == size) {
                if (!TextUtils.isEmpty(phoneImageModel.getId())) {
                    for (int i = 0; i < mModels.size(); i++) {
                        // Keeps only entries whose getFileType equals length.
                        if (mModels.get(i).getFileType() == length) {
                            itemModels.add(mModels.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < mModels.size() - 1; i++) {
                        if (mModels.get(i).getFileType() == length) {
                            itemModels.add(mModels.get(i));
                        }
                    }
                }

            } else if (mModels.size() < size) {
                for (int i = 0; i < mModels.size() - 1; i++) {
                    if (mModels.get(i).getFileType() == length) {
                        itemModels.add(mModels.get(i));
                    }
                }
            }
        }

        return itemModels;
    }

    /**
     * 获取所有上传的数据
     *
     * @return
     */
    public ArrayList<AddPhotoModel> getModels() {
        ArrayList<AddPhotoModel> arrayList = new ArrayList<>();
        try {
            // Every entry is converted, including one with an empty id. On an exception, the
            // entries built so far are returned.
            if (mModels != null && mModels.size() > 0) {
                for (int i = 0; i < mModels.size(); i++) {
                    AddPhotoModel addPhotoModel = new AddPhotoModel(mModels.get(i).getId(), mModels.get(i).getName(), mModels.get(i).getPhotoPath(), mModels.get(i).getLongitude(), mModels.get(i).getLatitude(), mModels.get(i).getShootDate(), mModels.get(i).getFileSize());
                    arrayList.add(addPhotoModel);
                }
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public ChildTaskShareSelPhotosAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 添加集合
     *
     * @param models
     */
    public void addModels(ArrayList<PhoneImageModel> models) {
        if (models == null) {
            return;
        }
        mModels.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * 添加单个数据
     *
     * @param model
     */
    public void addModel(PhoneImageModel model) {
        if (model == null) {
            return;
        }
        mModels.add(model);
        notifyDataSetChanged();
    }

    /**
     * 删除最后一个Item
     */
    public void delLastItem() {
        if (mModels == null || mModels.size() < 1) {
            return;
        }
        // Only a trailing entry with an empty id is removed; if the last entry has an id, the list
        // stays as it is.
        PhoneImageModel phoneImageModel = mModels.get(mModels.size() - 1);
        if (TextUtils.isEmpty(phoneImageModel.getId())) {
            mModels.remove(phoneImageModel);
            notifyDataSetChanged();
        } else {
            return;
        }
    }

    /**
     * 删除所有数据
     */
    public void delItems() {
        if (mModels == null) {
            return;
        }
        mModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChildTaskShareSelPhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.parent_child_task_share_sel_photos_item, parent, false);
        return new ChildTaskShareSelPhotosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildTaskShareSelPhotosViewHolder holder, int position) {
        final PhoneImageModel model = mModels.get(position);
        String imgPath = model.getThumbnail();
        ViewGroup.LayoutParams lParams = holder.mImgPhotoCover.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(mContext);
        // Each cell is a square a third of the screen width after 10 px of gaps; a 1080 px wide
        // screen gives 356 x 356.
        lParams.width = (width - 10) / 3;
        lParams.height = lParams.width;
        holder.mImgPhotoCover.setLayoutParams(lParams);
        // An empty thumbnail marks the add tile, which shows the add drawable and hides the delete
        // icon.
        if (!TextUtils.isEmpty(imgPath)) {
            ImageLoaderEngine.getInstance().displayImage(imgPath, holder.mImgPhotoCover);
            holder.mImgSelItem.setVisibility(View.VISIBLE);
        } else {
            // 添加icon
            holder.mImgPhotoCover.setImageResource(R.drawable.photo_album_add);
            holder.mImgSelItem.setVisibility(View.GONE);
        }

        // A file type of 1 shows the play overlay on the cell.
        if (model.getFileType() == 1) {
            holder.mImgVideoPlay.setVisibility(View.VISIBLE);
        } else {
            holder.mImgVideoPlay.setVisibility(View.GONE);
        }

        //删除icon
        holder.mImgSelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides how to delete; without one the row is removed here. The
                // position used is the one captured at bind time.
                if (mListener != null) {
                    mListener.delFileModelItem(position);
                } else {
                    delIndex(position);
                }
            }
        });
        // 添加icon
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Taps on the whole cell, the add tile included, go only to the listener and
                    // do nothing without one.
                    mListener.onFileModelItem(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels.size() > 0 ? mModels.size() : 0;
    }

    public interface onFileModelListener {
        void onFileModelItem(PhoneImageModel phoneImageModel);

        void delFileModelItem(int position);
    }

    public void setListener(onFileModelListener listener) {
        mListener = listener;
    }

    private void delIndex(int position) {
        // Removes by index and redraws the whole list, so every later row shifts up one place.
        mModels.remove(position);
        notifyDataSetChanged();
    }
}
