/*
 * Popup that shows a bold title above a grey message, built in code. The setters return the popup
 * for chaining and only store the text. onCreate reads the fields when the view is built, so text
 * set after onCreate has run is not shown.
 */
package com.eldevio.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevio.common.utils.DisplayUtils;
import com.lxj.xpopup.core.BasePopupView;

/**
 * 顶部弹出的权限用途说明：标题与说明文字
 */
public class PermissionPop extends BasePopupView {
    private String title;
    private String msg;

    public PermissionPop(Context context) {
        super(context);
    }

    public PermissionPop setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionPop setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    protected void onCreate() {
        // Spacing scales with density: 16 dp is the outer padding, and half of it separates the
        // title from the message.
        int padding = DisplayUtils.dp2px(getContext(), 16);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextColor(0xFF333333);
        // TextView.setTextSize takes sp, so these sizes follow the user's font setting.
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView tvMsg = new TextView(getContext());
        tvMsg.setText(msg);
        tvMsg.setTextColor(0xFF666666);
        tvMsg.setTextSize(14);
        tvMsg.setPadding(0, padding / 2, 0, 0);
        layout.addView(tvTitle);
        layout.addView(tvMsg);
        addView(layout);
    }
}
