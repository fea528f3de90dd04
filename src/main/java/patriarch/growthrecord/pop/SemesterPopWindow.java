/*
 * Shows a list of semesters in a popup and reports the one the user taps. A vertical RecyclerView
 * is filled through SemesterListAdapter from the list passed to the constructor. When an item is
 * tapped and a listener is set, the semester id is saved to shared preferences ("SEMESTER_POP" /
 * "SELECT_SEMESTER") and then the listener gets the item. The popup is dismissed in every case.
 * Set the listener before the user can tap, because a tap with no listener neither saves nor
 * reports anything.
 */
package patriarch.growthrecord.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldevio.common.utils.SPUtils;

import java.util.List;

import patriarch.R;
import patriarch.growthrecord.adapter.SemesterListAdapter;
import patriarch.home.util.Constant;
import patriarch.model.YearAndSemesterEntity;

public class SemesterPopWindow extends PopupWindow {

    /**
     * Null until setOnSelectSemesterListener is called; while it is null, a tap only dismisses the
     * popup.
     */
    public OnSelectSemesterListener onSelectSemesterListener;

    public void setOnSelectSemesterListener(OnSelectSemesterListener onSelectSemesterListener) {
        this.onSelectSemesterListener = onSelectSemesterListener;
    }

    public SemesterPopWindow(Context context,
                             final Activity activity,
                             final List<YearAndSemesterEntity.DataBean.SemesterListBean> list) {
        super(context);
        initView(context,activity,list);
    }

    private void initView(final Context context,final Activity activity,
                          final List<YearAndSemesterEntity.DataBean.SemesterListBean> list) {
        View popview = LayoutInflater.from(context).inflate(R.layout.layout_pop_sel_semester,null);
        setContentView(popview);

        RecyclerView mRvYear = popview.findViewById(R.id.rv_view);
        mRvYear.setLayoutManager(Constant.Method.getLinearLayoutManager(context));
        SemesterListAdapter mAdapter = new SemesterListAdapter(context,R.layout.item_layout_semester_list,list);
        mRvYear.setAdapter(mAdapter);

        //点击学期列表
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(null != onSelectSemesterListener){
                    // The id is stored before the callback runs, so a listener that reads this
                    // preference already sees the new semester.
                    SPUtils.put(context, "SEMESTER_POP", "SELECT_SEMESTER", list.get(position).getSemesterId());
                    onSelectSemesterListener.onSelectSemester(list.get(position));
                }
                dismiss();
            }
        });
        // Focusable plus outside-touchable lets a touch outside the popup or the back key dismiss
        // it; the transparent background drawable set below gives the popup a background without
        // showing a visible one.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        this.setBackgroundDrawable(new ColorDrawable(0x00));
    }

    /**
     * Sets the activity window's alpha and adds the dim-behind flag. Only an alpha of exactly 1
     * clears the flag; for example 0.5 dims the window and 1.0 restores it.
     */
    private void setBackgroundAlpha(Activity activity,float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if(alpha == 1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Receives the semester entry at the tapped position, taken from the same list the adapter
     * shows.
     */
    public interface OnSelectSemesterListener{
        void onSelectSemester(YearAndSemesterEntity.DataBean.SemesterListBean maxYearBookEntity);
    }
}
