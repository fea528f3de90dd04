/*
 * Builds a centered, undimmed loading dialog through a static factory and animates its spinner
 * image. The one-argument constructor stores the context in a static field, and createDialog then
 * builds a new themed dialog from it, so that constructor must have run first. The last dialog
 * created is kept in a static field, and setMessage and onWindowFocusChanged work on that dialog
 * rather than on the receiver. The spinner's frame animation is started on each window focus
 * change.
 */
package patriarch.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import patriarch.R;

/**
 * 说明： 自定义加载等待界面
 */

public class CustomProgressDialog extends Dialog {
    /**
     * Static and set only by the one-argument constructor, so it holds the context of the most
     * recent such construction.
     */
    private static Context mContext;
    /**
     * The latest dialog from createDialog, replaced by each call; instance methods read this
     * field, not this.
     */
    private static CustomProgressDialog customProgressDialog = null;
    public CustomProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call creates a fresh dialog and overwrites the shared reference, so earlier dialogs are
     * no longer updated by setMessage.
     */
    public static CustomProgressDialog createDialog() {
        customProgressDialog = new CustomProgressDialog(mContext, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        //获取Window对象
        Window window = customProgressDialog.getWindow();
        //设置窗口参数
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        params.dimAmount = 0.0f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
          if (customProgressDialog == null) {
                return;
           }
        ImageView imageView = customProgressDialog.findViewById(R.id.loadingImageView);
        // The background of loadingImageView must be an AnimationDrawable, or this cast throws.
        // start() runs on both focus gain and loss.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
        drawable.start();
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    /**
     * @param strMessage 提示内容
     */
    public CustomProgressDialog setMessage(String strMessage) {
        // Skips the text when the layout has no message view, and returns the shared dialog so
        // calls can be chained.
        TextView tvMsg = customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        if(tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return customProgressDialog;
    }
}
