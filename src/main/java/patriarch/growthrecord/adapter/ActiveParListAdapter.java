/*
 * Binds each dated group of activity-participation records to a row that shows the date and holds
 * a nested vertical list of that group's activities.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.util.Constant;
import patriarch.model.ActiveParListChildAdapter;
import patriarch.model.ActiveParticipateEntity;

public class ActiveParListAdapter extends BaseQuickAdapter<ActiveParticipateEntity.DataBean, BaseViewHolder> {

    public ActiveParListAdapter() {
        super(R.layout.item_active_participate);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActiveParticipateEntity.DataBean item) {
        Context ctx = helper.itemView.getContext();

        if (null != item.getDate()) {
            helper.setText(R.id.tvRecordDate, item.getDate());
        }

        // A new child adapter is created on every bind, and it receives the group's date.
        ActiveParListChildAdapter mAdapter = new ActiveParListChildAdapter(item.getDate());
        RecyclerView recyclerView = helper.getView(R.id.recyclerViewActRecord);
        // Turning off nested scrolling lets the inner list move with the outer list instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = Constant.Method.getLinearLayoutManager(ctx, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(mAdapter);
        // setNewData replaces the child adapter's items with this group's activity list.
        mAdapter.setNewData(item.getActivityList());
    }
}
