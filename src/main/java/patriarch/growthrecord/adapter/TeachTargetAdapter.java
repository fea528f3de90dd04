/*
 * Binds one date group of teaching-target activities: the date header and a nested vertical list.
 * The list's TeachTargetChildAdapter is given the group's date and that date's activity list.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.util.Constant;
import patriarch.model.MessageTeachTargetEntity;

public class TeachTargetAdapter extends BaseQuickAdapter<MessageTeachTargetEntity.DataBean, BaseViewHolder> {

    public TeachTargetAdapter() {
        super(R.layout.item_active_participate);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageTeachTargetEntity.DataBean item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tvRecordDate, item.getDate());

        // The group's date goes to the child adapter, which passes it on to each goal list it
        // creates.
        TeachTargetChildAdapter adapter = new TeachTargetChildAdapter(item.getDate());
        RecyclerView recyclerView = helper.getView(R.id.recyclerViewActRecord);
        // Nested scrolling is turned off so the inner list scrolls with the outer list instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(context, false));
        recyclerView.setAdapter(adapter);
        //设置数据
        adapter.setNewData(item.getActivityList());
    }
}
