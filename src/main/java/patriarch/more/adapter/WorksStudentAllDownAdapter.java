/*
 * Shows album files as a grid of covers with a video marker and an optional selection checkbox for
 * batch download. Each row's checked state comes from the static
 * AlbumFileBatchDownloadedActivity.haMap, looked up by file id. Taps go, with the holder, to the
 * OnItemClickLister so the caller can change the selection.
 */
package patriarch.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import patriarch.R;
import patriarch.common.ScreenUtils;
import patriarch.model.AlbumFileModel;
import patriarch.teachermanage.AlbumFileBatchDownloadedActivity;

/**
 * 学生作品适配
 */

public class WorksStudentAllDownAdapter extends RecyclerView.Adapter<WorksStudentAllDownAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<AlbumFileModel> workbookFileStudentModels;
    private int mWidth;
    private int isManage;
    /**
     * Sets checkbox visibility for every row and is changed through setBoolean.
     */
    private boolean isCheack = false;
    private OnItemClickLister clickLister = null;

    public WorksStudentAllDownAdapter(Context mContext) {
        this.mContext = mContext;
        workbookFileStudentModels = new ArrayList<>();
        mWidth = (ScreenUtils.getScreenWidth(mContext) - 40) / 3;
    }

    public void addModels(ArrayList<AlbumFileModel> list) {
        workbookFileStudentModels.clear();
        workbookFileStudentModels.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh any rows, so the new visibility appears only on the next bind. Callers need
     * to notify the adapter.
     */
    public void setBoolean(boolean cheack) {
        isCheack = cheack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.works_fragment_down_student_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AlbumFileModel fileModel = workbookFileStudentModels.get(position);

        if (fileModel != null) {
            Glide.with(holder.itemView.getContext()).load(fileModel.getThumbnail())
                    .placeholder(R.drawable.shape_loading_file)
                    .error(R.drawable.shape_loading_file)
                    .into(holder.mImgWorksCover);

            holder.isSelect.setVisibility(isCheack ? View.VISIBLE : View.GONE);
            // A box is checked exactly when haMap holds this file's id, so the selection survives
            // recycling as long as the map is kept current.
            holder.isSelect.setChecked(AlbumFileBatchDownloadedActivity.haMap.containsKey(fileModel.getId()));

            // A path containing ".mp4" counts as a video, so filePath must be non-null.
            if (fileModel.getFilePath().contains(".mp4")) {
                holder.mIsVideo.setVisibility(View.VISIBLE);
            } else {
                holder.mIsVideo.setVisibility(View.GONE);
            }


            holder.mImgWorksCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickLister != null) {
                        // Passes the holder so the listener can toggle isSelect, which is public
                        // and therefore reachable from the listener.
                        clickLister.onItem(holder, fileModel);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return workbookFileStudentModels != null ? workbookFileStudentModels.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setIsManage(int isManage) {
        this.isManage = isManage;
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgWorksCover;
        ImageView mIsVideo;
        public CheckBox isSelect;

        ViewHolder(View view) {
            super(view);
            mImgWorksCover = (ImageView) view.findViewById(R.id.img_works_cover);
            mIsVideo = (ImageView) view.findViewById(R.id.img_works_video_play);
            isSelect = (CheckBox) view.findViewById(R.id.is_select);

        }
    }


    public interface OnItemClickLister {
        void onItem(ViewHolder holder, AlbumFileModel albumFileModel);
    }

}
