/*
 * Fragment base with one ProgressDialog, created on first show and reused, and closed on both
 * pause and destroy. Show has no already-showing or finishing check, so a repeated call just
 * updates the message on the visible dialog.
 */
package com.eldevio.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    private ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showProgressDialog(String message) {
        if (message == null) {
            return;
        }
        if(mDialog == null) {
            // The dialog is bound to the host activity at first show, so the fragment must be
            // attached then; later shows reuse that same context.
            mDialog = new ProgressDialog(getActivity());
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(message);
        mDialog.show();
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
    public void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeProgressDialog();
    }

}
