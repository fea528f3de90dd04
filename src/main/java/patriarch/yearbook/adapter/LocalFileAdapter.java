/*
 * Shows rows from a MediaStore cursor as a grid, where a row whose _ID is "-1" becomes a camera
 * tile and every other row becomes a media tile. Binding a media row reads its columns into a
 * YearbookFileModel, loads the thumbnail, shows any video duration, and marks the check icon when
 * the shared SelectedLocalFileCollection holds the item. Tapping the check area toggles the
 * selection within the collection's maximum and only for files that exist on disk. It then redraws
 * just that row's icon through the FLAG_CHANGE_CHECK payload and posts an EventBus event. Check
 * areas are hidden when the maximum allowed at construction is one or less.
 */
package patriarch.yearbook.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.multimedia.adapter.RecyclerViewCursorAdapter;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import patriarch.R;
import patriarch.yearbook.mvp.SelectedLocalFileCollection;
import patriarch.yearbook.mvp.YbEventModel;
import patriarch.yearbook.mvp.model.YearbookFileModel;

/**
 * 文件适配器
 */
public class LocalFileAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {
    /**
     * The view type is chosen per row by getItemViewType and then used by onCreateViewHolder.
     */
    private static final int VIEW_TYPE_CAPTURE = 0x01;
    private static final int VIEW_TYPE_MEDIA = 0x02;
    /**
     * This payload is passed to notifyItemChanged so that the partial bind redraws only the check
     * icon, not the thumbnail.
     */
    private static final String FLAG_CHANGE_CHECK = "FLAG_CHANGE_CHECK";
    private Context context;
    private onItemCheckListener itemCheckListener;
    //用于存放已选中的文件
    private SelectedLocalFileCollection selectedItemCollection;
    /**
     * This value is copied once from the collection and only decides whether check areas are
     * shown. updateSelectedItem reads the live maximum from the collection instead.
     */
    private final int selFileMaxNum;

    public void setItemCheckListener(onItemCheckListener listener) {
        itemCheckListener = listener;
    }

    //item已选择监听器
    public interface onItemCheckListener {
        void itemPreviewClick(YearbookFileModel model, int position);

        void itemShowCameraClick();
    }

