/*
 * Activity base that keeps one lazily created ProgressDialog, reuses it for every show call and
 * hides it whenever the activity pauses.
 */
package com.eldevio.common.base;

import android.app.ProgressDialog;

public class BaseActivity extends DensityActivity {
    private ProgressDialog mDialog;
    public void showProgressDialog(String message){
        // A dialog that is already visible is left alone, so a second call does not change its
        // message.
        if (mDialog!=null&&mDialog.isShowing()){
            return;
        }
        // A null message or a finishing activity shows nothing; the empty string from the
        // no-argument overload passes this check.
        if (message == null || isFinishing()) {
            return;
        }
        if(mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(message);
        mDialog.show();
    }
    public void showProgressDialog() {
        showProgressDialog("");
    }
    public void closeProgressDialog() {
        if(mDialog == null) {
            return;
        }
        if(mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

}
