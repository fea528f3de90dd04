/*
 * Binds a list of collection categories by name, giving the one whose id equals the selected
 * classId a grey background and all others white.
 */
package patriarch.baby_center.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.baby_center.entity.BabyCollectionClassEntity;

/**
 * 作品收藏分类列表
 */
public class BabyWorkCollectionPopAdapter extends BaseQuickAdapter<BabyCollectionClassEntity.DataBean, BaseViewHolder> {

    public BabyWorkCollectionPopAdapter() {
        super(R.layout.item_pop_activity_works_collection_edit);
    }
    /**
     * Empty by default, so no row is highlighted; it must not be null, because equals is called on
     * it.
     */
    public String classId = "";

    @Override
    protected void convert(BaseViewHolder helper, BabyCollectionClassEntity.DataBean item) {
        Context context = helper.itemView.getContext();

        TextView tvClassName = helper.getView(R.id.tvClassName);

        tvClassName.setText(item.getDicName());

        if (classId.equals(item.getId())) {
            tvClassName.setBackgroundColor(context.getResources().getColor(R.color.Color_C4C4C4));
        } else {
            tvClassName.setBackgroundColor(context.getResources().getColor(R.color.Color_FFFFFF));
        }
    }

    /**
     * This only stores the id; the highlight changes when rows are bound again, so the caller has
     * to refresh the adapter after calling it.
     */
    public void setSelectItem(String classId) {
        this.classId = classId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

}
