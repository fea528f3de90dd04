/*
 * Shows local files as tiles, with a camera tile, optional selection checkboxes and video
 * durations, and reports taps through one listener. A FileModel with file type 3 is the camera
 * tile, and type 1 is a video. Selection state lives on each FileModel. lintCheck flips it and
 * sends the CHANGE_CHECK payload, so the payload overload of onBindViewHolder redraws only the
 * check icon instead of rebinding the whole tile.
 */
package com.eldevio.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.common.utils.DateUtils;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LocalFileAdapter
 * @Description: 本地文件
 */

public class LocalFileAdapter extends BaseAdapter<FileModel, LocalFileAdapter.ViewHolder> {

    /**
     * Payload passed to notifyItemChanged by lintCheck and matched in onBindViewHolder to update
     * only the check icon.
     */
    private static final String CHANGE_CHECK = "CHANGE_CHECK";

    private onItemCheckListener itemCheckListener;

    /**
     * Defaults to false, so the adapter is in multi-select mode until setSelOne(true) is called.
     */
    private boolean isSelOne; // 是否单选 true 单选（不显示多选框） false 多选

    /**
     * Starts true, so getFileMds treats the first item as the camera tile.
     */
    private boolean isShowCameraBtn = true; // 是否显示 拍照

    public LocalFileAdapter(Context context) {
        super(context);
    }

    public void setSelOne(boolean selOne) {
        isSelOne = selOne;
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_local_file_item, parent, false));
    }

    /**
     * @Description 获取所有文件（显示拍照时去掉第一项拍照）
     */
    public ArrayList<FileModel> getFileMds() {
        // Example: with items [camera, a, b] the result is [a, b]. With zero or one item it stays
        // empty, since a lone item is taken to be the camera tile.
        ArrayList<FileModel> fileMds = new ArrayList<>();

        if (isShowCameraBtn) {
            if (mds != null && mds.size() > 1) {
                fileMds.addAll(mds);
                fileMds.remove(0);
            }
        } else {
            // Without the camera tile, the adapter's own list is returned as it is.
            fileMds = getMds();
        }

        return fileMds;
    }

    @Override
    protected void onBindDataViewHolder(final ViewHolder holder, final int position, final FileModel fileModel) {

        // Type 3 is the camera tile: it shows the camera view and no checkbox, and skips the image
        // and duration below.
        if (fileModel.getFileType() == 3) {
            holder.reShowCamera.setVisibility(View.VISIBLE);
            holder.mReCheck.setVisibility(View.GONE);
        } else {
            holder.mReCheck.setVisibility(View.VISIBLE);
            holder.reShowCamera.setVisibility(View.GONE);

            // 展示图片
            ImageLoaderEngine.getInstance().displayImage(fileModel.getThumbnail(), holder.mImgFileCover);
            // In single-select mode, the checkbox made visible above is hidden again and no check
            // listener is set.
            if (!isSelOne) { // 多选
                holder.mReCheck.setVisibility(View.VISIBLE);

                if (fileModel.getSelect())
                    holder.mImgCheck.setImageResource(R.drawable.icon_check_sel);
                else
                    holder.mImgCheck.setImageResource(R.drawable.icon_check);

                if (itemCheckListener != null)
                    holder.mReCheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemCheckListener.itemCheck(fileModel, position);
                        }
                    });
            } else { // 单选
                holder.mReCheck.setVisibility(View.GONE);
            }

            // 视频类型
            if (fileModel.getFileType() == 1) {
                // Video duration is stored in milliseconds and divided down to whole seconds
                // before formatting, so 65400 becomes 65.
                String time = DateUtils.cal((int) (fileModel.getVideoTime() / 1000));
                holder.mTxtVideoTime.setText(time);
            } else {
                // Cleared for other types so a recycled video tile does not keep its old duration.
                holder.mTxtVideoTime.setText("");
            }
        }

        if (itemCheckListener != null) {
            holder.reWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the camera tile are skipped here; they go through reShowCamera
                    // instead.
                    if (fileModel.getFileType() == 3)
                        return;

                    itemCheckListener.itemPreviewClick(fileModel, position);
                }
            });

            // 照相
            holder.reShowCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemCheckListener.itemShowClick();
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View view;

        private RelativeLayout reShowCamera;

        private RelativeLayout reWidget;

        private ImageView mImgFileCover;

        private RelativeLayout mReCheck;

        private ImageView mImgCheck;

        private TextView mTxtVideoTime;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView;
            reShowCamera = view.findViewById(R.id.re_show_camera);
            mImgFileCover = view.findViewById(R.id.img_file_cover);
            mImgCheck = view.findViewById(R.id.img_check);
            mReCheck = view.findViewById(R.id.re_check);
            mTxtVideoTime = view.findViewById(R.id.txt_video_time);
            reWidget = view.findViewById(R.id.r_widget);
        }
    }

    /**
     * Decodes a frame from the file at path through getFrameAtTime() with no time given, which
     * lets the retriever pick a representative frame. setDataSource throws if the path cannot be
     * opened.
     */
    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(path);
        return media.getFrameAtTime();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update: only the check icon is redrawn from the
        // model's current selection, and payloads other than CHANGE_CHECK change nothing.
        if (payloads.size() > 0) {
            FileModel model = getMds().get(position);
            for (Object payload : payloads) {
                if (payload instanceof String && CHANGE_CHECK.equals(payload + "")) {
                    if (model.getSelect())
                        holder.mImgCheck.setImageResource(R.drawable.icon_check_sel);
                    else
                        holder.mImgCheck.setImageResource(R.drawable.icon_check);
                }
            }
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * @Description 设置 选中、取消
     */
    public void lintCheck(FileModel fileModel, int position) {
        if (fileModel == null)
            return;

        // Toggles the selection: a selected item is cleared and any other becomes selected. Each
        // case notifies with CHANGE_CHECK so only the icon is redrawn.
        if (fileModel.getSelect()) {
            fileModel.setSelect(false);
            notifyItemChanged(position, CHANGE_CHECK);
        } else {
            if (!fileModel.getSelect()) {
                fileModel.setSelect(true);
                notifyItemChanged(position, CHANGE_CHECK);
            }
        }
    }

    /**
     * Finds the first item whose fileId matches and passes it, with its index, to the listener's
     * itemCheck, which decides whether to toggle. Nothing happens if there is no listener, the id
     * is empty or the list is empty.
     */
    public void lintCheck(String fileId) {
        if (TextUtils.isEmpty(fileId))
            return;

        ArrayList<FileModel> fileModels = getMds();
        if (fileModels == null || fileModels.size() == 0)
            return;

        for (int i = 0; i < fileModels.size(); i++) {
            FileModel fileModel = fileModels.get(i);
            if (!TextUtils.isEmpty(fileModel.getFileId())) {
                if (fileModel.getFileId().equals(fileId)) {
                    if (itemCheckListener != null)
                        itemCheckListener.itemCheck(fileModel, i);
                    break;
                }
            }
        }
    }

    public void setItemCheckListener(onItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    /**
     * itemCheck fires for the checkbox, itemShowClick for the camera tile, and itemPreviewClick
     * for taps on any other tile.
     */
    public interface onItemCheckListener {
        void itemCheck(FileModel fileModel, int position);

        void itemShowClick();

        void itemPreviewClick(FileModel fileModel, int position);
    }
}
