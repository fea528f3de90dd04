/*
 * Binds one row per date group of growth stories: the row shows the group's date and holds a
 * nested list of that date's stories, drawn by GrowingStoryChildAdapter.
 */
package patriarch.growthrecord.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.growthrecord.bean.GrowingStoryEntity;
import patriarch.home.util.Constant;

public class GrowingStoryAdapter extends BaseQuickAdapter<GrowingStoryEntity.DataBean.GrowthStoryDateListBean, BaseViewHolder> {

    public GrowingStoryAdapter() {
        super(R.layout.item_growing_story);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowingStoryEntity.DataBean.GrowthStoryDateListBean item) {
        helper.setText(R.id.tvDate, item.getDate());

        // The id comes from the media module's R class rather than patriarch.R, so the item layout
        // must contain a view with that id.
        RecyclerView recyclerView = helper.getView(com.eldevio.media.R.id.recyclerView);
        GrowingStoryChildAdapter adapter = new GrowingStoryChildAdapter();
        recyclerView.setLayoutManager(Constant.Method.getGridLayoutManager(helper.itemView.getContext(), 2, false));
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getGrowthStoryList());
    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        // RecyclerView pools holders by view type. Returning the position as the type means a
        // holder is only ever rebound at its own position and never handed to another date group.
        return position;
    }

}
