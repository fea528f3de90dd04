/*
 * Shows a row of title tabs and keeps one of them selected by index. convert compares selectIndex
 * with each holder's position and picks white text on the theme background or grey text on a light
 * background. Both a tap and setSelectIndex change selectIndex and then redraw every tab, so the
 * old tab loses its highlight. Taps also report the new index to an optional listener.
 */
package patriarch.growthrecord.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import patriarch.R;

public class HandInTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index of the highlighted tab; it starts at the first tab. It is never checked against the
     * list size, so a value past the end highlights no tab.
     */
    private int selectIndex = 0;
    private OnItemClickLister clickLister;

    public HandInTypeAdapter() {
        super(R.layout.item_hand_in_fragment_title);
    }

    /**
     * Selects a tab from code. It only redraws and does not call the click listener.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(com.eldevio.media.R.id.tvTitle);
        tvTitle.setText(item);
        // Both branches set the text colour and the background, so a rebound tab never keeps the
        // look of its earlier state.
        if (selectIndex == helper.getAdapterPosition()) {
            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvTitle.setBackgroundResource(R.drawable.bg_radio_theme_25);
        } else {
            tvTitle.setTextColor(Color.parseColor("#666666"));
            tvTitle.setBackgroundResource(R.drawable.bg_radio_ebebeb_25);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the listener runs, so the listener sees the new
                // selection. The full redraw that follows moves the highlight.
                selectIndex = helper.getAdapterPosition();
                if (clickLister != null) {
                    clickLister.onItemClick(selectIndex);
                }
                notifyDataSetChanged();
            }
        });
    }

    //每个位置使用单独的类型
    @Override
    protected int getDefItemViewType(int position) {
        return position;
    }

    /**
     * Callback that receives the tapped tab's adapter position.
     */
    public interface OnItemClickLister {
        void onItemClick(int clickIndex);
    }
}
