/*
 * Backs a grid for picking photos and videos to attach. Position 0 is always drawn as an "add"
 * tile with a fixed icon and no delete or play badge, whatever item sits there. Every later
 * position shows its file's thumbnail, a delete button, and a play badge when the file type is 1.
 * The adapter keeps no data of its own for clicks: it reports layout positions to the registered
 * listener, which does any adding or removing.
 */
package patriarch.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.model.FileModel;

import patriarch.R;

public class AddPhotoVideoAdapter extends BaseQuickAdapter<FileModel, BaseViewHolder> {
    private OnItemClickLister clickLister;

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    public AddPhotoVideoAdapter() {
        super(R.layout.item_add_photovideo);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FileModel item) {
        helper.itemView.getContext();
        final ImageView imgView = helper.getView(R.id.img_view);
        ImageView imgVideoPlay = helper.getView(R.id.img_video_play);
        ImageView imgDel = helper.getView(R.id.img_del);
        // The first layout position is treated as the add button, so the data list is expected to
        // reserve index 0 for it.
        if (helper.getLayoutPosition() == 0) {
            imgDel.setVisibility(View.GONE);
            imgVideoPlay.setVisibility(View.GONE);
            imgView.setImageResource(R.drawable.icon_add_img);
        } else {
            imgDel.setVisibility(View.VISIBLE);
            // Both branches load the thumbnail the same way; only the play badge differs.
            if (item.getFileType() == 1) {
                imgVideoPlay.setVisibility(View.VISIBLE);
                Glide.with(helper.itemView.getContext()).load(item.getThumbnail()).placeholder(R.drawable.shape_loading_file).error(R.drawable.shape_loading_file).into(imgView);
            } else {
                imgVideoPlay.setVisibility(View.GONE);
                Glide.with(helper.itemView.getContext()).load(item.getThumbnail()).placeholder(R.drawable.shape_loading_file).error(R.drawable.shape_loading_file).into(imgView);
            }
        }
        // This is posted so it runs after the view has been measured, because getWidth is 0 before
        // layout. Setting the height to the width makes every tile square.
        imgView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgView.getLayoutParams();
                layoutParams.height = imgView.getWidth();
                imgView.requestLayout();
            }
        });
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    // The layout position is read at click time, so it stays correct after earlier
                    // rows have been removed.
                    clickLister.removeItem(helper.getLayoutPosition());
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    clickLister.itemClick(helper.getLayoutPosition());
                }
            }
        });
    }

    public interface OnItemClickLister {
        void itemClick(int pos);

        void removeItem(int pos);
    }
}
