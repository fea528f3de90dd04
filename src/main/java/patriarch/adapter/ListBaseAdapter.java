/*
 * Shared base for the list adapters. It holds the item list and a context, treats a null list as
 * empty, uses the position as the item id, and converts dp to pixels for views built in code.
 */
package patriarch.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的共同部分：数据列表（为null时没有条目）、按位置取项、dp换算
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected final ArrayList<T> mList;
    private final Context mDpContext;

    protected ListBaseAdapter(ArrayList<T> list, Context context) {
        mList = list;
        mDpContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected int dp(int value) {
        // Scales by the screen density and truncates toward zero. For example, 3dp at density 2.75
        // is 8.25, which gives 8 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mDpContext.getResources().getDisplayMetrics());
    }
}
