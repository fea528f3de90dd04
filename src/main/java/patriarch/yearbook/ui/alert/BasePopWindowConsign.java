/*
 * Shows a full-width popup with a white background whose content is a RecyclerView built from a
 * subclass's layout manager and adapter. The constructor only stores the activity. A subclass
 * calls initPopupWindow itself, once the state that its getAdapter and getLayoutManager need is
 * ready. Every dismissal, whatever its cause, ends in popHide.
 */
package patriarch.yearbook.ui.alert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表弹窗基类：子类给出列表的 Adapter 与 LayoutManager，initPopupWindow() 建立列表并设置弹窗
 */
public abstract class BasePopWindowConsign extends PopupWindow {

    protected Activity mContext;

    public BasePopWindowConsign(Activity context) {
        super(context);
        this.mContext = context;
    }

    protected void initPopupWindow() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(getLayoutManager(mContext));
        recyclerView.setAdapter(getAdapter(mContext));
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable with outside touches enabled lets a tap outside the popup, or the back
        // key, dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                popHide();
            }
        });
    }

    protected abstract RecyclerView.Adapter getAdapter(Activity context);

    public abstract RecyclerView.LayoutManager getLayoutManager(Activity context);

    /**
     * 弹窗关闭时调用
     */
    protected abstract void popHide();
}
