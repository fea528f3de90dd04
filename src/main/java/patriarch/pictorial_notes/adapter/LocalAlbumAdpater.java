/*
 * Shows the phone's local albums in a list and keeps at most one of them marked as chosen.
 * initModels loads the albums and chooses the first, changeModels moves the choice to one position
 * and rebinds every row, and onBindDataViewHolder draws cover, name, counts and the check mark
 * from each album's sel flag. A tap on a row only reports the album and its position to the
 * listener, which must call changeModels itself for the mark to move.
 */
package patriarch.pictorial_notes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;
import com.eldevio.common.widget.recyclerview.BaseAdapter;

import java.util.Vector;

import patriarch.R;
import patriarch.common.image.PhototAlbumModel;

/**
 * 本地相册列表: cover, name and counts of each album; the chosen album carries the check mark.
 */
public class LocalAlbumAdpater extends BaseAdapter<PhototAlbumModel, LocalAlbumAdpater.ViewHolder> {
    private CallBackItemLisnterner lisnterner;

    public LocalAlbumAdpater(Activity activity) {
        super(activity);
    }

    public void setLisnterner(CallBackItemLisnterner lisnterner) {
        this.lisnterner = lisnterner;
    }

    /** The first album starts chosen. */
    public void initModels(Vector<PhototAlbumModel> albums) {
        // Copies the given albums into the adapter's own list, so later changes to the Vector are
        // not seen; null leaves the list empty.
        mds.clear();
        if (albums != null) {
            mds.addAll(albums);
        }
        // Position 0 chooses the first album; with an empty list no album is chosen.
        changeModels(null, 0);
    }

    /** Makes the album at this position the only chosen one. */
    public void changeModels(PhototAlbumModel item, int position) {
        // Clears sel on every other album, so at most one stays chosen; a position outside
        // 0..size-1 leaves none chosen.
        for (int i = 0; i < mds.size(); i++) {
            mds.get(i).setSel(i == position);
        }
        // Rebinds all rows, since both the old and the new chosen row must redraw their check
        // mark.
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_local_album_sel_item, parent, false));
    }

    @Override
    protected void onBindDataViewHolder(ViewHolder holder, int position, final PhototAlbumModel model) {
        ImageLoaderEngine.getInstance().displayImage(model.getalbumCoverl(), holder.imgCover);
        holder.txtName.setText(model.getAlbumName());
        // For 12 photos and 3 videos the line reads "照片12 视频3".
        holder.txtNum.setText("照片" + model.getPhotoCount() + " 视频" + model.getVideoNum());
        holder.imgCheck.setVisibility(model.isSel() ? View.VISIBLE : View.INVISIBLE);
        // position is the one bound here, so it can be stale if rows move before the next rebind.
        holder.itemView.setOnClickListener(v -> { if (lisnterner != null) lisnterner.BacckItemModel(model, position); });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtName;
        TextView txtNum;
        ImageView imgCheck;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.img_album_cover);
            txtName = itemView.findViewById(R.id.txt_album_item_name);
            txtNum = itemView.findViewById(R.id.txt_album_item_num);
            imgCheck = itemView.findViewById(R.id.img_album_check);
        }
    }

    public interface CallBackItemLisnterner {
        /** 相册点击 */
        void BacckItemModel(PhototAlbumModel item, int postion);
    }
}
