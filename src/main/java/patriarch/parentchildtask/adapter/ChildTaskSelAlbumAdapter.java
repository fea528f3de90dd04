/*
 * Lists photo albums, showing the cover image, name, photo count and a mark on the selected album.
 * A tap only reports the album's id and name to SelAlbumItemLinstencer, and the caller is expected
 * to pass that id back to changeModelItem. changeModelItem sets the selection flags and notifies
 * every row with a payload. That makes the payload version of onBindViewHolder update just the
 * mark instead of rebinding the whole row.
 */
package patriarch.parentchildtask.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.List;
import java.util.Vector;

import patriarch.R;
import patriarch.common.image.PhototAlbumModel;
import patriarch.parentchildtask.viewholder.ChildTaskSelAlbumsViewHolder;

public class ChildTaskSelAlbumAdapter extends RecyclerView.Adapter<ChildTaskSelAlbumsViewHolder> {
    /**
     * Backing list; entries are only appended, never removed.
     */
    private Vector<PhototAlbumModel> mAlbumModels = new Vector<PhototAlbumModel>();
    private SelAlbumItemLinstencer mLinstencer;

    /**
     * 向总集合里面添加item
     */
    public void addModels(Vector<PhototAlbumModel> models) {
        if (models == null) {
            return;
        }
        mAlbumModels.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * 变更itemUI，并重置选中item
     */
    public void changeModelItem(String mSelAlbumId) {
        // A null id leaves the current selection unchanged.
        if (mSelAlbumId == null) {
            return;
        }
        try {
            if (mAlbumModels == null || mAlbumModels.size() == 0) {
                return;
            }
            int size = mAlbumModels.size();
            for (int i = 0; i < size; i++) {
                PhototAlbumModel model = mAlbumModels.get(i);
                // Every album whose id matches is selected and every other one is cleared, so one
                // unique id gives exactly one mark.
                if (mSelAlbumId.equals(mAlbumModels.get(i).getAlbumId())) {
                    model.setSel(true);
                } else {
                    model.setSel(false);
                }
            }

            //这里需要更新item的内容，在onBindViewHolder()的时候，加payload参数同时 重写payloads方法
            notifyItemRangeChanged(0, mAlbumModels.size(), "选中");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(ChildTaskSelAlbumsViewHolder holder, final int position, List<Object> payloads) {
        try {
            // On the payload path only the mark is updated, so cover, text and click listener stay
            // as they were.
            if (payloads != null && payloads.size() > 0) {
                if (mAlbumModels.get(position).isSel()) {
                    holder.mImgSel.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the mark's space, so the row layout does not shift when the
                    // selection changes.
                    holder.mImgSel.setVisibility(View.INVISIBLE);
                }
            } else {
                //没有payload时走完整的绑定
                super.onBindViewHolder(holder, position, payloads);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChildTaskSelAlbumsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied.
        return new ChildTaskSelAlbumsViewHolder(View.inflate(parent.getContext(), R.layout.parent_child_task_sel_album_item, null));
    }

    @Override
    public void onBindViewHolder(ChildTaskSelAlbumsViewHolder holder, final int position) {
        try {
            final PhototAlbumModel model = mAlbumModels.get(position);
            String albumName = model.getAlbumName();
            int photoCount = model.getPhotoCount();
            String albumCoverl = model.getalbumCoverl();
            ImageLoaderEngine.getInstance().displayImage(albumCoverl, holder.mImgAlbumCover);
            holder.mTxtAlbumName.setText(albumName);
            // For example, a photoCount of 12 shows "12张".
            holder.mTxtAlbumDes.setText(photoCount + "张");

            if (model.isSel()) {
                holder.mImgSel.setVisibility(View.VISIBLE);
            } else {
                holder.mImgSel.setVisibility(View.INVISIBLE);
            }

            // The tap does not change the selection itself; the mark moves only once
            // changeModelItem is called.
            holder.mReSelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLinstencer != null) {
                        mLinstencer.getSelAlbumItemId(model.getAlbumId(), model.getAlbumName());
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Equivalent to the list size, which is never negative.
        return (mAlbumModels.size() > 0 ? mAlbumModels.size() : 0);
    }


    /**
     * Without a listener, taps on albums do nothing.
     */
    public void setLinstencer(SelAlbumItemLinstencer linstencer) {
        this.mLinstencer = linstencer;
    }

    public interface SelAlbumItemLinstencer {
        void getSelAlbumItemId(String albumID, String albumName);
    }
}
