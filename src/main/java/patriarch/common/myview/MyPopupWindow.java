/*
 * Wraps PopupWindow setup. initMyPopWin returns a fresh holder, and addViewContent builds a
 * touchable popup for the given view and size that allows outside touches. The popup is stored in
 * the holder and returned for the caller to position and show.
 */
package patriarch.common.myview;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 自定义popupwindow，便于管理
 */
public class MyPopupWindow {
    private PopupWindow pop;
    public static MyPopupWindow initMyPopWin(){
        return new MyPopupWindow();
    }
    public PopupWindow addViewContent(View contentView ,int w,int h){
        // Each call replaces the stored popup. w and h go straight to the PopupWindow constructor.
        pop = new PopupWindow(contentView, w, h);
        pop.setTouchable(true);
        // 刷新状态
        pop.update();
        //设置允许在外点击消失
        pop.setOutsideTouchable(true);
        // 设置pop弹出窗体的背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        return pop;
    }
}
