/*
 * Shows a list of school years in a popup and remembers which one was picked. Opening it reads the
 * last tapped position from shared preferences ("YEAR_POP") and scrolls the RecyclerView there. A
 * tap stores the year id and the position, reports the item to the listener if one is set, and
 * dismisses. The position saved on one tap is the scroll target the next time a popup is built.
 */
package patriarch.growthrecord.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldevio.common.utils.SPUtils;

import java.util.List;

import patriarch.R;
import patriarch.growthrecord.adapter.YearListAdapter;
import patriarch.home.util.Constant;
import patriarch.model.YearAndSemesterEntity;

public class YearPopWindow extends PopupWindow {

    /**
     * May stay null; unlike the semester popup, taps are still saved here without a listener.
     */
    public OnSelectYearListener onSelectYearListener;

    public void setOnSelectYearListener(OnSelectYearListener onSelectYearListener) {
        this.onSelectYearListener = onSelectYearListener;
    }

    public YearPopWindow(Context context,
                         final Activity activity,
                         final List<YearAndSemesterEntity.DataBean> list) {
        super(context);
        initView(context,activity,list);
    }

    private void initView(final Context context,final Activity activity,final List<YearAndSemesterEntity.DataBean> list) {
        View popview = LayoutInflater.from(context).inflate(R.layout.layout_pop_sel_year,null);
        setContentView(popview);
        RecyclerView mRvYear = popview.findViewById(R.id.rv_view);
        mRvYear.setLayoutManager(Constant.Method.getLinearLayoutManager(context));
        YearListAdapter mAdapter = new YearListAdapter(context,R.layout.item_layout_year_list,list);
        mRvYear.setAdapter(mAdapter);

        // -1 is the default and means no year has been tapped yet. For example, if position 3 was
        // tapped last time, the new popup opens scrolled to 3.
        int selectVearPosition = (int) SPUtils.get(context, "YEAR_POP", "SELECT_YEAR_POSITION", -1);

        // When nothing is saved, it scrolls to the top, and only if the list has at least one row.
        if (selectVearPosition == -1) {
            if (list.size() > 0) {
                mRvYear.scrollToPosition(0);
            }
        }else {
            mRvYear.scrollToPosition(selectVearPosition);
        }

        //点击年份列表
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //保存年份ID
                SPUtils.put(context, "YEAR_POP", "SELECT_YEAR", list.get(position).getYearId());
                //保存年份列表点击position
                SPUtils.put(context, "YEAR_POP", "SELECT_YEAR_POSITION", position);
                // The listener is optional; both preferences above are already written by this
                // point.
                if(null != onSelectYearListener){
                    onSelectYearListener.onSelectYear(list.get(position));
                }
                dismiss();
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        this.setBackgroundDrawable(new ColorDrawable(0x00));
    }

    public interface OnSelectYearListener{
        void onSelectYear(YearAndSemesterEntity.DataBean maxJinRuBean);
    }

}
