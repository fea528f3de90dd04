/*
 * Builds a popup that shows a row of equal-width white text items, one per string passed in, and
 * reports a tapped item's text to the click listener. The constructors store the size, the strings
 * and the listener, then call init, which inflates the layout, fills the row and sets the popup's
 * size and touch behaviour. The showNougatApp overloads place the popup above a root view on
 * Android N and later, and as a drop-down below the parent on older versions. When an activity was
 * given, the three-argument overload dims that activity's window, and dismissing the popup
 * restores full opacity.
 */
package patriarch.notice.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldevio.common.ItemClickListener;
import com.eldevio.common.utils.ScreenUtils;

import patriarch.R;

public class NoticeDynamicCommentPopWindow extends PopupWindow {

    private Context context;
    private Activity activity;
    private String[] mItemStr;
    private int width;
    private int height;
    private ItemClickListener<String> mItemClickListener;


    /**
     * The activity is kept only to dim its window while the popup is shown and to undo that on
     * dismiss.
     */
    public NoticeDynamicCommentPopWindow(Context context,
                                         Activity activity,
                                         ItemClickListener<String> itemClick,
                                         int width,
                                         int height,
                                         String... str) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.mItemStr = str;
        this.mItemClickListener = itemClick;
        init();

    }

    /**
     * Leaves activity null, so the background is never dimmed and the dismiss listener does
     * nothing.
     */
    public NoticeDynamicCommentPopWindow(Context context, ItemClickListener<String> itemClick, int width, int height, String... str) {
        super(context);
        this.width = width;
        this.height = height;
        this.context = context;
        this.mItemStr = str;
        this.mItemClickListener = itemClick;
        init();
    }


    private void init() {
        try {
            // The layout must contain ll_comment_box; a NullPointerException while building the
            // popup is caught below, leaving it partly set up.
            View mView = LayoutInflater.from(context).inflate(R.layout.pop_window_n_d_comment, null, false);
            setContentView(mView);
            LinearLayout mLlChildItemBox = mView.findViewById(R.id.ll_comment_box);
            initChildItem(mLlChildItemBox);


            // A width or height of 0 means wrap content; any other value is passed on unchanged as
            // pixels or a LayoutParams constant.
            setWidth(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width);
            setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            // A non-null background drawable lets touches outside the popup dismiss it.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (activity != null) {
                        setBackgroundAlpha(activity, 1.0f);
                    }

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initChildItem(LinearLayout box) {
        // Clears any existing children first, so calling this again does not duplicate items.
        box.removeAllViews();

        // Each child gets width 0 and weight 1, so the items share the row equally: three items in
        // a 600 px box get 200 px each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // A null or empty string array leaves the box empty.
        if (mItemStr != null && mItemStr.length > 0) {
            for (String item : mItemStr) {
                TextView tv = new TextView(context);
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item);
                if (mItemClickListener != null) {
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the text of the item that was tapped, captured from the loop.
                            mItemClickListener.itemClick(item);
                        }
                    });
                }
                box.addView(tv, params);
            }
        }
    }


    /**
     * 设置背景
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }


    public void showNougatApp(View parent, View root) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] xy = new int[2];
                root.getLocationInWindow(xy);
                // y is the root's top minus its own height, so a root at y=800 that is 100 px tall
                // puts the popup at y=700, one root-height above it, at the left edge.
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, xy[1] - (root.getHeight()));
            } else {
                showAsDropDown(parent);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The width argument is not read; the popup keeps the width set at construction.
     */
    public void showNougatApp(View parent, View root, int width) {
        try {
            if (activity != null) {
                setBackgroundAlpha(activity, 0.3f);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] xy = new int[2];
                root.getLocationInWindow(xy);
                // x is one fifth of the screen width (216 on a 1080 px screen); y is the root's
                // top minus the popup's height, so with height 300 and root at y=800 the popup
                // starts at y=500.
                showAtLocation(parent, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(context) / 5, xy[1] - getHeight());
            } else {
                showAsDropDown(parent);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
