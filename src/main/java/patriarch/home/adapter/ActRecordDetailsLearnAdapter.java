/*
 * Binds guidance record entries to rows, each with a name and an optional confirmation icon. When
 * the entry's isObsState flag is set, the icon shows the yes drawable for isConfirm 1 and the no
 * drawable for any other value.
 */
package patriarch.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;
import patriarch.home.entity.ActRecordDetailsEntity;

public class ActRecordDetailsLearnAdapter extends BaseQuickAdapter<ActRecordDetailsEntity.DataBean.GuidRecordListBean,
        BaseViewHolder> {

    public ActRecordDetailsLearnAdapter() {
        super(R.layout.item_act_record_details_learn);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ActRecordDetailsEntity.DataBean.GuidRecordListBean item) {
        TextView nameView = baseViewHolder.getView(R.id.tvItem);
        ImageView confirmStateView = baseViewHolder.getView(R.id.imgConfirmState);
        nameView.setText(item.getName());
        // The icon's visibility and image are both set on every bind, so no state carries over
        // between entries.
        if (item.isObsState()) {
            confirmStateView.setVisibility(View.VISIBLE);
            if (item.getIsConfirm() == 1) {
                confirmStateView.setImageResource(R.drawable.icon_act_record_details_learn_yes);
            } else {
                confirmStateView.setImageResource(R.drawable.icon_act_record_details_learn_no);
            }
        } else {
            // When isObsState is false the icon is removed with GONE and isConfirm is not read at
            // all.
            confirmStateView.setVisibility(View.GONE);
        }
    }

    // Every position gets its own view type
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }
}
