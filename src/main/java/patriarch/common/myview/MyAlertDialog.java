/*
 * Builds alert dialogs that all use the AlertDialogCustom theme, in two ways. The instance methods
 * only create and return a dialog, so the caller must still call show(). The static
 * showAlertDialog overloads create and show the dialog at once. A button given a null listener
 * still closes the dialog when tapped, because AlertDialog dismisses itself after any button
 * click.
 */
package patriarch.common.myview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import patriarch.R;

public class MyAlertDialog {

    /**
     * 描述：显示带确认取消按钮的提示弹框
     */
    public AlertDialog showAlertDialog(Context context, String title, String content, String trueString, DialogInterface.OnClickListener positiveListener) {
        // The cancel button has a fixed label and no listener, so tapping it only dismisses the
        // dialog. The returned dialog is not yet visible.
        return new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setTitle(title).setMessage(content)
                .setPositiveButton(trueString, positiveListener)
                .setNegativeButton("取消", null)
                .create();
    }


    /**
     * 描述：显示只带确认按钮的提示弹框
     */
    public AlertDialog showAlertNotNegativeDialog(Context context, String title, String content, String trueString,DialogInterface.OnClickListener positiveListener) {
        // Only a positive button is added, so inside the dialog that button is the only way out.
        // The builder's default cancelable setting is left as it is.
        return new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setTitle(title).setMessage(content)
                .setPositiveButton(trueString, positiveListener)
                .create();
    }

    /**
     * 描述：带title没有message的提示
     */
    public AlertDialog showAlertNoMessageDialog(Context context, String title, String trueString,DialogInterface.OnClickListener positiveListener) {
        // There is no setMessage call, so the body is empty and the title carries the whole
        // prompt.
        return new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setTitle(title)
                .setPositiveButton(trueString, positiveListener)
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * 描述：设置View
     */
    public AlertDialog showAlertViewDialog(Context context,View v) {
        // The dialog shows only the given view, with no title or buttons. Either that view must
        // offer a way to close it, or the caller must dismiss the returned dialog.
        return new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setView(v)
                .create();
    }


    /**
     * 描述：显示带确认取消按钮的提示弹框
     */
    public static void showAlertDialog(Context context, String s, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener sureListener) {
        // This is all-or-nothing: a null or empty message, or either listener being null, makes
        // the call show nothing and report no error.
        if (s != null && !s.isEmpty() && cancelListener!=null && sureListener!=null) {
            new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                    .setMessage(s)
                    .setNegativeButton("取消", cancelListener)
                    .setPositiveButton("确定", sureListener)
                    .create()
                    .show();
        }
    }


    /**
     * 描述：显示带确认取消按钮的提示弹框
     */
    public static void showAlertDialog(Context context, String s,String cancelStr,
                                       String sureStr,DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener sureListener) {
        // The same guard is extended to both button labels. For example, an empty cancelStr skips
        // the dialog entirely even when the message and both listeners are set.
        if (s != null && !s.isEmpty() && cancelStr!=null&&!cancelStr.isEmpty()&& sureStr!=null &&!sureStr.isEmpty() && cancelListener!=null && sureListener!=null) {
            new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                    .setMessage(s)
                    .setNegativeButton(cancelStr, cancelListener)
                    .setPositiveButton(sureStr, sureListener)
                    .create()
                    .show();
        }
    }



    /**
     * 描述：显示带title确认取消按钮的提示弹框
     */
    public AlertDialog showAlertDialog(Context context, String title, String content, String trueString,String cancelString,DialogInterface.OnClickListener positiveListener) {

        // Works like the five-argument version but takes a caller-chosen cancel label. The cancel
        // button still has no listener and only dismisses.
        return new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setTitle(title).setMessage(content)
                .setPositiveButton(trueString, positiveListener)
                .setNegativeButton(cancelString, null)
                .create();
    }

    /**
     * 描述：显示带title确认取消按钮的提示弹框
     */
    public AlertDialog showAlertDialog(Context context, String title, String content, String trueString,String cancelString,DialogInterface.OnClickListener positiveListener,DialogInterface.OnClickListener negativeListener) {

        // This is the only instance overload that lets the caller react to the negative button.
        // Passing null for negativeListener makes it behave like the previous overload.
        return new AlertDialog.Builder(context,R.style.AlertDialogCustom)
                .setTitle(title).setMessage(content)
                .setPositiveButton(trueString, positiveListener)
                .setNegativeButton(cancelString,negativeListener)
                .create();
    }
}
