/*
 * Base activity on plain AppCompatActivity that puts each screen's layout under the title toolbar
 * from ToolBarReturnTitleHelper. It exposes the toolbar, title, return area and edit area as
 * public fields. Its setContentView(int) fills those fields and makes the return area finish the
 * activity. It also manages one loading dialog and clears all of the app's notifications every
 * time a screen resumes.
 */
package patriarch.common.Theme;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import patriarch.common.Theme.helper.ToolBarReturnTitleHelper;

/**
 * 通用工具栏
 * <p>
 * 一般都包含左右按钮
 */

public class ToolBarDefaultActivity extends AppCompatActivity {
    private ToolBarReturnTitleHelper mToolBarTitleBaseHelper;
    private ProgressDialog mDialog;// 进度条
    public LinearLayout mLlReturn, mLlEdit;
    public Toolbar mToolbar;
    public TextView mTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        mToolBarTitleBaseHelper = new ToolBarReturnTitleHelper(this, layoutResID);
        mToolbar = mToolBarTitleBaseHelper.getToolBar();
        // The action bar is set from the helper's toolbar before the combined view becomes the
        // content. The View overload is used, so this method does not run again.
        setSupportActionBar(mToolbar);
        setContentView(mToolBarTitleBaseHelper.getContentView());
        mLlReturn = mToolBarTitleBaseHelper.getLlReturn();
        // 返回监听
        onCreatellRetrun(mLlReturn);

        // Title and edit fields are filled after the return listener is attached, so an override
        // of onCreatellRetrun still sees them as null.
        mTxtTitle = mToolBarTitleBaseHelper.getTxtTitle();
        mLlEdit = mToolBarTitleBaseHelper.getLlEdit();
    }

    // 返回
    public void onCreatellRetrun(LinearLayout mLlReturn) {
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    // 显示进度条
    public void showLoadingDialog() {
        if (!isFinishing()) {
            // Created on first use and reconfigured on each call, so calling either overload while
            // the dialog shows only updates its message.
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 转动的圆圈
            mDialog.setCanceledOnTouchOutside(false);// 设置点击弹窗外部不消失
            mDialog.setMessage("正在加载请稍后...");// 设置对话框内容
            mDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
            mDialog.show();
        }
    }

    // 显示进度条
    public void showLoadingDialog(String msg) {
        if (!isFinishing()) {
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 转动的圆圈
            mDialog.setCanceledOnTouchOutside(false);// 设置点击弹窗外部不消失
            mDialog.setMessage(msg);
            mDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
            mDialog.show();
        }
    }

    // 隐藏进度条
    public void closeLoadingDialog() {
        // Nothing is dismissed once the activity is finishing; onDestroy handles a dialog left
        // showing.
        if (!isFinishing()) {
            if (mDialog != null) {
                mDialog.dismiss();
                // Clearing the reference means the next show builds a new dialog.
                mDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 每次界面显示的时候，清空所有的通知
     */
    @Override
    public void onResume() {
        super.onResume();
        // 清空所有的通知
        NotificationManager nommanger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nommanger.cancelAll();
    }
}
