/*
 * A centered dialog that lists relation entries in a three-column grid so one can be chosen as the
 * card's bound user. The constructor only stores the list and two listeners. onCreate builds the
 * views, appends a blank entry to the list and hands the list to the adapter. When the adapter
 * reports a change, the OK button becomes selected. OK reports to the listener only once it is
 * selected, passing the parent user id the adapter holds. changeSetData swaps in a new list after
 * the dialog has been created.
 */
package patriarch.more.safecard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import patriarch.R;
import patriarch.more.safecard.adapter.TransferCardBindUserSetAdapter;
import patriarch.more.safecard.mvp.model.RelationListModel;

/**
 * 安全卡--选择绑卡用户
 */
public class TransferCardBindUserAlertDialog extends Dialog implements View.OnClickListener {
    //监听
    private OnGrowingDAlertListener rightListener;
    //取消
    private TextView mTvCancel;
    //分隔线
    private Guideline mGuideLine;
    //确定
    private TextView mTvOk;

    private TextView mTvTitle;
    /**
     * These three texts are fixed and applied to the buttons and title in onCreate.
     */
    private String leftTv = "取消";
    private String rightTv = "确定";
    private String title = "选择绑卡用户";

    /**
     * Created only in onCreate and only when the list is non-null; until then it stays null.
     */
    private TransferCardBindUserSetAdapter bindUserSetAdapter;

    private ArrayList<RelationListModel> relationListModels;
    /**
     * Not used by the dialog itself; handed straight to the adapter.
     */
    private final TransferCardBindUserSetAdapter.OnTransferCardBindListener onTransferCardBindListener;

    public TransferCardBindUserAlertDialog(Context context, int themeResId,ArrayList<RelationListModel> relationListModels,
                                           OnGrowingDAlertListener listener, TransferCardBindUserSetAdapter.OnTransferCardBindListener onTransferCardBindListener) {
        super(context, themeResId);

        // The list is kept by reference, so the blank entry added in onCreate also appears in the
        // caller's list.
        this.relationListModels = relationListModels;
        this.rightListener = listener;
        this.onTransferCardBindListener = onTransferCardBindListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_transfer_card_bind_user);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.getDecorView().findViewById(android.R.id.content);
            // Outside taps don't close the dialog; this is only set when the window is non-null.
            setCanceledOnTouchOutside(false);
        }

        mTvTitle = findViewById(com.melvelor.patriarch.R.id.tv_title);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);


        mGuideLine = findViewById(R.id.guide_line);

        RecyclerView mRvClass = findViewById(com.melvelor.patriarch.R.id.recycler_view);
        mTvOk = findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);

        mTvCancel.setText(leftTv);
        mTvCancel.setOnClickListener(this);

        mTvOk.setText(rightTv);
        mTvOk.setOnClickListener(this);
        mTvTitle.setText(title);


        // With a null list, no adapter or change callback is set, so OK is never selected and
        // tapping it does nothing.
        if (relationListModels != null) {
            //末尾追加一个空项
            relationListModels.add(new RelationListModel());
            // Including the appended blank entry, a list of 5 relations gives 6 cells, filling two
            // rows of 3.
            mRvClass.setLayoutManager(new GridLayoutManager(getContext(), 3));
            bindUserSetAdapter = new TransferCardBindUserSetAdapter(getContext(), relationListModels);
            bindUserSetAdapter.setTransferCardBindListener(onTransferCardBindListener);
            //设置绑定用户修改回调接口
            bindUserSetAdapter.setTransferCardBindChangeListener(new TransferCardBindUserSetAdapter.OnTransferCardBindChangeListener() {
                @Override
                public void change() {
                    // This selected state is what onClick checks before OK reports a choice;
                    // nothing here clears it again.
                    mTvOk.setSelected(true);
                }
            });
            mRvClass.setAdapter(bindUserSetAdapter);
        }


    }

    /**
     * 刷新家长列表
     */
    public void changeSetData(ArrayList<RelationListModel> relationListModels) {
        try {
            this.relationListModels = relationListModels;
            // Appends the same blank trailing entry as onCreate. If the list is null or the
            // adapter doesn't exist yet, the exception is printed and swallowed, after the field
            // has already been replaced.
            relationListModels.add(new RelationListModel());
            bindUserSetAdapter.initMDatas(this.relationListModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog first, then tells the listener.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            if (rightListener != null) {
                rightListener.alertCancel();
            }
        } else if (v.getId() == R.id.tv_ok) {
            // OK doesn't dismiss; the listener gets the dialog so it can close it after handling
            // the chosen id.
            if (rightListener != null && mTvOk.isSelected()) {
                rightListener.growingDAlert(this, bindUserSetAdapter.getParentUserId());
            }
        }
    }

    /**
     * Callbacks for the two buttons: cancel, and confirmation with the chosen parent user id.
     */
    public interface OnGrowingDAlertListener {
        void alertCancel();

        void growingDAlert(Dialog dialog, String parentUserId);
    }
}
