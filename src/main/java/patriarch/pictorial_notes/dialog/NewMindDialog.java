/*
 * Shows a centred dialog from the mind_new_dialog layout, sized to the width and height returned
 * by ScreenUtils, which closes when img_send is tapped. The constructor loads the in and out
 * animation sets. onCreate builds the window and stores its content view in mDialogView. onStart
 * then plays the in animation on that view, so it relies on onCreate having run first, as Dialog
 * does when it is first shown.
 */
package patriarch.pictorial_notes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.pedant.SweetAlert.OptAnimationLoader;

import patriarch.R;
import patriarch.common.ScreenUtils;

public class NewMindDialog extends Dialog {

    private Context mContext;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private View mDialogView;

    public NewMindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Loading the animations in the constructor makes them ready before onStart runs.
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mind_new_dialog);
        Window window = getWindow();
        // These attributes must be set after setContentView so they apply to the window that was
        // just built.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;

        params.height = ScreenUtils.getScreenHeight(mContext);
        params.width = ScreenUtils.getScreenWidth(mContext);
        window.setAttributes(params);
        ImageView img_send = findViewById(com.melvelor.patriarch.R.id.img_send);
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The content root is the view that onStart animates. It stays null until this line runs.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void init() {
        // The loader's result is cast to AnimationSet, so each animation resource must have a set
        // as its root, or a ClassCastException follows.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The in animation replays each time the dialog starts, not only the first time.
        mDialogView.startAnimation(mModalInAnim);
    }
}