    public LocalFileAdapter(Context context, SelectedLocalFileCollection collection) {
        super(null);
        this.context = context;
        this.selectedItemCollection = collection;
        this.selFileMaxNum = collection.getSelFileMaxNum();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload means a partial update. Each FLAG_CHANGE_CHECK entry rebuilds the
        // row's model from the cursor, because isSelected needs a model rather than a position. An
        // empty payload list falls back to the base adapter's full bind.
        if (payloads.size() > 0) {
            for (Object flag : payloads) {
                if (flag instanceof String && ((String) flag).equals(FLAG_CHANGE_CHECK)) { //只更新勾选框状态
                    if (holder instanceof ViewHolder) {
                        final Cursor cursor = getCursor();
                        // The cursor is shared by all rows, so it must be moved to this row before
                        // any column is read.
                        cursor.moveToPosition(position);
                        final YearbookFileModel fileModel = new YearbookFileModel();
                        fileModel.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                        fileModel.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        // isVideo is 1 when the media type is video and 0 for anything else,
                        // including images.
                        fileModel.setIsVideo(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 1 : 0);
                        fileModel.setLocal(true);
                        fileModel.setFilePath("file://" + cursor.getString(cursor.getColumnIndex("_data")));
                        fileModel.setThumbnail("file://" + cursor.getString(cursor.getColumnIndex("_data")));
                        fileModel.setVideoTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
                        fileModel.setFileWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
                        fileModel.setFileHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                        ViewHolder viewHolder = (ViewHolder) holder;
                        setCheckStatus(fileModel, viewHolder);
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Different types of views are included :
     * <ul>
     * <li>{@link LocalFileAdapter#VIEW_TYPE_CAPTURE}</li>
     * <li>{@link LocalFileAdapter#VIEW_TYPE_MEDIA}</li>
     * </ul>
     *
     * @param viewHolder 具体的ViewHolder
     * @param cursor     游标,包含item的数据
     * @param position   itemPosition
     */
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor, int position) {
        // This is the full bind for a media row: it rebuilds the model from the cursor's current
        // row and refreshes every view.
        if (viewHolder instanceof ViewHolder) {
            final YearbookFileModel fileModel = new YearbookFileModel();
            fileModel.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            fileModel.setIsVideo(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? 1 : 0);
            fileModel.setLocal(true);
            fileModel.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            fileModel.setFilePath("file://" + cursor.getString(cursor.getColumnIndex("_data")));
            fileModel.setThumbnail("file://" + cursor.getString(cursor.getColumnIndex("_data")));
            fileModel.setVideoTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));
            fileModel.setFileWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
            fileModel.setFileHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
            ImageLoaderEngine.getInstance().displayImage(fileModel.getThumbnail(), ((ViewHolder) viewHolder).mImgFileCover, true);
            if (fileModel.getIsVideo() == 1) {
                //视频时长，毫秒转秒
                String videoTime = DateUtils.cal((int) (fileModel.getVideoTime() / 1000));
                ((ViewHolder) viewHolder).mTxtVideoTime.setText(videoTime);
            } else {
                ((ViewHolder) viewHolder).mTxtVideoTime.setText("");
            }
            //是否可以多选，根据限制数量来做相应展示
            if (selFileMaxNum <= 1) { //不可多选，隐藏勾选框
                ((ViewHolder) viewHolder).mReCheck.setVisibility(View.GONE);
            } else {
                ((ViewHolder) viewHolder).mReCheck.setVisibility(View.VISIBLE);
                setCheckStatus(fileModel, (ViewHolder) viewHolder);
            }
            //选择按钮监听
            ((ViewHolder) viewHolder).mReCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateSelectedItem(fileModel, position);
                }
            });
        } else if (viewHolder instanceof ShowCameraViewHolder) {
            // The camera tile is clickable only if a listener was set before this row was bound.
            if (itemCheckListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemCheckListener.itemShowCameraClick();
                    }
                });
            }
        }
    }


    static class ShowCameraViewHolder extends RecyclerView.ViewHolder {
        ShowCameraViewHolder(View view) {
            super(view);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final ImageView mImgFileCover;
        private final TextView mTxtVideoTime;
        private final RelativeLayout mReCheck; //ImgCheck的容器
        private final ImageView mImgCheck;
        private RelativeLayout reWidget;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mImgFileCover = view.findViewById(R.id.img_file_cover);
            mImgCheck = view.findViewById(R.id.img_check);
            mReCheck = view.findViewById(R.id.re_check);
            mTxtVideoTime = view.findViewById(R.id.txt_video_time);
            reWidget = view.findViewById(R.id.r_widget);
        }
    }

    /**
     * 执行更新状态操作
     */
    private void updateSelectedItem(YearbookFileModel item, int position) {
        //已选就移除
        if (selectedItemCollection.isSelected(item)) {
            // Deselecting redraws the check icon and posts the item's id with
            // REMOVE_PRELIMINARY_SELECTION.
            selectedItemCollection.remove(item);
            notifyItemChanged(position, FLAG_CHANGE_CHECK);
            EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.REMOVE_PRELIMINARY_SELECTION, item.getId()));
        } else {
            //可选,判断上限
            if (selectedItemCollection.count() < selectedItemCollection.getSelFileMaxNum()) { //没超上限
                //判断文件在设备上是否存在，若存在允许被选中
                File existsFile = new File(item.getFilePath().replace("file://", ""));
                if (existsFile.exists()) {
                    selectedItemCollection.add(item);
                    notifyItemChanged(position, FLAG_CHANGE_CHECK);
                    EventBus.getDefault().post(new YbEventModel(YbEventModel.ybEventType.ADD_PRELIMINARY_SELECTION, item));
                }
            } else {//超过多选的最大限制了
                // selType 0, 1 and 2 each pick a message. Any other value shows no toast.
                int selType = selectedItemCollection.getSelFileType();
                int max = selectedItemCollection.getSelFileMaxNum();
                if (selType == 0) {
                    ToastUtils.longToastMessage(context, "最多选取" + max + "个照片或视频");
                }
                if (selType == 1) {
                    ToastUtils.longToastMessage(context, "最多选取" + max + "个照片");
                }
                if (selType == 2) {
                    ToastUtils.longToastMessage(context, "最多选取" + max + "个视频");
                }
            }
        }
    }

    /**
     * 设置checkbox的状态
     */
    private void setCheckStatus(YearbookFileModel fileModel, ViewHolder holder) {
        // The icon depends only on whether the collection currently holds this model.
        if (selectedItemCollection.isSelected(fileModel)) {
            holder.mImgCheck.setImageResource(R.drawable.icon_choose_pre);
        } else {
            holder.mImgCheck.setImageResource(R.drawable.icon_choose);
        }
    }

    @Override
    protected int getItemViewType(int position, Cursor cursor) {
        // The "-1" id marks the camera row. Every other id is treated as media.
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        if (id.equals("-1")) {
            return VIEW_TYPE_CAPTURE;
        }
        return VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAPTURE) {
            return new ShowCameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_show_camera_item, parent, false));
        } else if (viewType == VIEW_TYPE_MEDIA) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_local_file_item, parent, false));
        }
        // Only the two view types produced by getItemViewType reach this method. Any other value
        // returns null.
        return null;
    }

    /**
     * Converts milliseconds to whole minutes, rounding down. For example, 125000 gives "2", and 0
     * gives an empty string.
     */
    private String getTimeUnit(long origin) {
        if (origin == 0) {
            return "";
        }
        long min = origin / 1000 / 60;
        return min + "";
    }

}
