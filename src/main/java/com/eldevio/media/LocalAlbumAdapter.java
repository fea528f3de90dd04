/*
 * Binds each album FileModel to a row that shows its thumbnail and name, and forwards row taps to
 * a single listener.
 */
package com.eldevio.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.model.FileModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

/**
 * @ClassName: LocalAlbumAdapter
 * @Description: 本地相册适配器
 */

public class LocalAlbumAdapter extends BaseAdapter<FileModel, LocalAlbumAdapter.ViewHolder> {

    private onItemClickListener itemClickListener;

    public LocalAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_album_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final FileModel fileModel) {

        // 展示相册封面
        ImageLoaderEngine.getInstance().displayImage(fileModel.getThumbnail(), holder.mImgAlumCover);

        holder.mTxtAlbumName.setText(fileModel.getFileName());

        // The click handler is attached only if a listener is set when the row is bound, so set it
        // before the adapter is attached, as LocalAlbumActivity does.
        if (itemClickListener != null)
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fileModel is captured at each bind, so a recycled row reports the album it
                    // was last bound to.
                    itemClickListener.itemClick(fileModel);
                }
            });
    }

    /**
     * Caches the row's views so binding does not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private View view;

        private ImageView mImgAlumCover;

        private TextView mTxtAlbumName;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            mImgAlumCover = view.findViewById(R.id.img_alum_cover);
            mTxtAlbumName = view.findViewById(R.id.txt_album_name);
        }
    }

    /**
     * Receives the tapped album; LocalAlbumActivity returns it as the screen's result.
     */
    public interface onItemClickListener {
        void itemClick(FileModel fileModel);
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
