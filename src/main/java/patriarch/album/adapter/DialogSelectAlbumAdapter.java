/*
 * Binds each AlbumModel to a row of the album picker list. Glide loads the cover image and shows
 * the same loading shape while loading and on error. The album name is set as text, and the
 * selection icon follows the model's select flag.
 */
package patriarch.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.model.AlbumModel;

public class DialogSelectAlbumAdapter extends BaseQuickAdapter<AlbumModel, BaseViewHolder> {
    public DialogSelectAlbumAdapter() {
        super(R.layout.item_dialog_select_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumModel item) {
        ImageView imgCover = helper.getView(R.id.imgCover);
        TextView tvAlbumName = helper.getView(R.id.tvAlbumName);
        ImageView imgSelect = helper.getView(R.id.imgSelect);
        Glide.with(helper.itemView.getContext())
                .load(item.getCoverImg())
                .placeholder(R.drawable.shape_loading_file)
                .error(R.drawable.shape_loading_file)
                .into(imgCover);
        tvAlbumName.setText(item.getAlbumName());
        if (item.isSelect()){
            imgSelect.setImageResource(R.drawable.icon_q_single_choice_sel);
        }else {
            imgSelect.setImageResource(R.drawable.icon_q_single_choice_un_sel_four);
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder only ever
        // comes from the same position.
        return position;
    }
}
