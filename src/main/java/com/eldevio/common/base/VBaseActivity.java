/*
 * Abstract base activity on SupportActivity that lets the layout draw under the status bar,
 * inflates the subclass layout, then runs initView, initData and initLister in that order. It also
 * owns one reusable spinner ProgressDialog and resets the font scale on every resource lookup.
 */
package com.eldevio.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class VBaseActivity extends SupportActivity {

    private ProgressDialog mDialog;

    public String TAG = getClass().getSimpleName();

    public int BG_WHITE = 0;
    public int BG_BLACK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above API 23 this block makes the status bar transparent. The next block then replaces
        // all visibility flags, so on API 24 and up the final flags are LIGHT_STATUS_BAR and
        // LAYOUT_FULLSCREEN without LAYOUT_STABLE. On exactly API 23 only the next block runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//23  以上
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The Integer from getContentView is unboxed here, so it must not be null. Views exist
        // before initView, and initData and initLister run after it.
        setContentView(getContentView());
        initView();
        initData();
        initLister();
    }

    protected abstract Integer getContentView();

    public void initView() {
    }

    public void initData() {
    }

    public void initLister() {
    }



    public void showLoadingDialog() {
        if (!isFinishing()) {
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage("正在加载请稍后...");
            // The back key can cancel the dialog, but a touch outside it cannot.
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    public void showLoadingDialog(String message) {
        if (!isFinishing()) {
            if (mDialog == null) {
                mDialog = new ProgressDialog(this);
            }
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(message);
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }

    /**
     * Nothing happens once the activity is finishing; in that case onDestroy dismisses a dialog
     * that is still showing.
     */
    public void closeLoadingDialog() {
        if (!isFinishing()) {
            if (mDialog != null) {
                mDialog.dismiss();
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
     * 启动Activity
     *
     * @param context
     * @param act
     */
    public void startAct(Activity context, Activity act) {
        // Only the class of act is used, and the launch goes through this activity; context only
        // supplies the Intent's package.
        Intent intent = new Intent(context, act.getClass());
        startActivity(intent);
    }


    /**
     * 设置状态栏背景颜色
     *
     * @param type
     */
    public void setTitleBackground(int type) {
        // Type 1 adds the light status bar flag, type 0 sets layout flags without it, and any
        // other value changes nothing; below API 23 neither case acts.
        if (type == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23android  高版本 设置顶部的背景为白色
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//白色背景
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        if (type == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 更改设备字体大小不影响效果
     *
     * @return
     */
    @Override
    public Resources getResources() {
        // Writes fontScale 1 into the configuration on each call before returning the resources,
        // so sp sizes ignore the user's scale.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
