/*
 * Shows a list of names with a checkbox icon and toggles each row's selected state on tap. The
 * state lives in the public dataBeanMap, keyed by adapter position, where callers can read the
 * choices. Each toggle rebinds every row, so the icons always follow the map.
 */
package patriarch.interflow.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import patriarch.R;
import patriarch.interflow.entity.WhoCanSeeEntity;

public class WhoCanSeeAdapter extends BaseQuickAdapter<WhoCanSeeEntity.DataBean, BaseViewHolder> {
    /**
     * Position-to-selected map; it is keyed by position rather than by entry, so it no longer
     * matches the entries if the list is reordered or changed.
     */
    public Map<Integer,Boolean> dataBeanMap = new HashMap<>();

    public WhoCanSeeAdapter() {
        super(R.layout.item_who_can_see);
    }

    @Override
    protected void convert(BaseViewHolder holder, WhoCanSeeEntity.DataBean dataBean) {
        int pos = holder.getAdapterPosition();
        TextView tvSelectName = holder.getView(R.id.tvSelectName);
        ImageView imgSelectView = holder.getView(R.id.imgSelectView);
        tvSelectName.setText(dataBean.getFullName());
        // The value is unboxed directly, so the map needs an entry for every position that gets
        // bound.
        if (dataBeanMap.get(pos)) {
            imgSelectView.setImageResource(R.drawable.yearbook_album_selected);
        }else {
            imgSelectView.setImageResource(R.drawable.yearbook_checkbox_all);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBeanMap.get(pos)) {
                    dataBeanMap.put(pos,false);
                }else {
                    dataBeanMap.put(pos,true);
                }
                // Refreshes all rows rather than just this one, which redraws the changed icon at
                // the cost of rebinding the whole list.
                notifyDataSetChanged();
            }
        });
    }
}
