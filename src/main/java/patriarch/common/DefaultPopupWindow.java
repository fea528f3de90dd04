/*
 * Wraps PopupWindow with a fixed setup (focusable, dismissed by outside touches, transparent
 * background) and adds two ways to place it under a view. On Android 7.0 and later, both placement
 * methods find the anchor's bottom edge in window coordinates and call showAtLocation at x 0.
 * Earlier versions drop down from the anchor instead. The four-argument variant also toggles, so a
 * second call on a showing window dismisses it, and it stretches the window to fill the space
 * below the anchor.
 */
package patriarch.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.eldevio.common.eyes.StatusBarUtils;

public class DefaultPopupWindow extends PopupWindow {
    private static final String TAG = "defaultPopupWindow";
    private Activity activity;
    private final Context mContext;
    public DefaultPopupWindow(Context context, View contentView, int width, int height) {
        // Only the application context is kept. activity stays null with this constructor and is
        // set only by the Activity overload, and the four-argument showAsDropDown passes it as it
        // is to the notch check.
        mContext = context.getApplicationContext();
        init(contentView,width,height);
    }
    public DefaultPopupWindow(Activity mContext, View PopupWindowClassSelfView, int width, int height) {
        this.mContext = mContext.getApplicationContext();
        this.activity = mContext;
        init(PopupWindowClassSelfView,width,height);
    }
    private void init(View PopupWindowClassSelfView, int width, int height) {
        // A NullPointerException in any of these setters is only logged, so the setters after it
        // are skipped and the window is left partly set up.
        try {
            setContentView(PopupWindowClassSelfView);
            setWidth(width);
            setHeight(height);
            setFocusable(true);//设置可获取焦点
            setOutsideTouchable(true);
            update();// 刷新状态
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (NullPointerException e) {
            Log.i(TAG, "init: contextUi对象为空");
        }
    }

    public void showNougatApp(View ActivitySelfView, View ClickShowView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0 以上适配
                int[] poi = new int[2];
                ClickShowView.getLocationInWindow(poi);
                // y is the anchor's top in window coordinates plus its height, so the popup's top
                // edge sits on the anchor's bottom edge.
                showAtLocation(ActivitySelfView, Gravity.NO_GRAVITY, 0, poi[1] + ClickShowView.getHeight());
            } else {
                showAsDropDown(ActivitySelfView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.i(TAG, "showNougatApp: view 对象为空");
        }
    }

    /**
     * 显示卡片提示框的方法
     *
     * @param view 要返回显示的view
     * @param X    x
     * @param y    y
     *             defaultPopupWindow 要显示的窗口对象
     */
    public void showAsDropDown(View view, int X, int y, DefaultPopupWindow defaultPopupWindow) {
        // Toggle on the window passed in, which need not be this one: it is dismissed if showing
        // and shown otherwise, and null does nothing.
        if (defaultPopupWindow != null && defaultPopupWindow.isShowing()) {
            //如果正在显示则关闭窗口
            defaultPopupWindow.dismiss();
        } else {//没有显示则显示
            if (defaultPopupWindow != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0 以上适配
                    int[] loaction = new int[2];
                    // loaction[1] is the anchor's top in window coordinates, and the room left
                    // below it is the window height minus that top minus the anchor's height, e.g.
                    // 2000 - (300 + 100) = 1600 px.
                    view.getLocationInWindow(loaction);
                    //窗口最大的高度   高度减去 view 以下的 y 值
                    int windowMax = ScreenUtils.getWindowHeight(mContext) - (loaction[1] + view.getHeight());

                    //调用看看有没有刘海
                    boolean hasNotchScreen = ScreenUtils.hasNotchScreen(activity);
                    if (hasNotchScreen) {
                        //获取状态栏高度
                        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
                        // With a notch the status bar height is added to that room, e.g. 1600 + 80
                        // = 1680 px.
                        windowMax = statusBarHeight + windowMax;
                    }
                    defaultPopupWindow.setHeight(windowMax);
                    defaultPopupWindow.showAtLocation(view,Gravity.NO_GRAVITY, 0, loaction[1] + view.getHeight());
                } else{
                    // Before 7.0 the X and y offsets are used only here, and the height given to
                    // the constructor is kept.
                    defaultPopupWindow.showAsDropDown(view, X, y);
                }
            }
        }
    }
}
