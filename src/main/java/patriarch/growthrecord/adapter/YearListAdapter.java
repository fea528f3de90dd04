/*
 * Binds school-year rows into a list and marks one as selected. Each bind reads the saved year id
 * from shared preferences and, when none is stored, falls back to the first year id seen at
 * construction. The selected row gets the highlight text color and a visible oval marker, and
 * every other row gets the normal color with the marker gone.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.SPUtils;

import java.util.List;

import patriarch.R;
import patriarch.model.YearAndSemesterEntity;

public class YearListAdapter extends BaseQuickAdapter<YearAndSemesterEntity.DataBean, BaseViewHolder> {

    /**
     * Year id of the first item passed to the constructor, and set only there; it stays null when
     * that list is null or empty, and then no row matches the fallback.
     */
    private String lastYearId;

    public YearListAdapter(Context context, int layoutResId, @Nullable List<YearAndSemesterEntity.DataBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        if (null != data && data.size() > 0) {
            lastYearId = data.get(0).getYearId();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, YearAndSemesterEntity.DataBean item) {
        // Read on every bind rather than cached, so a newly saved choice shows once rows are
        // rebound; the empty default means nothing has been stored.
        String yearId = (String) SPUtils.get(mContext, "YEAR_POP", "SELECT_YEAR", "");
        String year = item.getYear();
        View view = helper.getView(R.id.oval);
        if (TextUtils.isEmpty(yearId)) {
            //当取值的yearId为空时，显示最新的学年学期，一般为第一次进入或者被清空
            if (item.getYearId().equals(lastYearId)) {
                helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.Color_FF8BC));
                view.setVisibility(View.VISIBLE);
            } else {
                helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.home_tab_text_select));
                view.setVisibility(View.GONE);
            }
        } else {
            //当取值的yearId ,继续显示最新上次选择的信息
            if (item.getYearId().equals(yearId)) {
                helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.Color_FF8BC));
                view.setVisibility(View.VISIBLE);
            } else {
                helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.home_tab_text_select));
                view.setVisibility(View.GONE);
            }
        }


        helper.setText(R.id.tv_yearName, year);
    }

}
