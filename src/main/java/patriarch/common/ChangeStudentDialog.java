/*
 * Shows a centered, non-cancelable-by-outside-touch dialog with the student's current photo, two
 * fixed hint texts and a vertical list of the reasons the photo failed the AI check. The
 * constructor stores its inputs and loads the entry animation, and onCreate builds the views. Each
 * time the dialog starts, that animation plays on the window's content frame. The re-upload and
 * close controls both dismiss the dialog, and only the re-upload control then calls the caller's
 * listener.
 */
package patriarch.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.eldevio.common.widget.img.ImageLoaderEngine;

import java.util.ArrayList;
import java.util.List;

import patriarch.R;
import patriarch.home.adapter.AiUpdateSHeaderInfoAdapter;

/**
 * 说明： 更改学生头像会话框
 */
public class ChangeStudentDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String studentHeaderUrl;                            //学生头像链接
    private ImageView mImgStudentHeader;                        //学生头像
    /**
     * Must be an ArrayList instance, because onCreate casts it to ArrayList before handing it to
     * the adapter; any other List type throws ClassCastException there.
     */
    private List<String> reasonList;                            //检测失败理由列表
    private Button mReUpdatePhoto;                              //重新上传头像

    private View mDialogView;
    private AnimationSet mModalInAnim;
    /**
     * May be null, in which case onClick does nothing at all and neither the re-upload nor the
     * close control dismisses the dialog.
     */
    private final onUpdateBtnClickListener mOnUpdateBtnClickListener;     //重新上传（取消）响应事件

    public ChangeStudentDialog(Context context, int mTheme, String studentHeaderUrl, onUpdateBtnClickListener onUpdateBtnClickListener, List<String> reasonList) {
        super(context, mTheme);
        this.mContext = context;
        this.studentHeaderUrl = studentHeaderUrl;
        this.mOnUpdateBtnClickListener = onUpdateBtnClickListener;
        this.reasonList = reasonList;
        // The animation is loaded here, before onCreate, so it is ready for the first onStart.
        init();
    }

    private void init() {
        // The cast requires the modal_in resource to load as an AnimationSet.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // Captures the window's content frame, the parent that setContentView fills below, so
            // onStart can animate the whole dialog body.
            mDialogView = window.getDecorView().findViewById(android.R.id.content);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity =  Gravity.CENTER;
            window.setAttributes(lp);
        }
        setContentView(R.layout.update_student_header_photo);
        mImgStudentHeader = findViewById(R.id.img_student_photo);
        // When the URL is null or empty, no image load is started and the ImageView keeps whatever
        // the layout gives it.
        if (!(TextUtils.isEmpty(studentHeaderUrl))) {
            ImageLoaderEngine.getInstance().displayCircularImage(studentHeaderUrl,mImgStudentHeader);
        }
        TextView mTvLoadingTxt = findViewById(R.id.tv_loading_txt);
        mTvLoadingTxt.setText(R.string.update_student_photo_dialog_hint);

        TextView mTvLoadingTxtTwo = findViewById(R.id.tv_loading_txt_two);
        mTvLoadingTxtTwo.setText(R.string.update_student_photo_dialog_hint_two);
        mReUpdatePhoto = findViewById(R.id.btn_update_photo);
        findViewById(R.id.re_close_dialog).setOnClickListener(this);
        mReUpdatePhoto.setOnClickListener(this);

        setCanceledOnTouchOutside(false);                    //点击外部不取消
        //加载AI学生检测内容
        ConstraintLayout mClAiInfo = findViewById(R.id.c_ai_info);
        mClAiInfo.setVisibility(View.VISIBLE);
        RecyclerView mRecyclerAiView = findViewById(R.id.recycler_ai_view);
        mRecyclerAiView.setHasFixedSize(true);
        // Reasons are listed top to bottom, in list order, with no reversal.
        mRecyclerAiView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));
        //设置适配器
        mRecyclerAiView.setAdapter(new AiUpdateSHeaderInfoAdapter(mContext, (ArrayList<String>) reasonList));

    }

    @Override
    protected void onStart() {
        // onStart runs on every show, so the entry animation replays each time the dialog is shown
        // again.
        super.onStart();
        /*--- 开始动画 ---*/
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void dismiss() {
        /*--- 关闭Alert ---*/
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (mOnUpdateBtnClickListener != null) {
            int id = view.getId();
            if (id == R.id.btn_update_photo) {
                // The dialog is dismissed before the callback runs, so whatever the callback opens
                // appears with this dialog already closed.
                dismiss();
                mOnUpdateBtnClickListener.updateBtnClick();
            } else if (id == R.id.re_close_dialog) {
                dismiss();
            }
        }
    }

    /**
     * Implemented by the caller to start a new photo upload after the dialog closes.
     */
    public interface onUpdateBtnClickListener {
        void updateBtnClick();
    }
}
