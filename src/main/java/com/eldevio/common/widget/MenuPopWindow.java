/*
 * Shows a focusable popup menu that lists strings in a vertical RecyclerView through
 * CommonPopAdapter, which also receives the click listener. Each constructor stores the context,
 * listener, size, items and optional Activity before calling init, because init reads those fields
 * to inflate and configure the window. When an Activity is given, the showNougatApp overload with
 * an x offset dims it through setBackgroundAlpha, and the dismiss listener set in init restores
 * full alpha.
 */
package com.eldevio.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldevio.common.CommonPopAdapter;
import com.eldevio.common.ItemClickListener;
import com.eldevio.common.R;
import com.eldevio.common.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 菜单PopWindow
 */
public class MenuPopWindow extends PopupWindow {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Every constructor overwrites these defaults, so the sizes passed in are what init applies.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private ItemClickListener<String> mItemClickListener;
    private String[] mItemStr;
    /**
     * Optional; when it is null the Activity window is left untouched on show and on dismiss.
     */
    private Activity activity;

    public MenuPopWindow(Context context, ItemClickListener<String> itemClickListener,
                         int width, int height, ArrayList<String> itemStr) {
        super(context);
        this.mContext = context.getApplicationContext();
        this.mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        // A null list leaves mItemStr null, and it goes to the adapter that way; otherwise the
        // list is copied, so later changes to the list don't reach the menu.
        if (itemStr != null) {
            mItemStr = new String[itemStr.size()];
            for (int i = 0, len = itemStr.size(); i < len; i ++) {
                mItemStr[i] = itemStr.get(i);
            }
        }
        init();
    }

    public MenuPopWindow(Context context, ItemClickListener<String> itemClickListener,
                         int width, int height, String... itemStr) {
        super(context);
        this.mContext = context.getApplicationContext();
        this.mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        // The varargs array is kept by reference, so an array passed in explicitly and later
        // changed by the caller is shared.
        this.mItemStr = itemStr;
        init();
    }

    public MenuPopWindow(Context context, Activity activity, ItemClickListener<String> itemClickListener,
                         int width, int height, ArrayList<String> itemStr) {
        super(context);
        this.mContext = context.getApplicationContext();
        this.mItemClickListener = itemClickListener;
        this.width = width;
        this.height = height;
        this.activity = activity;
        if (itemStr != null) {
            mItemStr = new String[itemStr.size()];
            for (int i = 0, len = itemStr.size(); i < len; i ++) {
                mItemStr[i] = itemStr.get(i);
            }
        }
        init();
    }

    public MenuPopWindow(Context context, Activity activity, ItemClickListener<String> itemClickListener,
                         int width, int height, String... itemStr) {
        super(context);
        this.mContext = context.getApplicationContext();
        this.mItemClickListener = itemClickListener;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.mItemStr = itemStr;
        init();
    }

    private void init() {
        // Only NullPointerException is caught, for instance when the layout has no recycler_view;
        // the popup is then left without an adapter.
        try {
            View mPopView = LayoutInflater.from(mContext)
                    .inflate(R.layout.pop_window_menu, null, false);
            mRecyclerView = mPopView.findViewById(R.id.recycler_view);
            setContentView(mPopView);
            setWidth(width);
            setHeight(height);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            CommonPopAdapter adapter = new CommonPopAdapter(mContext, mItemStr,  mItemClickListener, Gravity.CENTER);
            mRecyclerView.setAdapter(adapter);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (activity != null) {
                        setBackgroundAlpha(activity, 1.0f);//恢复透明度
                    }
                }
            });
        } catch (NullPointerException e) {e.printStackTrace();}
    }
    /**
     * 设置屏幕的背景透明度
     * 背景透明度的范围是0.0~1
     */
    private void setBackgroundAlpha(Activity activity, float alpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Any alpha below 1, such as the 0.6 used when showing, adds FLAG_DIM_BEHIND, and exactly
        // 1.0 clears it, so restoring also removes the dim.
        if (alpha == 1.0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 在Android7.0及以上显示在anchor下方
     */
    public void showNougatApp(View container, View anchor) {
        try {
            // From API 24 the popup is placed just below the anchor: an anchor whose window top is
            // 200px and height 48px puts the popup's top at y 248 with its left edge at x 0. On
            // older versions the anchor is ignored and the popup drops down from container.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//兼容7.0 PopupWindow 不同的地方
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(container, Gravity.NO_GRAVITY, 0,
                        location[1] + anchor.getHeight());
            } else {
                showAsDropDown(container);
            }
        } catch (NullPointerException e) {e.printStackTrace();}
    }

    public void showNougatApp(View container, View anchor, int x) {
        try {
            if (activity != null) {
                // The dim is applied before showing, and only dismissal undoes it.
                setBackgroundAlpha(activity, 0.6f);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//兼容7.0 PopupWindow 不同的地方
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                // The x offset is measured from the right screen edge: on a 1080px screen with a
                // 400px popup and x 20, the left edge lands at 660.
                showAtLocation(container, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(mContext) - getWidth() - x,
                        location[1] + anchor.getHeight());
            } else {
                showAsDropDown(container);
            }
        } catch (NullPointerException e) {e.printStackTrace();}
    }
}
