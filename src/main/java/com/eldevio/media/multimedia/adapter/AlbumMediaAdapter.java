/*
 * Shows MediaStore cursor rows as a grid of media thumbnails, with an optional camera cell first,
 * and toggles which files are chosen in a shared SelectedItemCollection. Each media row is turned
 * into a FileModel read from the cursor columns, and selection is matched by that model's file id.
 * A tap on the check area goes through the private updateSelectedItem, which applies the count
 * limit, the file-exists check and the video size limit, then asks RecyclerView for a partial
 * rebind with the FLAG_CHANGE_CHECK payload. That partial bind rebuilds the FileModel and
 * refreshes only the check icon and the size warning, leaving the thumbnail alone. Cover taps,
 * camera-cell taps and every check refresh are reported through onItemCheckListener.
 */
package com.eldevio.media.multimedia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.GlobalCommonVariable;
import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.media.R;
import com.eldevio.media.multimedia.loader.SelectedItemCollection;
import com.eldevio.media.shoot.utils.DoubleUtil;

import java.io.File;
import java.util.List;

/**
 * Title: AlbumMediaAdapter
 * Description: 文件列表适配器
 */
public class AlbumMediaAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {

    /**
     * Used to build the size-limit dialog and the count-limit toasts.
     */
    private Context context;
    /**
     * Read once in the constructor, so the show/hide rule in the full bind does not see later
     * changes to the collection's limit; the tap path reads the limit from the collection each
     * time.
     */
    private final int selFileMaxNum;// 最多选取的文件数量
    /**
     * Payload for partial rebinds; the payload overload of onBindViewHolder reacts only to this
     * exact string.
     */
    private static final String FLAG_CHANGE_CHECK = "FLAG_CHANGE_CHECK";
    /**
     * A row whose _ID reads as "-1" gets VIEW_TYPE_CAPTURE; every other row gets VIEW_TYPE_MEDIA.
     */
    private static final int VIEW_TYPE_CAPTURE = 0x01;
    private static final int VIEW_TYPE_MEDIA = 0x02;
    private onItemCheckListener itemCheckListener;
    /**
     * Shared with the caller; this adapter reads and changes its list directly.
     */
    private SelectedItemCollection selectedItemCollection;
    // 不小于最多选取数量时隐藏选中按钮
    private int setSetSelNum = 0;

