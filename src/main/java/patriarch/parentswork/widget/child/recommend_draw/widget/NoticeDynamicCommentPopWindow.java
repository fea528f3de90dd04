/*
 * A popup that lays out a horizontal row of equal-width white text items, one per string given,
 * and reports the tapped item's text to the listener. Both constructors store their arguments
 * first and then call init, which reads them to build the content and window settings. When an
 * Activity is supplied, the three-argument show method dims that activity's window and the dismiss
 * listener restores it. On Android N and later, both show methods place the popup above an anchor
 * view; older versions fall back to a drop-down under the parent.
 */
package patriarch.parentswork.widget.child.recommend_draw.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldevio.common.ItemClickListener;
import com.eldevio.common.utils.ScreenUtils;

import patriarch.R;

/**
 * description:通知&圈子动态 评论
 *
 */

public class NoticeDynamicCommentPopWindow extends PopupWindow {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 内容
     */
    private String[] mItemStr;
    /**
     * activity Vindow
     */
    private Activity activity;
    /**
     * 宽
     */
    private int width;
    /**
     * 高
     */
    private int height;
    /**
     * 点击监听器
     */
    private ItemClickListener<String> mItemClickListener;

    /**
     * Supplying the activity enables dimming on show and restoring on dismiss.
     */
    public NoticeDynamicCommentPopWindow(Context context, Activity activity, ItemClickListener<String> itemClickListener,
                                         int width, int height, String... mItemStr) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.mItemStr = mItemStr;
        this.mItemClickListener = itemClickListener;
        init();
    }

    /**
     * The activity stays null here, so no show or dismiss path changes the background alpha.
     */
    public NoticeDynamicCommentPopWindow(Context context, ItemClickListener<String> itemClickListener,
                                         int width, int height, String... mItemStr) {
        super(context);
        this.width = width;
        this.height = height;
        this.context = context;
        this.mItemStr = mItemStr;
        this.mItemClickListener = itemClickListener;
        init();
    }

    /**
     * Catches only NullPointerException. If the layout lacks the comment box, for example, the
     * error is printed and the size, focus and background settings after it are skipped.
     */
    private void init() {
        try {
            View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_n_d_comment, null, false);
            setContentView(contentView);
            LinearLayout mLlComment = contentView.findViewById(R.id.ll_comment_box);
            initChildItem(mLlComment);
            // Zero means wrap content; any other value, including negative LayoutParams constants,
            // is used as given.
            setWidth(width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width);
            setHeight(height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            //当PopupWindow消失时修改屏幕亮度起效，设置外部区域透明度恢复
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity and clears the dim flag set by the three-argument show
                    // method.
                    if (activity != null)
                        setBackgroundAlpha(activity, 1.0f);
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initChildItem(LinearLayout mLlComment) {
        // Clears any children the layout already holds, so only the given items appear.
        mLlComment.removeAllViews();
        // Zero width with weight 1 splits the row evenly; three items each take a third. One
        // params object is shared by every child.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // With null or no items the row stays empty and nothing is clickable.
        if (null != mItemStr && mItemStr.length > 0) {
            for (final String item : mItemStr) {
                TextView textView = new TextView(context);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14);
                textView.setGravity(Gravity.CENTER);
                textView.setText(item);
                if (mItemClickListener != null) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the captured item string itself, not an index.
                            mItemClickListener.itemClick(item);
                        }
                    });
                }
                mLlComment.addView(textView, layoutParams);
            }
        }
    }

    /**
     * 设置外部区域透明度
     *
     * @param mActivity 活动
     * @param bgAlpha   alpha值
     */
    private void setBackgroundAlpha(final Activity mActivity, float bgAlpha) {
        // Alpha applies to the whole activity window. Only exactly 1 clears the dim flag; 0.3f
        // sets alpha 0.3 and adds it. The params take effect only through setAttributes below.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(params);
    }

    /**
     * Places the popup one anchor-height above the anchor's top, at x 0, with no dimming. For an
     * anchor at window y 800 with height 100, the popup is shown at y 700.
     */
    public void showNougatApp(View parent, View v) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] a = new int[2];
                v.getLocationInWindow(a);
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, a[1] - v.getHeight());
            } else {
                // Before N the anchor v is ignored and the popup drops down below parent.
                showAsDropDown(parent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims before showing, so the dim stays in effect if showing then fails with a
     * NullPointerException.
     */
    public void showNougatApp(View parent, View v, int offsetY) {
        //设置背景变暗
        try {
            if (activity != null)
                setBackgroundAlpha(activity, 0.3f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] a = new int[2];
                v.getLocationInWindow(a);
                // A height set to WRAP_CONTENT is negative, so the content is measured
                // unconstrained to get its real height. With a measured 120 and an anchor at y
                // 800, the popup's top is at 680 and its bottom meets the anchor's top.
                int popHeight = this.getHeight();
                if (popHeight < 0) {
                    getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    popHeight = getContentView().getMeasuredHeight();
                }
                // x is a fifth of the screen width, for example 216 on a 1080-pixel-wide screen.
                showAtLocation(parent, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth(context) / 5, a[1] - popHeight);
            } else {
                showAsDropDown(parent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
