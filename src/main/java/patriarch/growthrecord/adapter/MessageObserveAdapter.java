/*
 * Binds one date group of observation records: the date header and a nested vertical list. The
 * list's MessageObserveChildAdapter is given the group's date and its observation list.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.util.Constant;
import patriarch.model.MessageObsRecordEntity;

public class MessageObserveAdapter extends BaseQuickAdapter<MessageObsRecordEntity.DataBean, BaseViewHolder> {

    public MessageObserveAdapter() {
        super(R.layout.item_active_message_observe);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageObsRecordEntity.DataBean item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tvRecordDate, item.getDate());

        // The child adapter is created on every bind with this group's date, because the date can
        // only be set through the constructor.
        MessageObserveChildAdapter adapter = new MessageObserveChildAdapter(item.getDate());
        RecyclerView recyclerView = helper.getView(R.id.recyclerViewActRecord);
        // Nested scrolling is turned off so the inner list moves with the outer list instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(context, false));
        recyclerView.setAdapter(adapter);
        //设置数据
        adapter.setNewData(item.getObsList());
    }
}
