/*
 * A base screen that owns one progress dialog. The dialog is made on first use, reused across
 * later calls, and dismissed when the activity is destroyed.
 */
package patriarch.common.base;

import android.app.ProgressDialog;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 主界面的基类：Fragmentation的SupportActivity，带加载对话框
 */
public class BaseAppCompatActivity extends SupportActivity {

    private ProgressDialog mDialog;

    public void showProgressDialog(String message) {
        // A null message or a finishing activity shows nothing, since showing a dialog on a
        // finishing activity can fail with a window error.
        if (message == null || isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        // Touches outside do not close the dialog. Back still can, because setCancelable keeps its
        // default.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void closeProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        closeProgressDialog();
        super.onDestroy();
    }
}
