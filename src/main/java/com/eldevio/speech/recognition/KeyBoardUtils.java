/*
 * Shows or hides the soft keyboard for a given view through the system input method service.
 */
package com.eldevio.speech.recognition;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘开关
 */
public class KeyBoardUtils {

    /** 打开软键盘 */
    public static void openKeybord(View view, Context context) {
        // showSoftInput acts on the focused view, so focus is forced onto this view before the
        // request.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 关闭软键盘 */
    public static void closeKeybord(View view, Context context) {
        // Hiding works through the view's window token, so the view only has to be attached, not
        // focused.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
