/*
 * Shows a centered card with a class contact's photo, class name, name and, for user type 1, phone
 * number, and turns taps into actions: close, hand the contact to a listener, open the phone
 * dialer, or open ReportActivity. The constructor stores the model and listener and loads the
 * entry animation once. onCreate inflates the layout, binds the views, fills them from the model
 * and sizes the window. onStart then plays the animation on the content view. Every action
 * dismisses the dialog before it runs.
 */
package patriarch.interflow.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.eldevio.common.model.ChatUserModel;
import com.eldevio.common.widget.img.ImageLoaderEngine;

import patriarch.R;
import patriarch.common.ConvertDpAndPx;
import patriarch.common.ScreenUtils;
import patriarch.interflow.ui.activity.ReportActivity;

/**
 * Describe：班级联系人信息弹框
 */
public class ClassContactMessageDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private View mDialogView;

    /**
     * May be null; initData then leaves the layout's own defaults, and the phone click returns
     * early.
     */
    private ChatUserModel mChatUserModel;

    private TextView mTextClassName;//班级名
    private ImageView mImgClassContactIcon;//头像
    private TextView mTextContactName;//老师名称
    private TextView mTextPhoneNum;//老师手机号
    private TextView mBtnSendMessge;//发消息按钮
    private RelativeLayout mReCloseDialog;//关闭按钮
    private ImageView mImgCloseDialog;//关闭按钮图片

    private AnimationSet mAnimationSet;


    private ItemClickListener mListener = null;

    public ClassContactMessageDialog(Context context, int themeResId, ChatUserModel chatUserModel, ItemClickListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.mChatUserModel = chatUserModel;
        this.mListener = listener;

        // Loaded once here and reused by onStart, so the same animation plays each time the dialog
        // is shown; the cast requires modal_in to be an animation set.
        mAnimationSet = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                R.anim.modal_in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_class_contact_ui);
        // Kept for onStart, which runs after onCreate and animates this content container.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);

        // initView must come first because initData writes into the views it looks up.
        initView();
        initData();

        // Leaves 30dp in total, 15dp on each side once centered; e.g. a 1080px screen at density 3
        // gives 1080 - 90 = 990px. Height is fixed at 340dp whatever the content.
        int screenWidth = ScreenUtils.getScreenWidth(mContext) - ConvertDpAndPx.Dp2Px(mContext, 30);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ConvertDpAndPx.Dp2Px(mContext, 340);
        lp.width = screenWidth;
        dialogWindow.setAttributes(lp);
    }

    private void initData() {
        if (mChatUserModel != null) {
            String headPath = mChatUserModel.getUserPhoto();
            ImageLoaderEngine.getInstance().displayFilletImage(headPath, mImgClassContactIcon, false, 9);
            mTextClassName.setText(mChatUserModel.getClassName());
            // A null name shows as empty text rather than the word null.
            mTextContactName.setText(mChatUserModel.getUserName() != null ? mChatUserModel.getUserName() : "");

            // Only user type 1 shows the phone row; other types hide it, so it cannot be tapped. A
            // missing phone still shows the row with placeholder text, and the click handler then
            // returns without dialing.
            if (mChatUserModel.getUserType() == 1){
                mTextPhoneNum.setVisibility(View.VISIBLE);
                mTextPhoneNum.setText(mChatUserModel.getPhone() != null ? "  " + mChatUserModel.getPhone() : "  暂无手机号");
            } else {
                mTextPhoneNum.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        mImgCloseDialog = (ImageView) findViewById(R.id.img_close_dialog);
        mImgClassContactIcon = (ImageView) findViewById(R.id.img_class_contact_icon);
        mTextClassName = (TextView) findViewById(R.id.txt_class_name);
        mTextContactName = (TextView) findViewById(R.id.txt_teacher_name);
        mTextPhoneNum = (TextView) findViewById(R.id.txt_phone_num);
        mTextPhoneNum.setOnClickListener(this);
        mBtnSendMessge = (TextView) findViewById(R.id.btn_send_message);
        mBtnSendMessge.setOnClickListener(this);
        mReCloseDialog = (RelativeLayout) findViewById(R.id.re_close_dialog);
        mReCloseDialog.setOnClickListener(this);

        // Opens ReportActivity with no extras, so the report screen gets nothing about this
        // contact.
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mContext.startActivity(new Intent(mContext, ReportActivity.class));
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        mDialogView.startAnimation(mAnimationSet);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch dismisses first, so the dialog is gone even when no listener or phone is
        // present.
        if (id == R.id.re_close_dialog) {//关闭弹框
            dismiss();
        } else if (id == R.id.btn_send_message) {//发送消息
            dismiss();
            if (mListener != null) {
                // The model passed on may be null if the dialog was built without one.
                mListener.itemClickCallBack(v, mChatUserModel);
            }
        } else if (id == R.id.txt_phone_num) {
            dismiss();

            // Covers the placeholder case, where the row is visible but there is no number.
            if (mChatUserModel == null || TextUtils.isEmpty(mChatUserModel.getPhone())) {
                return;
            }

            // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
            // needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mChatUserModel.getPhone()));
            mContext.startActivity(intent);
        }
    }

    /**
     * 项目中Item的点击事件
     */
    public interface ItemClickListener {
        /**
         * Receives the tapped send button and the dialog's contact model.
         */
        void itemClickCallBack(View view , ChatUserModel chatUserModel);
    }
}
