/*
 * Binds address search results to list rows and reports taps through a listener. Row 0 is a
 * special entry: its address turns green when it has both a title and an address. When its address
 * is empty and its title holds the fixed custom-location text, that title turns green, and a tap
 * shows a toast instead of reaching the listener. Other rows highlight the first match of the
 * current search text in their title; setSearchContent only affects rows bound after it is called.
 */
package patriarch.album.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.ToastUtils;
import com.eldevio.common.utils.ZLog;

import patriarch.R;
import patriarch.album.entity.SearchAddressEntity;

public class SearchAddressAdapter extends BaseQuickAdapter<SearchAddressEntity, BaseViewHolder> {
    /**
     * Text to highlight in titles; null or empty turns highlighting off.
     */
    private String searchContent;
    private OnItemClickLister clickLister;

    public SearchAddressAdapter() {
        super(R.layout.item_search_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAddressEntity item) {
        // Captured once at bind time and read later by the click handler.
        int position = helper.getAdapterPosition();
        //上下文
        Context context = helper.itemView.getContext();
        TextView tvTitle = helper.getView(com.eldevio.media.R.id.tvTitle);
        TextView tvAddress = helper.getView(R.id.tvAddress);
        // The address view collapses when the address is empty, so the title stands alone.
        if (TextUtils.isEmpty(item.getAddress())) {
            tvAddress.setVisibility(View.GONE);
        } else {
            tvAddress.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(item.getTitle());
        tvAddress.setText(item.getAddress());
        if (position == 0) {
            ZLog.e("pos = 0 -> " + item.toString());
            if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getAddress())) {
                tvAddress.setTextColor(context.getResources().getColor(R.color.Color_8BC126));
            }
            if (TextUtils.isEmpty(item.getAddress()) && item.getTitle().contains("使用自定义地点发表")) {
                tvTitle.setTextColor(context.getResources().getColor(R.color.Color_8BC126));
            }
        } else {
            if (!TextUtils.isEmpty(searchContent)) {
                int selectIndex = 0;
                int selectEndIndex = 0;
                //内容是否包含搜索文字
                if (item.getTitle().contains(searchContent)) {
                    selectIndex = item.getTitle().indexOf(searchContent);
                    selectEndIndex = selectIndex + searchContent.length();
                }
                // A nonzero end index means a match was found, because searchContent is non-empty
                // here. Example: title "Central Park" with search "Park" gives start 8 and end 12,
                // and those four characters turn green.
                if (selectEndIndex != 0) {
                    SpannableString spannableString = new SpannableString(item.getTitle());
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8BC126")), selectIndex, selectEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setText(spannableString);
                }
            }
        }
        // Each bind sets a new listener, replacing the old one, so a tap always uses this item and
        // its captured position.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(item.getAddress()) && item.getTitle().contains("使用自定义地点发表") && position == 0) {
                    ToastUtils.shortToastMessage(context, "请输入地点");
                    return;
                }
                if (clickLister != null){
                    clickLister.itemClick(item);
                }


            }
        });
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setClickLister(OnItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // One view type per position, so colors set for row 0 stay on holders that only row 0
        // uses.
        return position;
    }

    public interface OnItemClickLister {
        void itemClick(SearchAddressEntity itemEntity);
    }

}
