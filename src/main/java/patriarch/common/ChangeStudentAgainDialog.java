/*
 * Centered modal dialog that asks about changing a student's header photo. It plays a modal-in
 * animation each time it starts, cannot be closed by touching outside, and lists reason strings
 * only when a non-empty list is given. The OK and cancel buttons dismiss it and then report the
 * choice through the listener passed to the constructor.
 */
package patriarch.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.OptAnimationLoader;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.home.adapter.AiUpdateSHeaderInfoAdapter;

public class ChangeStudentAgainDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private AnimationSet mModalInAnim;


    private View mDialogView;

    private ImageView mImgStudentHeader;
    private Button mReUpdatePhoto;
    /**
     * May be null; then button clicks do nothing at all, not even dismissing the dialog.
     */
    private final onUpdateBtnClickListener mOnUpdateBtnClickListener;

    /**
     * Must be an ArrayList when non-empty, because onCreate casts it to one for the adapter.
     */
    private List<String> reasonList;

    public ChangeStudentAgainDialog(Context context, int themeResId, onUpdateBtnClickListener onUpdateBtnClickListener, List<String> reasonList) {
        super(context, themeResId);
        mContext = context;
        mOnUpdateBtnClickListener = onUpdateBtnClickListener;
        this.reasonList = reasonList;
        init();
    }

    private void init() {
        // The animation is loaded once here and replayed each time the dialog starts.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_student_header_photo_again);

        //dialog参数设置
        Window window = getWindow();  //得到对话框
        if(window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER; //设置重力
            window.setAttributes(wl);

            // Assigned during onCreate, which runs before onStart uses it for the animation.
            mDialogView = window.getDecorView().findViewById(android.R.id.content);
            setCanceledOnTouchOutside(false);

            ConstraintLayout cAiInfo = (ConstraintLayout) findViewById(R.id.c_ai_info);
            findViewById(R.id.tv_cancel).setOnClickListener(this);
            findViewById(R.id.tv_ok).setOnClickListener(this);
            // The reason section stays in its layout default visibility when the list is null or
            // empty.
            if (reasonList != null && reasonList.size() > 0) {
                cAiInfo.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = findViewById(R.id.recycler_ai_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                recyclerView.setAdapter(new AiUpdateSHeaderInfoAdapter(mContext, (ArrayList<String>) this.reasonList));
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replays the modal-in animation each time the dialog is shown.
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if(mOnUpdateBtnClickListener != null){
            switch (v.getId()){
                case R.id.tv_ok://后台重新更换
                    // The dialog is dismissed before the callback, so it is already closed when
                    // the caller reacts.
                    dismiss();
                    mOnUpdateBtnClickListener.updateBtnClick();
                    break;
                case R.id.tv_cancel: //以后切换
                // Cancel and the close control share one path: dismiss, then updateBtnCancel.
                case R.id.re_close_dialog:
                    dismiss();
                    mOnUpdateBtnClickListener.updateBtnCancel();
                    break;
                default:
                    break;
            }
        }
    }



    //接口回调
    public interface onUpdateBtnClickListener {
        void updateBtnClick();
        void updateBtnCancel();
    }

}
