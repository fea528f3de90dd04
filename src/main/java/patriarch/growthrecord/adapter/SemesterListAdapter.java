/*
 * Lists semesters and marks the one whose id is saved in shared preferences. The row with a
 * matching id gets the highlight colour and a visible dot, and all other rows get the normal
 * colour with the dot hidden. The saved id is read from SPUtils on every bind, so writing a new id
 * and then refreshing the adapter moves the mark.
 */
package patriarch.growthrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldevio.common.utils.SPUtils;

import java.util.List;

import patriarch.R;
import patriarch.model.YearAndSemesterEntity;

public class SemesterListAdapter extends BaseQuickAdapter<YearAndSemesterEntity.DataBean.SemesterListBean, BaseViewHolder> {

    /**
     * The layout and the initial data come from the caller. The context is stored in
     * BaseQuickAdapter's mContext, and convert uses it to read preferences and resources.
     */
    public SemesterListAdapter(Context mContext, int layoutResId, List<YearAndSemesterEntity.DataBean.SemesterListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, YearAndSemesterEntity.DataBean.SemesterListBean item) {
        helper.setText(R.id.tv_yearName, item.getSemester());

        // When no selection is stored, the default leaves semesterId empty, and every row takes
        // the plain style with no dot.
        String semesterId = (String) SPUtils.get(mContext, "SEMESTER_POP", "SELECT_SEMESTER", "");

        View view = helper.getView(R.id.oval);
        if (TextUtils.isEmpty(semesterId)) {
            helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.home_tab_text_select));
            view.setVisibility(View.GONE);
        } else {
            // The ids must match exactly as strings; only the matching row is highlighted and
            // shows the dot.
            if (item.getSemesterId().equals(semesterId)) {
                helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.Color_FF8BC));
                view.setVisibility(View.VISIBLE);
            } else {
                helper.setTextColor(R.id.tv_yearName, mContext.getResources().getColor(R.color.home_tab_text_select));
                view.setVisibility(View.GONE);
            }
        }
    }

}
