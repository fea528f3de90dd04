/*
 * Backs a list of photo albums the user picks from. addAlbumModels replaces the whole backing
 * Vector. changeModelItem sets the selected flag on every album whose id equals the given one and
 * clears it on all others, and getView draws the cover, name, photo count and a check mark from
 * that flag. Tapping a row only hands that row's album id and name to the registered
 * SelAlbumItemLinstencer; the adapter does not move the check mark itself, so the caller must call
 * changeModelItem.
 */
package patriarch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.Vector;

import patriarch.R;
import patriarch.common.image.PhototAlbumModel;

public class AlbumSelectAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Created empty in the constructor and afterwards only cleared and refilled in place, so the
     * same Vector instance is kept for the adapter's life.
     */
    Vector<PhototAlbumModel> mAlbumModels;
    public AlbumSelectAdapter(Context mContext) {
        this.mContext = mContext;
        mAlbumModels = new Vector<>();
    }

    public void addAlbumModels(Vector<PhototAlbumModel> mAlbumModelsVs) {
        // Clearing first makes this a full replacement rather than an append; a null argument
        // makes Vector.addAll throw after the old rows are already gone.
        this.mAlbumModels.clear();
        this.mAlbumModels.addAll(mAlbumModelsVs);
        this.notifyDataSetChanged();
    }

    /**
     * 改变模型的Item
     *
     * @param albumId
     */
    public void changeModelItem(String albumId) {
        // A null id returns before any flag is touched and without a refresh, so the current check
        // mark stays as it is.
        if (albumId == null) {
            return;
        }
        // A null element in the list throws while its id is read. The exception is caught and
        // printed, which leaves the rows before it already updated and skips the refresh.
        try {
            if (mAlbumModels == null || mAlbumModels.size() == 0) {
                return;
            }
            int len = mAlbumModels.size();
            PhototAlbumModel model;
            // With ids A, B, C and albumId "B", only B ends up selected and A and C are cleared,
            // so one call moves the check mark from any earlier choice.
            for (int i = 0; i < len; i++) {
                model = mAlbumModels.get(i);
                if (albumId.equals(mAlbumModels.get(i).getAlbumId())) {
                    model.setSel(true);
                } else {
                    model.setSel(false);
                }
            }
            this.notifyDataSetChanged();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mAlbumModels == null ? 0 : mAlbumModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mAlbumModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position, so it changes when the list is replaced.
        return position;
    }

    /**
     * Holds the row's child views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        public RelativeLayout mReSelBtn;
        public ImageView mImgAlbumCover;
        public TextView mTxtAlbumName;
        public TextView mTxtAlbumDes;
        public ImageView mImgSel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its views looked up only when there is no recycled view; otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parent_child_task_sel_album_item, parent, false);
            viewHolder.mReSelBtn = convertView.findViewById(R.id.re_sel_item);
            viewHolder.mImgAlbumCover = convertView.findViewById(R.id.img_album);
            viewHolder.mTxtAlbumName = convertView.findViewById(R.id.txt_album_name);
            viewHolder.mTxtAlbumDes = convertView.findViewById(R.id.txt_album_des);
            viewHolder.mImgSel = convertView.findViewById(R.id.img_sel);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final PhototAlbumModel model = mAlbumModels.get(position);
        final String albumName = model.getAlbumName();
        int photoCount = model.getPhotoCount();
        String imgPath = model.getalbumCoverl();
        ImageLoaderEngine.getInstance().displayImage(imgPath, viewHolder.mImgAlbumCover);
        viewHolder.mTxtAlbumName.setText(albumName);
        // The photo count is followed by the counting suffix, so 12 is shown as "12张".
        viewHolder.mTxtAlbumDes.setText(String.valueOf(photoCount) + "张");
        // Both branches are needed because rows are recycled. INVISIBLE, rather than GONE, keeps
        // the mark's space so the layout does not shift.
        if (model.isSel()) {
            viewHolder.mImgSel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImgSel.setVisibility(View.INVISIBLE);
        }

        // The listener is replaced on every bind, so a recycled row reports the album it shows now
        // and not the album it was first built for.
        viewHolder.mReSelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLinstencer != null)
                    mLinstencer.getSelAlbumItemId(model.getAlbumId(), model.getAlbumName());
            }
        });
        return convertView;
    }

    /**
     * Optional; when it is null, taps on rows do nothing.
     */
    private SelAlbumItemLinstencer mLinstencer;

    public void setLinstencer(SelAlbumItemLinstencer linstencer) {
        mLinstencer = linstencer;
    }

    public interface SelAlbumItemLinstencer {
        void getSelAlbumItemId(String albumId, String albumName);
    }


}
