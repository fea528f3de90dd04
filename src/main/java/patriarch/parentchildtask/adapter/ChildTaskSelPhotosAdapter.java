/*
 * Shows a grid of phone photos where tapping the tick icon toggles a photo's selection. Selected
 * photos are kept in a map keyed by id, capped at 30 in dynamic-album mode or 9 otherwise.
 * addModels appends to the list and refreshModels replaces it; both copy the caller's
 * already-selected photos into the map and flag matching items, so ticks survive paging and
 * reloads. A click updates the map and the item's flag, redraws only that row through the payload
 * path of onBindViewHolder, and reports the new count, id and state to the registered listener.
 */
package patriarch.parentchildtask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.image.PhoneImageModel;
import patriarch.parentchildtask.viewholder.ChildTaskSelPhotosViewHolder;

/**
 * 亲子任务选择照片Adapter
 */
public class ChildTaskSelPhotosAdapter extends RecyclerView.Adapter<ChildTaskSelPhotosViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<PhoneImageModel> mPhoneImageModels = new ArrayList<>();
    /**
     * Read by the click handler to choose between the 30 and 9 limits.
     */
    private boolean mIsDynamicAlbum;/**为true时最多可选30张，否则最多9张*/
    private ChildTaskSelPhotosAdapter.SelPhotosLinstencer mLinstencer;

    /**
     * Holds the selected photos keyed by id. Its size is the count checked against the limit and
     * reported to the listener. Neither addModels nor refreshModels clears it, so selections
     * accumulate across calls, and getHashMap hands out this live map.
     */
    private HashMap<String, PhoneImageModel> mHashMap = new HashMap<>();

    public HashMap<String, PhoneImageModel> getHashMap() {
        return mHashMap;
    }

    public ChildTaskSelPhotosAdapter(boolean isDynamicAlbum, Context context) {
        mIsDynamicAlbum = isDynamicAlbum;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 添加集合
     *
     * @param phoneImageModels
     */
    public void addModels(ArrayList<PhoneImageModel> phoneImageModels, ArrayList<PhoneImageModel> allSelModels) {
        if (phoneImageModels == null) {
            return;
        }
        mPhoneImageModels.addAll(phoneImageModels);
        if (mPhoneImageModels != null && mPhoneImageModels.size() > 0) {
            // Flags each incoming model whose id appears in allSelModels; these are the same
            // objects just appended, so the flag shows in the list. The inner put repeats for
            // every incoming item, but repeated puts of one id only overwrite. If the incoming
            // list is empty, the map is not filled from allSelModels.
            for (int i = 0; i < phoneImageModels.size(); i++) {
                if (allSelModels != null) {
                    for (PhoneImageModel model : allSelModels) {
                        if (phoneImageModels.get(i).getId().equals(model.getId())) {
                            phoneImageModels.get(i).setIsSelect(true);
                        }
                        mHashMap.put(model.getId(), model);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ChildTaskSelPhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.parent_child_task_sel_photos_item, parent, false);
        return new ChildTaskSelPhotosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildTaskSelPhotosViewHolder holder, int position, List<Object> payloads) {
        try {
            if (payloads != null && payloads.size() > 0) {
                PhoneImageModel phoneImageModel = mPhoneImageModels.get(position);

                if (phoneImageModel.getIsSelect()) {
                    holder.mImgSelItem.setImageResource(R.drawable.select_choose_pre);
                }else {
                    holder.mImgSelItem.setImageResource(R.drawable.select_choose);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ChildTaskSelPhotosViewHolder holder, int position) {
        try {
            PhoneImageModel phoneImageModel = mPhoneImageModels.get(position);
            String imgPath = phoneImageModel.getThumbnail();
            // The full bind loads the thumbnail, sets the tick from the model's flag, and attaches
            // a click listener that captures this position.
            ImageLoaderEngine.getInstance().displayImage(imgPath, holder.mImgPhotoCover);

            if (phoneImageModel.getIsSelect()) {
                holder.mImgSelItem.setImageResource(R.drawable.select_choose_pre);
            }else {
                holder.mImgSelItem.setImageResource(R.drawable.select_choose);
            }

            holder.mImgSelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until setLinstencer has been called.
                    if (mLinstencer != null) {
                        if (phoneImageModel.getIsSelect()) {
                            // On deselect the id is dropped from the map first, so the reported
                            // count is already reduced; for example, 4 selected becomes "3".
                            mHashMap.remove(phoneImageModel.getId());
                            mPhoneImageModels.get(position).setIsSelect(false);
                            notifyItemChanged(position, "刷新");
                            mLinstencer.selPhotoNum(mHashMap.size() + "", phoneImageModel.getId(), false);
                        } else {
                            if (mIsDynamicAlbum) {
                                // The limit is checked before adding, so with 30 in the map a 31st
                                // tap only shows a toast and the listener is not called.
                                if (mHashMap.size() >= 30) {
                                    BaseApplication.showStringMsgToast("最多只能选择30张照片");
                                }else {
                                    //将所选择的照片放入到hashmap中
                                    mHashMap.put(phoneImageModel.getId(), phoneImageModel);
                                    //设置该条数据是否选择
                                    mPhoneImageModels.get(position).setIsSelect(true);
                                    //利用刷新的方法去掉系统添加的动画效果
                                    notifyItemChanged(position, "刷新");
                                    mLinstencer.selPhotoNum(mHashMap.size() + "", phoneImageModel.getId(), true);
                                }
                            } else {
                                // Same flow with a cap of 9: the ninth pick succeeds and reports
                                // "9", and the tenth is refused with a toast.
                                if (mHashMap.size() >= 9) {
                                    BaseApplication.showStringMsgToast("最多只能选择9张照片");
                                } else {
                                    //将所选择的照片放入到hashmap中
                                    mHashMap.put(phoneImageModel.getId(), phoneImageModel);
                                    //设置该条数据是否选择
                                    mPhoneImageModels.get(position).setIsSelect(true);
                                    //利用刷新的方法去掉系统添加的动画效果
                                    notifyItemChanged(position, "刷新");
                                    mLinstencer.selPhotoNum(mHashMap.size() + "", phoneImageModel.getId(), true);
                                }
                            }
                        }
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mPhoneImageModels.size() > 0 ? mPhoneImageModels.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when refreshModels replaces the list.
        return position;
    }

    public interface SelPhotosLinstencer {
        /**
         * msg is the selected count as a decimal string; id and isSelect describe the photo just
         * toggled.
         */
        void selPhotoNum(String msg, String id, boolean isSelect);
    }

    public void setLinstencer(SelPhotosLinstencer linstencer) {
        mLinstencer = linstencer;
    }

    /**
     * 刷新数据 并且选中之前已经选择过的
     *
     * @param models
     * @param allSelModels
     */
    public void refreshModels(ArrayList<PhoneImageModel> models, ArrayList<PhoneImageModel> allSelModels) {
        // A null list leaves both the data and the selection map untouched.
        if (models == null) {
            return;
        }
        mPhoneImageModels.clear();
        mPhoneImageModels.addAll(models);

        if (allSelModels != null) {
            // First pass: records each caller-selected model in the map and flags its first id
            // match in the new list.
            for (int i = 0; i < allSelModels.size(); i++) {
                mHashMap.put(allSelModels.get(i).getId(), allSelModels.get(i));
                for (int j = 0; j < models.size(); j++) {
                    if (allSelModels.get(i).getId().equals(models.get(j).getId())) {
                        models.get(j).setIsSelect(true);
                        break;
                    }
                }
            }
        }

        // The second pass flags every id already in the map, including picks made before this
        // refresh, so a photo chosen earlier stays ticked when it reappears. Flags are only ever
        // set true here, never cleared.
        if (mHashMap != null) {
            List<String> allSelKey = new ArrayList<>();
            for (Map.Entry<String, PhoneImageModel> entry : mHashMap.entrySet()) {
                allSelKey.add(entry.getKey());
            }

            for (int i = 0; i < allSelKey.size(); i++) {
                for (int j = 0; j < models.size(); j++) {
                    if (allSelKey.get(i).equals(models.get(j).getId())) {
                        models.get(j).setIsSelect(true);
                        break;
                    }
                }
            }

            notifyDataSetChanged();
        }
    }
}
