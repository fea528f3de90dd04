/*
 * A linear layout manager whose layout pass catches IndexOutOfBoundsException, which RecyclerView
 * can throw when the adapter data and its change notifications disagree. The stack trace is
 * printed and that layout pass is skipped.
 */
package patriarch.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获数据刷新时RecyclerView的下标越界异常
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
