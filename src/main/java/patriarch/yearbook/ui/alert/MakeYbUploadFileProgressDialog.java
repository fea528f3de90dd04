/*
 * Shows a modal upload progress dialog with an image and a text line. It cannot be closed by the
 * back key or by an outside touch, so it only closes through code. Each time it starts, its
 * content slides in with the loaded animation. Callers push progress text through
 * changeUploadProgress.
 */
package patriarch.yearbook.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;

public class MakeYbUploadFileProgressDialog extends Dialog {
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private TextView tvUploadProgress;

    public MakeYbUploadFileProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // Loaded once in the constructor and replayed in every onStart.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_y_b_upload_f_progress);

        Window window = getWindow();
        if (window != null) {
            //居中显示
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            // The content view is both the target of the entry animation and the root searched for
            // the image and text views.
            mDialogView = window.getDecorView().findViewById(android.R.id.content);
            setCanceledOnTouchOutside(false);
        }

        ImageView imgProgress = mDialogView.findViewById(R.id.img_progress);
         tvUploadProgress = mDialogView.findViewById(R.id.tv_progress);
        ImageLoaderEngine.getInstance().displayDrawable(R.drawable.icon_y_b_u_progress, imgProgress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back means the user cannot dismiss the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * Empty or null text is ignored, and calls made before onCreate are dropped because the text
     * view is not yet found.
     */
    public void changeUploadProgress(String progressStr){
        if(TextUtils.isEmpty(progressStr)){
            return;
        }
        if(tvUploadProgress != null){
            tvUploadProgress.setText(progressStr);
        }
    }
}
