/*
 * Shows attachments as thumbnail cells in a RecyclerView: each cell loads the item's thumbnail
 * through ImageLoaderEngine and shows a play badge when the file type is 1. A width given to the
 * constructor is passed to every ViewHolder, which makes the cell a square of that size. Taps are
 * forwarded to OnItemClickListener with the whole backing list and the tapped position.
 */
package patriarch.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.ArrayList;

import patriarch.R;
import patriarch.notice.mvp.model.AccessoryFileModel;

public class AccessoryFileListAdapter extends BaseAdapter<AccessoryFileModel, AccessoryFileListAdapter.ViewHolder> {
    /**
     * 點擊監聽
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Stays 0 unless the width constructor is used; ViewHolder resizes only for a positive value,
     * so the list constructor keeps the layout's own cell size.
     */
    private int itemWidth;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AccessoryFileListAdapter(Context context, int width) {
        super(context);
        itemWidth = width;
    }

    public AccessoryFileListAdapter(Context context, ArrayList<AccessoryFileModel> models) {
        super(context, models);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_accessory_file_list, parent, false);
        return new ViewHolder(child, itemWidth);
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, final int position, final AccessoryFileModel model) {
        int fileType = model.getFileType();
        // Only file type 1 shows the play overlay; type 2 or 3, for example, hides it with GONE so
        // it takes no space.
        holder.mImgVideoPlay.setVisibility(fileType == 1 ? View.VISIBLE : View.GONE);
        ImageLoaderEngine.getInstance().displayImage(model.getThumbnail(), holder.mImgFileCover);

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter's backing list itself, together with the position
                    // captured when the row was bound.
                    onItemClickListener.fileItemClickCallBack(mds, position, model);
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgFileCover, mImgVideoPlay;
        View view;

        public ViewHolder(View itemView, int width) {
            super(itemView);
            this.view = itemView;
            mImgFileCover = (ImageView) itemView.findViewById(R.id.img_file_cover);
            mImgVideoPlay = (ImageView) this.view.findViewById(R.id.img_video_play);
            // A positive width makes the cell square: 240 gives a 240 by 240 cell, replacing the
            // sizes in the inflated layout params, which come from the parent because inflate was
            // given it with attachToRoot false.
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Receives the tapped item together with its list and index.
     */
    public interface OnItemClickListener {
        void fileItemClickCallBack(ArrayList<AccessoryFileModel> list, int position, AccessoryFileModel model);
    }
}
