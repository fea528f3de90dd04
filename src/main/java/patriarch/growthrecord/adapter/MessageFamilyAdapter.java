/*
 * Binds one date group of family task messages: the date header plus a nested vertical list. On
 * each bind the list gets a new MessageFamilyChildAdapter, filled with that date's homework list.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.util.Constant;
import patriarch.model.MessageFamilyEntity;

public class MessageFamilyAdapter extends BaseQuickAdapter<MessageFamilyEntity.DataBean, BaseViewHolder> {

    public MessageFamilyAdapter() {
        super(R.layout.item_active_message_family);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageFamilyEntity.DataBean item) {
        Context context = helper.itemView.getContext();
        helper.setText(R.id.tvRecordDate, item.getDate());

        MessageFamilyChildAdapter adapter = new MessageFamilyChildAdapter();
        RecyclerView recyclerView = helper.getView(R.id.recyclerViewActRecord);
        // With nested scrolling off, the inner list does not take part in the parent's nested
        // scroll, and the row scrolls as part of the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(Constant.Method.getLinearLayoutManager(context, false));
        recyclerView.setAdapter(adapter);
        //设置数据
        adapter.setNewData(item.getHomeworkList());
    }
}
