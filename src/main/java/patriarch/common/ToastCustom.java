/*
 * Shows a standard toast's view by adding it directly to the WindowManager instead of going
 * through the Toast queue, so it stays visible until cancel removes it rather than timing out.
 * show and cancel must alternate, because both act on the same view instance.
 */
package patriarch.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class ToastCustom {

    private WindowManager wdm;
    private View mView;
    private WindowManager.LayoutParams params;

    private ToastCustom(Context context,String text) {
        // On Android 8.0 and later the window is TYPE_APPLICATION, which needs a window token, so
        // the context passed in should be an Activity.
        wdm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Toast toast = Toast.makeText(context,text, Toast.LENGTH_SHORT);
        mView = toast.getView();
        //初始params
        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        toast.getView().getAnimation();
        params.windowAnimations = -1;
        // 设置窗口类型（Android 8.0 以下为 Toast 窗口类型）
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION
                : WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        // These flags let touches pass through, leave key focus with the app beneath, and keep the
        // screen on while the view is attached.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.y = -40;

    }

    public static ToastCustom makeText(Context context,String text){
        return new ToastCustom(context, text);
    }

    public void show(){
        wdm.addView(mView, params);
    }

    public void cancel(){
        wdm.removeView(mView);
    }
}