    /**
     * Starts with no cursor. The collection must not be null, since its limit is read right away.
     */
    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedItemCollection) {
        super(null);
        this.context = context;
        this.selectedItemCollection = selectedItemCollection;
        selFileMaxNum = selectedItemCollection.getSelFileMaxNum();
    }

    /**
     * 设置item 点击事件监听器
     *
     * @param itemCheckListener
     */
    public void setItemCheckListener(onItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    /**
     * When num is at least the maximum selection count, later full binds hide the check area.
     * Example: with a maximum of 9, num 9 hides it and num 8 shows it.
     */
    public void setSetSetSelNum(int num) {
        this.setSetSelNum = num;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own layout.
        if (viewType == VIEW_TYPE_CAPTURE) {
            return new ShowCameraViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycler_show_camera_item, parent, false));
        } else if (viewType == VIEW_TYPE_MEDIA) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.recycler_local_file_item, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With payloads only the check state is refreshed; with none, the base class does the full
        // bind.
        if (payloads.size() > 0) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    if (((String) payload).equals(FLAG_CHANGE_CHECK)) {
                        if (holder instanceof ViewHolder) {
                            Cursor cursor = getCursor();
                            // Moves the shared cursor to this row so the FileModel built below
                            // describes the item being refreshed.
                            cursor.moveToPosition(position);
                            FileModel fileModel = new FileModel();
                            fileModel.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
                            fileModel.setFileId(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                            // MEDIA_TYPE_VIDEO maps to fileType 1 and anything else to 0; the rest
                            // of the adapter tests fileType == 1 for video.
                            fileModel.setFileType((cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) ? 1 : 0);
                            fileModel.setFilePath("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            fileModel.setThumbnail("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                            fileModel.setVideoTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));// 持续时间
                            fileModel.setFileLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE)));// 文件大小
                            fileModel.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)));// 文件宽度
                            fileModel.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)));// 文件高度
                            ViewHolder viewHolder = (ViewHolder) holder;
                            setCheckStatus(fileModel, viewHolder);
                        }
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, int position) {
        if (holder instanceof ViewHolder) {
            final FileModel fileModel = new FileModel();
            fileModel.setFileId(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
            fileModel.setFileType(((cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) ? 1 : 0));
            fileModel.setFileName(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            fileModel.setFilePath("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            fileModel.setThumbnail("file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            fileModel.setVideoTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)));// 持续时间
            fileModel.setFileLength(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE)));// 文件大小
            fileModel.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH)));// 文件宽度
            fileModel.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT)));// 文件高度
            final ViewHolder viewHolder = (ViewHolder) holder;
            // The thumbnail is the media file itself, since the thumbnail is set to the same path
            // as the file.
            ImageLoaderEngine.getInstance().displayImage(fileModel.getThumbnail(), viewHolder.mImgFileCover, true);
            //超过视频最大限制时显示的提示
            viewHolder.tvShowMaxFile.setText("原视频超过" + DoubleUtil.getFileSize(GlobalCommonVariable.getInstance().getVideoMaxSize() / 1024.0) + "G");
            if (fileModel.getFileType() == 1) {
                // Duration is stored in milliseconds. For example, 95000 ms becomes 95 seconds
                // before it is formatted.
                String videoTime = DateUtils.cal((int) (fileModel.getVideoTime() / 1000));
                viewHolder.mTxtVideoTime.setText(videoTime);
            } else {
                viewHolder.mTxtVideoTime.setText("");
            }
            // Example: with a maximum of 9 and setSetSelNum(9), 9 <= 9, so the check area is
            // hidden.
            if (selFileMaxNum <= setSetSelNum) {
                viewHolder.mReCheck.setVisibility(View.GONE);
            } else {
                viewHolder.mReCheck.setVisibility(View.VISIBLE);
                // Hidden check areas skip setCheckStatus, so they fire no itemCheckEvent.
                setCheckStatus(fileModel, viewHolder);
            }
            viewHolder.mReCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This position counts the camera cell when one is present.
                    updateSelectedItem(viewHolder, fileModel, position);
                }
            });
            viewHolder.mImgFileCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCheckListener != null) {
                        itemCheckListener.itemPreviewClick(fileModel, position);
                    }
                }
            });
        } else if (holder instanceof ShowCameraViewHolder) {
            // The camera click handler is attached only if a listener was set before this bind.
            if (itemCheckListener != null) {
                ShowCameraViewHolder showCameraViewHolder = (ShowCameraViewHolder) holder;
                showCameraViewHolder.rWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemCheckListener.itemShowCameraClick();
                    }
                });
            }
        }
    }

    /**
     * 设置选中状态
     *
     * @param fileModel
     * @param viewHolder
     */
    private void setCheckStatus(FileModel fileModel, ViewHolder viewHolder) {
        // 更新状态显示
        if (selectedItemCollection.isSelected(fileModel)) {
            // The icon reflects whether the collection holds an item with the same file id.
            viewHolder.mImgCheck.setImageResource(R.drawable.m_icon_selected);
        } else {
            viewHolder.mImgCheck.setImageResource(R.drawable.m_icon_default);
        }
        //判读视频是否超过最大限制
        if (fileModel.getFileLength() > GlobalCommonVariable.getInstance().getVideoMaxSize() * 1024 * 1024L && fileModel.getFileType() == 1) {
            // The warning shows only for videos whose MediaStore SIZE, in bytes, is above the
            // configured limit times 1024*1024; images never show it.
            viewHolder.tvShowMaxFile.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvShowMaxFile.setVisibility(View.GONE);
        }
        if (itemCheckListener != null) {
            // Fires on every check refresh, whether from a full bind or a payload rebind.
            itemCheckListener.itemCheckEvent();
        }
    }

    /**
     * 根据用户手动处理
     *
     * @param fileModel 当前操作情况文件对象
     */
    public void updateSelectedItem(FileModel fileModel) {
        // 如果选中项中已经有当前项对象 则 直移除，否则：添加当前文件对象
        if (selectedItemCollection.isSelected(fileModel)) {
            // Unlike the tap path, this public toggle applies no count or size limit. Adding still
            // needs the file to exist; a missing file changes nothing and triggers no refresh.
            selectedItemCollection.remove(fileModel);
            // A range refresh with the payload makes items rebind their check state, not their
            // thumbnails.
            notifyItemRangeChanged(1, getItemCount(), FLAG_CHANGE_CHECK);
        } else {
            File file = new File(fileModel.getFilePath().replace("file://", ""));
            if (file.exists()) {
                selectedItemCollection.add(fileModel);
                notifyItemRangeChanged(1, getItemCount(), FLAG_CHANGE_CHECK);
            }
        }
    }

    /**
     * 根据用户手动处理视频的情况下，再次添加选取的对象，如果不超过Selected
     * 设置 check 状态图标
     *
     * @param viewHolder
     * @param fileModel
     * @param position
     */
    private void updateSelectedItem(ViewHolder viewHolder, FileModel fileModel, int position) {
        // 如果选中项中已经有当前项对象 则 直移除，否则：添加当前文件对象
        if (selectedItemCollection.isSelected(fileModel)) {
            // Removing always succeeds, whatever the limits.
            selectedItemCollection.remove(fileModel);
            notifyItemChanged(position, FLAG_CHANGE_CHECK);
        } else {
            //限制选择数量
            if (selectedItemCollection.count() < selectedItemCollection.getSelFileMaxNum()) {
                // The count is checked before the file and size checks, so at the limit the user
                // only sees a toast.
                File file = new File(fileModel.getFilePath().replace("file://", ""));
                // If the file no longer exists, the tap does nothing.
                if (file.exists()) {
                    //判读视频是否超过最大限制,给出弹窗
                    if (fileModel.getFileLength() > GlobalCommonVariable.getInstance().getVideoMaxSize() * 1024 * 1024L && fileModel.getFileType() == 1) {
                        // For an oversize video, the dialog is shown and the warning forced
                        // visible. The selection is not changed and no refresh is asked for.
                        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("无法选中")
                                .setMessage("单个视频最大不能超过" + DoubleUtil.getFileSize(GlobalCommonVariable.getInstance().getVideoMaxSize() / 1024.0) + "G")
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        alertDialog.show();
                        viewHolder.tvShowMaxFile.setVisibility(View.VISIBLE);
                        return;
                    }
                    viewHolder.tvShowMaxFile.setVisibility(View.GONE);
                    selectedItemCollection.add(fileModel);
                    // Rebinds only this item's check state.
                    notifyItemChanged(position, FLAG_CHANGE_CHECK);
                }
            } else {
                // At the limit, the toast wording follows the selection type; values other than 0,
                // 1 and 2 show no message.
                int selFileType = selectedItemCollection.getSelFileType();
                int selMaxNum = selectedItemCollection.getSelFileMaxNum();
                String prompt = "";
                // 0: 图片和视频
                if (selFileType == 0) {
                    prompt = "最多选取" + selMaxNum + "个照片或视频";
                    ToastUtils.longToastMessage(context, prompt);
                }
                // 1: 只是图片
                if (selFileType == 1) {
                    prompt = "最多选取" + selMaxNum + "个照片";
                    ToastUtils.longToastMessage(context, prompt);
                }
                // 2: 只是视频
                if (selFileType == 2) {
                    prompt = "最多选取" + selMaxNum + "个视频";
                    ToastUtils.longToastMessage(context, prompt);
                }
            }
        }
    }


    @Override
    protected int getItemViewType(int position, Cursor cursor) {
        // The capture row from AlbumMediaLoader has _ID -1, which reads as the string "-1" here.
        String _id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        return _id.equals("-1") ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    /**
     * Views of one media cell; the adapter reads its fields directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        private ImageView mImgFileCover;
        private ImageView mImgCheck; // 选中图标
        private RelativeLayout mReCheck; // 选中背景和点击区域
        private TextView mTxtVideoTime; // 视频播放时间
        /**
         * Oversize-video warning. Its text is set on full bind; its visibility is set by
         * setCheckStatus and the tap path.
         */
        private TextView tvShowMaxFile;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mImgFileCover = this.view.findViewById(R.id.img_file_cover);
            mImgCheck = this.view.findViewById(R.id.img_check);
            mReCheck = this.view.findViewById(R.id.re_check);
            mTxtVideoTime = this.view.findViewById(R.id.txt_video_time);
            tvShowMaxFile = this.view.findViewById(R.id.tvShowMaxFile);
        }

    }

    /**
     * Camera cell; only its r_widget area takes clicks.
     */
    static class ShowCameraViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rWidget;

        ShowCameraViewHolder(View view) {
            super(view);
            rWidget = (RelativeLayout) view.findViewById(R.id.r_widget);
        }
    }

    /**
     * Callbacks to the hosting screen; each one is called only when a listener has been set.
     */
    public interface onItemCheckListener {
        /**
         * 每次设置 check 状态的时候回调
         */
        void itemCheckEvent();

        /**
         * 图片点击查看
         *
         * @param fileModel 数据对象
         * @param position  点击的位置
         */
        void itemPreviewClick(FileModel fileModel, int position);

        /**
         * 当点击cell进入相机
         */
        void itemShowCameraClick();
    }

}
