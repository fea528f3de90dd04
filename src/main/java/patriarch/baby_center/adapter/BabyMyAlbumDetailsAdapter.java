/*
 * Binds a list of dated groups; each row shows its date and a nested vertical list of that date's
 * posts, built by BabyMyAlbumDetailsChildAdapter. Edit and delete taps from any nested row are
 * passed up through this adapter's own listener, so the screen registers one listener here instead
 * of one per child adapter.
 */
package patriarch.baby_center.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.baby_center.entity.BabyMyAlbumDetailsEntity;
import patriarch.home.util.Constant;

/**
 * 我的相册详情
 */
public class BabyMyAlbumDetailsAdapter extends BaseQuickAdapter<BabyMyAlbumDetailsEntity.DataBean, BaseViewHolder> {

    public BabyMyAlbumDetailsAdapter() {
        super(R.layout.item_activity_baby_my_album_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyMyAlbumDetailsEntity.DataBean item) {
        TextView tvDate = helper.getView(R.id.tvDate);
        RecyclerView recyclerView = helper.getView(com.eldevio.media.R.id.recyclerView);

        tvDate.setText(item.getDate());

        // A new child adapter is created on every bind, so the nested list always shows this
        // item's getDynamicList and never the data of an earlier row.
        BabyMyAlbumDetailsChildAdapter adapter = new BabyMyAlbumDetailsChildAdapter();
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(helper.itemView.getContext(), false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getDynamicList());
        // The forwarder reads editLister at tap time, not at bind time, so setEditLister may be
        // called after rows are shown; with no listener set the tap is dropped.
        adapter.setEditLister(new BabyMyAlbumDetailsChildAdapter.OnEditLister() {
            @Override
            public void onEdit(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean bean) {
                if (editLister != null) {
                    editLister.onEdit(bean);
                }
            }

            @Override
            public void onDelete(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean bean) {
                if (editLister != null) {
                    editLister.onDelete(bean);
                }
            }
        });

    }

    private OnEditLister editLister;

    public void setEditLister(OnEditLister editLister) {
        this.editLister = editLister;
    }

    public interface OnEditLister {
        void onEdit(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean item);

        void onDelete(BabyMyAlbumDetailsEntity.DataBean.DynamicListBean item);
    }

    /**
     * Returning the position as the view type gives each position its own type, so holders are not
     * reused across positions.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

}
