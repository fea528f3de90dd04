/*
 * Binds each album into one list row: the cover image loads through the shared image loader, the
 * name fills the title, and one label shows the photo and video counts. A listener can be stored
 * through the setter, and each position is given its own view type.
 */
package patriarch.more.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.home.entity.HomeWorkTaskDetailsEntity;
import patriarch.model.AlbumBean;

public class CheckDutyMoreAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    private OnItemClickLister clickLister;
    public CheckDutyMoreAdapter() {
        super(R.layout.item_check_more);
    }

    @Override
    protected void convert(BaseViewHolder holder, AlbumBean item) {

        int position = holder.getAdapterPosition();
        Context context = holder.itemView.getContext();

        ImageView imgHeadView = (ImageView) holder.getView(R.id.img_course);
        TextView tvName = (TextView) holder.getView(R.id.tv_resources_name);

        TextView tvTypeName = (TextView) holder.getView(R.id.tv_type_name);


        ImageLoaderEngine.getInstance().displayImage(item.getCoverImg(), imgHeadView);
        tvName.setText(item.getAlbumName());
        // Builds the count label; for example 12 photos and 3 videos give "照片 (12) 视频 (3)".
        String string = "照片 (" + item.getPhotoNum() + ") 视频 (" + item.getVideoNum() + ")";
        tvTypeName.setText(string);
    }

    /**
     * 具体子条目点击回调接口
     */
    public interface OnItemClickLister {
        void onItem(HomeWorkTaskDetailsEntity.DataBean.PhotoVideoListBean bean, int index);
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }
}
