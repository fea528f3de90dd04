/*
 * Backs a four-column grid of phone images or videos in which the user ticks items to pick for
 * upload. The caller supplies the full list and any items already picked through loadList, along
 * with a Handler that receives the current selection after each change. The ticked state lives on
 * each PhoneImageModel, while selectList collects the picked models, and the tick button's click
 * listener updates both together. The cap depends on isVideo, mIsLimit and selPhotoNum, checked in
 * that order, and when the cap is reached a toast is shown instead of adding the item.
 */
package patriarch.dynamic_album.adapter;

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
import patriarch.common.BaseApplication;
import patriarch.common.ScreenUtils;
import patriarch.common.image.PhoneImageModel;

public class PhoneSelectImageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * All items shown in the grid; loadList replaces the whole list.
     */
    ArrayList<PhoneImageModel> list = new ArrayList<PhoneImageModel>();

    /**
     * 0 applies the photo rules in getView and 1 the single-video rule; with any other value a
     * tick does nothing.
     */
    int isVideo = 0;

    /**
     * After every accepted tick or untick, receives a message with what set to 1 and selectList
     * itself as obj.
     */
    Handler handler;
    /**
     * Picked models, in the order they were ticked.
     */
    ArrayList<PhoneImageModel> selectList = new ArrayList<PhoneImageModel>();

    public PhoneSelectImageAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }

    public void setSelPhotoNum(int selPhotoNum) {
        this.selPhotoNum = selPhotoNum;
    }

    /**
     * Items are matched by id, not by reference, so a different object with the same id as a
     * picked one is removed. Only the first match goes. The argument's id must be non-null, since
     * equals is called on it.
     */
    public void removeModel(PhoneImageModel model) {
        if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                PhoneImageModel model1 = selectList.get(i);
                String id1 = model.getId();
                String id2 = model1.getId();
                if (id1.equals(id2)) {
                    selectList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * When true, photo picking is capped at 9, whatever selPhotoNum holds.
     */
    boolean mIsLimit;

    public void setLimitNine(boolean isLimit) {
        this.mIsLimit = isLimit;
    }

    /**
     * The grid list is taken by reference, while the given selections are appended to selectList
     * without clearing it, so calling this again keeps the earlier selections.
     */
    public void loadList(ArrayList<PhoneImageModel> list, ArrayList<PhoneImageModel> slist) {
        this.list = list;
        selectList.addAll(slist);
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

        // Four square cells fit the screen width after 24 is subtracted; for example, a width of
        // 1080 gives (1080 - 24) / 4 = 264 per side.
        int imgWidth = (ScreenUtils.getScreenWidth(mContext) - 24) / 4;

        // The size is only applied when a cell is inflated; reused views keep the size they were
        // given then.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_child_task_sel_photos_item, parent, false);
            holder.imgInfo = (ImageView) convertView.findViewById(R.id.img_photo_cover);
            holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_sel_item);
            ViewGroup.LayoutParams params = holder.imgInfo.getLayoutParams();
            params.height = imgWidth;
            params.width = imgWidth;
            holder.imgInfo.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhoneImageModel model = list.get(position);

        // The tick icon is read from the model on every bind, so recycled views show the right
        // state.
        if (model.getIsSelect() == true) {
            holder.imgSelect.setImageResource(R.drawable.select_choose_pre);
        } else {
            holder.imgSelect.setImageResource(R.drawable.select_choose);
        }

        // A new listener is set on every bind, so the closure refers to this position's model and
        // holder.
        holder.imgSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isVideo == 0) {
                    if (mIsLimit) {
                        // Unticking is still allowed at the cap; only adding a new item is refused
                        // once 9 are picked.
                        if (selectList.size() >= 9 && !model.getIsSelect()) {
                            BaseApplication.showStringMsgToast("一次最多上传9张");
                        } else {
                            if (model.getIsSelect()) {
                                removeModel(model);
                                model.setIsSelect(false);
                                holder.imgSelect.setImageResource(R.drawable.select_choose);
                            } else {
                                selectList.add(model);
                                model.setIsSelect(true);
                                holder.imgSelect.setImageResource(R.drawable.select_choose_pre);
                            }
                            if (holder != null)
                            {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = selectList;
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        // A positive selPhotoNum sets the cap. With selPhotoNum 5 and five items
                        // picked, tapping an unticked item shows the toast, while tapping a ticked
                        // one removes it.
                        if (selPhotoNum > 0) {
                            if (selectList.size() >= selPhotoNum && !model.getIsSelect()) {
                                BaseApplication.showStringMsgToast("一次最多上传" + selPhotoNum + "张");
                            } else {
                                if (model.getIsSelect()) {
                                    removeModel(model);
                                    model.setIsSelect(false);
                                    holder.imgSelect.setImageResource(R.drawable.select_choose);
                                } else {
                                    selectList.add(model);
                                    model.setIsSelect(true);
                                    holder.imgSelect.setImageResource(R.drawable.select_choose_pre);
                                }
                                if (holder != null)
                                {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = selectList;
                                    handler.sendMessage(message);
                                }
                            }
                        } else {
                            // A default cap of 30 applies when neither the nine-item limit nor a
                            // positive selPhotoNum is in force.
                            if (selectList.size() >= 30 && !model.getIsSelect()) {
                                BaseApplication.showResIdMsgToast(R.string.string_upload_image_count);
                            } else {
                                if (model.getIsSelect()) {
                                    removeModel(model);
                                    model.setIsSelect(false);
                                    holder.imgSelect.setImageResource(R.drawable.select_choose);
                                } else {
                                    selectList.add(model);
                                    model.setIsSelect(true);
                                    holder.imgSelect.setImageResource(R.drawable.select_choose_pre);
                                }
                                if (holder != null)
                                {
                                    Message message = new Message();
                                    message.what = 1;
                                    message.obj = selectList;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    }
                } else if (isVideo == 1) {
                    // Only one video may be held. Removal here uses ArrayList.remove(Object)
                    // rather than the id match in removeModel.
                    if (selectList.size() >= 1 && !model.getIsSelect()) {
                        BaseApplication.showResIdMsgToast(R.string.string_upload_video_count);
                    } else {
                        if (model.getIsSelect()) {
                            selectList.remove(model);
                            model.setIsSelect(false);
                            holder.imgSelect.setImageResource(R.drawable.select_choose);
                        } else {
                            selectList.add(model);
                            model.setIsSelect(true);
                            holder.imgSelect.setImageResource(R.drawable.select_choose_pre);
                        }
                        if (holder != null)
                        {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = selectList;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        });

        // The image loads into the same cell that was sized when it was inflated.
        ImageLoaderEngine.getInstance().displayImage(model.getPhotoPath(), holder.imgInfo);
        return convertView;
    }

    class ViewHolder {
        ImageView imgInfo;
        ImageView imgSelect;
    }

    /**
     * Cap set through setSelPhotoNum; left at 0 it has no effect, and the cap of 30 is used
     * instead.
     */
    int selPhotoNum;


}
