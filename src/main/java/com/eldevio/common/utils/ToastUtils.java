/*
 * Shows toasts: plain short or long text, an error text with its code appended, a fixed
 * network-error text, and a centred custom view with a check icon.
 */
package com.eldevio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtils {

    /**
     * 短时间提示
     */
    public static void shortToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间提示
     */
    public static void longToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 接口出错提示：提示文字后附错误码
     */
    public static void shortErrorMessage(Activity activity, int code, String msg) {
        // Example: msg "Failed" with code 500 shows "Failed(500)".
        Toast.makeText(activity, msg + "(" + code + ")", Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络异常提示
     */
    public static void showErrorToast(Activity activity) {
        Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 居中显示带图标的提示（操作成功）
     */
    public static void toastImgMsg(Activity activity, String msg) {
        // The custom view is built in code: a vertical, centred box with 16 dp padding that holds
        // one text line.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        // The 0xCC alpha makes the black background partly see-through.
        layout.setBackgroundColor(0xCC000000);
        TextView textView = new TextView(activity);
        textView.setText(msg);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        // The second slot is top, so the icon sits above the text, separated from it by half the
        // padding.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.checkbox_on_background, 0, 0);
        textView.setCompoundDrawablePadding(padding / 2);
        layout.addView(textView);
        Toast toast = new Toast(activity);
        toast.setView(layout);
        // Centre gravity with zero offsets replaces the default toast position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
