/*
 * Grid adapter for the preliminary selection of yearbook files. Items with fileType 2 appear as a
 * placeholder cell whose click goes to OnYbMakePreliminaryListener. Other items load their photo,
 * show their selected state, start a "FROM_PRELIMINARY" drag on long press and open
 * YbPreviewImgActivity on click. The CHANGE_FLAG_P_SEL payload refreshes only the selected state.
 * delItem and changeItem find items by a non-empty fileId.
 */
package patriarch.yearbook.adapter;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.yearbook.mvp.model.YBFileModel;
import patriarch.yearbook.ui.ImageDragShadowBuilder;
import patriarch.yearbook.ui.YbPreviewImgActivity;

/**
 * 年册制作初选适配器
 */

public class YBMakePreliminaryAdapter extends BaseAdapter<YBFileModel, YBMakePreliminaryAdapter.ViewHolder> {

    /**
     * onBindViewHolder answers this payload by updating only the cell's selected state from the
     * model's isSel.
     */
    private final static String CHANGE_FLAG_P_SEL = "change_flag_p_sel";
    private final ConstraintSet constraintSet;
    private OnYbMakePreliminaryListener onYbMakePreliminaryListener;
    private int orientation;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public YBMakePreliminaryAdapter(Context mContext) {
        super(mContext);
        constraintSet = new ConstraintSet();
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_y_b_preliminary_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // When matching payloads arrive, the photo and listeners stay as they are, and only
        // setSelected is called.
        if (payloads.size() > 0) {
            YBFileModel fileModel = mds.get(position);
            for (Object obj : payloads) {
                if (obj instanceof String && ((String) obj).equals(CHANGE_FLAG_P_SEL)) {
                        holder.cWidget.setSelected(fileModel.isSel());
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    protected void onBindDataViewHolder(YBMakePreliminaryAdapter.ViewHolder holder, int position, YBFileModel fileModel) {
        int fileType = fileModel.getFileType();
        // fileType 1 shows the play icon, and every other type hides it.
        holder.mImgVideoPlay.setVisibility(fileType == 1 ? View.VISIBLE : View.GONE);
        if (fileType == 2) {
            // Holders are recycled, so selection, tag and both listeners are cleared here.
            // Otherwise a placeholder cell would keep the drag and preview handlers of the photo
            // item shown before it.
            holder.mImgFileCover.setImageResource(R.drawable.shape_y_b_make_p_file_bg);
            holder.cWidget.setSelected(false);
            holder.cWidget.setTag(null);
            holder.cWidget.setOnLongClickListener(null);
            holder.cWidget.setOnClickListener(null);
            // The click is wired only if the listener was set before this bind. Setting it later
            // affects only cells bound after that.
            if (null != onYbMakePreliminaryListener) {
                holder.cWidget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onYbMakePreliminaryListener.preliminaryFile(v);
                    }
                });
            }
        } else {
            ImageLoaderEngine.getInstance()
                    .displayFilletFitCenterImage(fileModel.getPhotoPath(), holder.mImgFileCover, false
                            , 2);
            holder.cWidget.setSelected(fileModel.isSel());
            //拖动监听
            holder.cWidget.setTag(fileModel);
            holder.cWidget.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 开始拖动
                    ClipData dragData = new ClipData(ClipData.newPlainText("FROM_PRELIMINARY", ""));
                    v.startDrag(dragData, new ImageDragShadowBuilder(v), v, 0);
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                    return false;
                }
            });

            holder.cWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //初选的点击预览
                    ArrayList<YBFileModel> previewSet = new ArrayList<>(mds);
                    //移除第一项
                    YBFileModel templateModel = previewSet.get(0);
                    previewSet.remove(templateModel);
                    mContext.startActivity(new Intent(mContext, YbPreviewImgActivity.class)
                            .putParcelableArrayListExtra("FLAG_PREVIEW_FILE_SET", previewSet)
                            .putExtra("FLAG_PREVIEW_FILE_INDEX", position > 0 ? position - 1 : position));
                }
            });
        }
    }

    /**
     * Removes the first item with a matching non-empty fileId. An empty id, or no match, leaves
     * the list unchanged.
     */
    public void delItem(String designatedPId) {
        if (TextUtils.isEmpty(designatedPId)) {
            return;
        }
        for (int i = 0; i < mds.size(); i++) {
            YBFileModel ybFileModel = mds.get(i);
            if (!TextUtils.isEmpty(ybFileModel.getFileId())
                    && ybFileModel.getFileId().equals(designatedPId)) {
                mds.remove(i);
                notifyItemRemoved(i);
                // Rebinding the items from i onward refreshes the positions captured in their
                // click handlers, which have moved up by one.
                notifyItemRangeChanged(i, getItemCount());
                break;
            }
        }
    }

    /**
     * Replaces the first item with the same non-empty fileId at the same index, and does a full
     * rebind without a payload.
     */
    public void changeItem(YBFileModel fileModel) {
        for (int i = 0; i < mds.size(); i++) {
            YBFileModel ybFileModel = mds.get(i);
            if (!TextUtils.isEmpty(ybFileModel.getFileId())
                    && ybFileModel.getFileId().equals(fileModel.getFileId())) {
                mds.remove(i);
                mds.add(i, fileModel);
                notifyItemChanged(i);
                break;
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImgFileCover;
        private final ConstraintLayout cWidget;
        private final ConstraintLayout cSuperWidget;
        private final ImageView mImgVideoPlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgFileCover = itemView.findViewById(R.id.img_file_cover);
            cWidget = itemView.findViewById(R.id.c_widget);
            cSuperWidget = itemView.findViewById(R.id.c_super_widget);
            mImgVideoPlay = itemView.findViewById(R.id.img_video_play);
        }
    }

    /**
     * Only placeholder cells bound after this call get the click listener.
     */
    public void setOnYbMakePreliminaryListener(OnYbMakePreliminaryListener onYbMakePreliminaryListener) {
        this.onYbMakePreliminaryListener = onYbMakePreliminaryListener;
    }

    /**
     * 初选的操作接口
     */
    public interface OnYbMakePreliminaryListener {
        void preliminaryFile(View view);
    }
}
