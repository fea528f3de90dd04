/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given EditText or for
 * whatever view has focus in an activity.
 */
package patriarch.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘打开、关闭
 */
public class KeyBoardUtils {

    /** 打开软键盘 */
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first because showSoftInput targets the focused view.
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 关闭软键盘 */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works by window token, so the EditText must be attached to a window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /** 关闭当前界面获得焦点的控件的软键盘 */
    public static void closeKeyBrod(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the activity window's token.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
