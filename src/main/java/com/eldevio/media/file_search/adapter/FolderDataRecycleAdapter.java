package com.eldevio.media.file_search.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.media.R;
import com.eldevio.media.file_search.ItemClickListener;
import com.eldevio.media.file_search.utils.FileUtil;

import java.util.ArrayList;

/**
 * One row per found file: type icon, name, size and date, and its check state. A tap hands the
 * file to the listener, which decides on the selection.
 */
public class FolderDataRecycleAdapter extends RecyclerView.Adapter<FolderDataRecycleAdapter.ViewHolder> {
    private Activity mActivity;
    private ArrayList<FileModel> fileModels;
    private ItemClickListener itemClickListener;

    public FolderDataRecycleAdapter(Activity activity, ArrayList<FileModel> fileModels) {
        this.mActivity = activity;
        this.fileModels = fileModels;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Shows the check state of the file at this path. */
    public void changeItemCheck(String filePath, boolean isCheck) {
        for (int index = 0; index < fileModels.size(); index++) {
            FileModel fileModel = fileModels.get(index);
            if (filePath.equals(fileModel.getFilePath())) {
                fileModel.setSelect(isCheck);
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.recycler_folder_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FileModel model = fileModels.get(position);
        holder.mTvFileName.setText(model.getFileName());
        String info = FileUtil.FormetFileSize(model.getFileLength());
        if (!TextUtils.isEmpty(model.getShootDate())) {
            info = info + "  " + model.getShootDate();
        }
        holder.mTvFileInfo.setText(info);
        holder.mImgFileIcon.setImageResource(getFileIcon(model.getFilePath()));
        holder.mImgCheck.setImageResource(model.getSelect() ? R.drawable.icon_choose_pre : R.drawable.icon_choose);
        holder.itemView.setOnClickListener(v -> { if (itemClickListener != null) itemClickListener.itemClickCallBack(model); });
    }

    private int getFileIcon(String filePath) {
        String path = filePath == null ? "" : filePath.toLowerCase();
        if (path.endsWith(".mp3")) {
            return R.drawable.m_icon_blue_music;
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            return R.drawable.m_icon_blue_word;
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            return R.drawable.m_icon_blue_xls;
        } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            return R.drawable.m_icon_blue_ppt;
        } else if (path.endsWith(".pdf") || path.endsWith(".pdfx")) {
            return R.drawable.m_icon_blue_pdf;
        }
        return R.drawable.m_icon_blue_txt;
    }

    @Override
    public int getItemCount() {
        return fileModels == null ? 0 : fileModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgFileIcon;
        TextView mTvFileName;
        TextView mTvFileInfo;
        ImageView mImgCheck;

        ViewHolder(View itemView) {
            super(itemView);
            mImgFileIcon = itemView.findViewById(R.id.img_file_icon);
            mTvFileName = itemView.findViewById(R.id.tv_file_name);
            mTvFileInfo = itemView.findViewById(R.id.tv_file_info);
            mImgCheck = itemView.findViewById(R.id.img_check);
        }
    }
}
