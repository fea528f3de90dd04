/*
 * Builds a centered alert with a title, body text and one or two buttons, and ignores touches
 * outside it. A constructor fixes the texts, the button callbacks and whether only the right
 * button is shown. The chainable setters store styling options in fields. All of this is read only
 * once, in onCreate, which picks the layout, fills the views and hides the left button in single
 * mode. onClick routes each button tap to its listener and passes in this dialog; the dialog never
 * dismisses itself on a tap.
 */
package com.eldevio.common.widget.alert;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.eldevio.common.R;
import com.eldevio.common.widget.txt.CSSTextView;

/**
 * GrowingDefaultAlertDialog
 * 通用提示弹框，支持单按钮或双按钮
 */
public class GrowingDefaultAlertDialog extends Dialog implements View.OnClickListener {
    private Guideline mGuideLine;
    private TextView mTvCancel;
    private TextView mTvOk;
    private View mVHLine;
    private View mVVLine;
    /**
     * Default button and title texts, used when the constructor leaves them alone; leftTv still
     * holds its default in single-button mode.
     */
    private String leftTv = "取消";
    private String rightTv = "确定";
    private String title = "提示";
    private String content;
    private String cssTxt;
    private CSSTextView mTvContent;
    private TextView mTvTitle;
    private OnGrowingDAlertListener leftListener;
    private OnGrowingDAlertListener rightListener;
    /**
     * Both colors start as the same opaque hex color and can be overridden through setContentColor
     * and setCssTxtColor.
     */
    private int contentColor = Color.parseColor("#191A1B");
    private int cssTxtColor = Color.parseColor("#191A1B");
    private CSSTextView.OnClickSpan onClickSpan;
    /**
     * 是否只有一个按钮
     */
    private boolean isSingleOk;
    /**
     * 是否显示title左侧的图标
     */
    private boolean isShowImgAlert;

    /**
     * title左侧的图标资源
     */
    private int alertDrawableRes;

    /**
     * 是否隐藏title，默认显示
     */
    private boolean isHideTitle;
    private ImageView imgAlertTitle;

    /**
     * Single-button form: isSingleOk is set to true, and leftListener stays null.
     */
    public GrowingDefaultAlertDialog(@NonNull Context context, int themeResId, String rightTv, String title, String content, OnGrowingDAlertListener rightListener) {
        super(context, themeResId);
        this.rightTv = rightTv;
        this.title = title;
        this.content = content;
        this.rightListener = rightListener;
        this.isSingleOk = true;
    }

    /**
     * Two buttons, but leftListener stays null, so onClick calls nothing when the left button is
     * tapped.
     */
    public GrowingDefaultAlertDialog(@NonNull Context context, int themeResId, String leftTv, String rightTv, String title, String content, OnGrowingDAlertListener rightListener) {
        super(context, themeResId);
        this.leftTv = leftTv;
        this.rightTv = rightTv;
        this.title = title;
        this.content = content;
        this.rightListener = rightListener;
    }

    public GrowingDefaultAlertDialog(@NonNull Context context, int themeResId, String leftTv, String rightTv, String title, String content, OnGrowingDAlertListener leftListener, OnGrowingDAlertListener rightListener) {
        super(context, themeResId);
        this.leftTv = leftTv;
        this.rightTv = rightTv;
        this.title = title;
        this.content = content;
        this.rightListener = rightListener;
        this.leftListener = leftListener;
    }

    /**
     * The setters only store values that onCreate reads, so call them before the dialog is first
     * shown. Later calls change nothing on screen.
     */
    public GrowingDefaultAlertDialog setOnClickSpan(CSSTextView.OnClickSpan onClickSpan) {
        this.onClickSpan = onClickSpan;
        return this;
    }

    public GrowingDefaultAlertDialog setCssTxt(String cssTxt) {
        this.cssTxt = cssTxt;
        return this;
    }

    public GrowingDefaultAlertDialog setCssTxtColor(int cssTxtColor) {
        this.cssTxtColor = cssTxtColor;
        return this;
    }

    public GrowingDefaultAlertDialog setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public GrowingDefaultAlertDialog setShowImgAlert(boolean showImgAlert) {
        isShowImgAlert = showImgAlert;
        return this;
    }

    public GrowingDefaultAlertDialog setAlertDrawableRes(int alertDrawableRes) {
        this.alertDrawableRes = alertDrawableRes;
        return this;
    }

    public GrowingDefaultAlertDialog setHideTitle(boolean hideTitle) {
        isHideTitle = hideTitle;
        return this;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout depends on isShowImgAlert. Both layouts must contain every id looked up
        // below, because the results are used without null checks.
        setContentView(isShowImgAlert ? R.layout.dialog_growing_d_a_dialog_two : R.layout.dialog_growing_d_a_dialog);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            View decorView = window.getDecorView();
            decorView.findViewById(android.R.id.content);
            // Only a touch outside the window is blocked from cancelling; the dialog can still be
            // cancelled in other ways.
            this.setCanceledOnTouchOutside(false);
        }
        imgAlertTitle = findViewById(R.id.img_alert_icon);
        imgAlertTitle.setVisibility(isShowImgAlert ? View.VISIBLE : View.GONE);
        // The icon resource is set even when the icon is GONE. alertDrawableRes is 0 unless
        // setAlertDrawableRes was called.
        imgAlertTitle.setImageResource(alertDrawableRes);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(isHideTitle ? View.GONE : View.VISIBLE);
        mTvContent = findViewById(R.id.tv_content);
        mVHLine = findViewById(R.id.v_h_line);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mGuideLine = findViewById(R.id.guide_line);
        mVVLine = findViewById(R.id.v_v_line);
        mTvOk = findViewById(R.id.tv_ok);
        mTvOk.setOnClickListener(this);
        mTvContent.setTextColor(contentColor);
        mTvContent.setText(content);
        // Styling is applied only when both content and cssTxt are non-null and non-empty. For
        // example, a null content skips this step even if cssTxt is set. It runs after setText.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(cssTxt)) {
            // The clickable-span overload is used only when a span callback was supplied.
            if (onClickSpan != null) {
                mTvContent.setTextArrColor(cssTxt, cssTxtColor, onClickSpan);
            } else {
                mTvContent.setTextArrColor(cssTxt, cssTxtColor);
            }
        }
        // In single mode the cancel button and the vertical divider are hidden. The guideline is
        // moved to 0%, the start edge.
        if (isSingleOk) {
            mTvCancel.setVisibility(View.GONE);
            mVVLine.setVisibility(View.GONE);
            mGuideLine.setGuidelinePercent(0.0f);
        } else {
            mTvCancel.setText(leftTv);
            mTvCancel.setOnClickListener(this);
        }
        mTvOk.setText(rightTv);
        mTvOk.setOnClickListener(this);

        mTvTitle.setText(title);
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
        // Buttons are told apart by view id. A tap with no listener does nothing, so a listener
        // must call dismiss on the dialog it receives to close it.
        if (v.getId() == R.id.tv_cancel) {
            if (leftListener != null) {
                leftListener.growingDAlert(this);
            }
        } else if (v.getId() == R.id.tv_ok) {
            if (rightListener != null) {
                rightListener.growingDAlert(this);
            }
        }
    }

    /**
     * The callback gets the dialog itself, so a handler can dismiss it without keeping its own
     * reference.
     */
    public interface OnGrowingDAlertListener {
        /**
         * 按钮点击回调
         *
         * @param dialog 当前弹框
         */
        void growingDAlert(Dialog dialog);
    }
}
