/*
 * Base activity that wraps each screen's layout in a title toolbar built by
 * ToolBarReturnTitleHelper. It exposes the toolbar, title, return, edit and title areas as public
 * fields for subclasses. The fields stay null until setContentView(int) runs, so subclasses must
 * set their layout through it. It also keeps one reusable loading dialog and holds app text at the
 * default font scale whatever the system setting.
 */
package patriarch.common.Theme;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import patriarch.common.Theme.helper.ToolBarReturnTitleHelper;
import patriarch.common.swipeback.BaseActivity;

/**
 * 工具栏
 * <p>
 * 一般都包含左右按钮
 */

public class ToolBarActivity extends BaseActivity {
    private ToolBarReturnTitleHelper mToolBarHelper;
    private ProgressDialog mDialog;
    public LinearLayout mLlReturn, mLlEdit,mLlTitle;
    public Toolbar toolbar;
    public TextView mTxtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {

        // The helper joins the toolbar with the given layout. Handing its view to the View
        // overload of setContentView keeps this method from running again.
        mToolBarHelper = new ToolBarReturnTitleHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();

        setContentView(mToolBarHelper.getContentView());
        setSupportActionBar(toolbar);
        mTxtTitle = mToolBarHelper.getTxtTitle();
        mLlReturn = mToolBarHelper.getLlReturn();
        mLlEdit = mToolBarHelper.getLlEdit();
        mLlTitle = mToolBarHelper.getLlTitle();
        // Called last, after every field is filled. A subclass may override it to replace the
        // default finish-on-click behaviour.
        onCreateLlRetrun(mLlReturn);
    }


    // 返回
    public void onCreateLlRetrun(LinearLayout mLlReturn) {
        mLlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }


    public void showLoadingDialog() {
        // Nothing is shown once the activity is finishing. Otherwise one dialog is created on
        // first use and reconfigured on each call, so a later call just changes the message of the
        // same dialog.
        if (!isFinishing()) {
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 转动的圆圈
            mDialog.setCanceledOnTouchOutside(false);// 设置点击弹窗外部不消失
            mDialog.setMessage("正在加载请稍后...");
            mDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
            mDialog.show();
        }
    }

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

    public void closeLoadingDialog() {
        // The instance is kept after dismissing, so the next show reuses it.
        if (!isFinishing()) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still on screen when the activity is destroyed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节

        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            // setToDefaults resets every configuration field, not only fontScale, and that whole
            // configuration is applied to the resources.
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

}
