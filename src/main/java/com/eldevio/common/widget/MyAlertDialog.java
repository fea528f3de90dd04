package com.eldevio.common.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Despite the names, every method only creates the dialog. The caller must call show() on the
 * result.
 */
public class MyAlertDialog {

    /**
     * 带确定和取消按钮的弹窗，不可取消
     * @param mContext 上下文
     * @param title 标题
     * @param message 内容
     * @param confirmText 确定按钮文字
     * @param confirmLister 确定按钮监听
     */
    public static AlertDialog showAlertDialog(Context mContext, String title, String message,
                                               String confirmText, DialogInterface.OnClickListener confirmLister) {
        // mContext must carry an AppCompat theme for this AlertDialog.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title) //设置标题
                .setMessage(message) //设置内容
                .setPositiveButton(confirmText, confirmLister)//设置确定按钮
                .setNegativeButton("取消", null)//设置取消按钮
                .create();//生产dialog
        // Back key and outside touches are ignored, so only the buttons close it unless it is
        // dismissed in code.
        alertDialog.setCancelable(false);//设置按后退键不能取消
        alertDialog.setCanceledOnTouchOutside(false);//设置点击空白区域不能取消
        return alertDialog;
    }

    /**
     * 带确定和取消按钮的弹窗
     * @param mContext 上下文
     * @param title 标题
     * @param message 内容
     * @param confirmText 确定按钮文字
     * @param cancelText 取消按钮文字
     * @param confirmLister 确定按钮监听
     */
    public static AlertDialog showAlertDialog(Context mContext, String title, String message,
                                               String confirmText, String cancelText, DialogInterface.OnClickListener confirmLister) {
        // Unlike the five-argument overload, this dialog stays cancelable by back key and outside
        // touch.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title) //设置标题
                .setMessage(message) //设置内容
                .setPositiveButton(confirmText, confirmLister)//设置确定按钮
                .setNegativeButton(cancelText, null)//设置取消按钮
                .create();//生产dialog
        return alertDialog;
    }

    /**
     * 只有确定按钮的弹窗
     * @param mContext 上下文
     * @param title 标题
     * @param message 内容
     * @param confirmText 确定按钮文字
     * @param confirmLister 确定按钮监听
     */
    public static AlertDialog showDetermineAlertDialog(Context mContext, String title, String message,
                                               String confirmText, DialogInterface.OnClickListener confirmLister) {
        // Still cancelable by back key and outside touch, so confirmLister may never run.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title) //设置标题
                .setMessage(message) //设置内容
                .setPositiveButton(confirmText, confirmLister)//设置确定按钮
                .create();//生产dialog
        return alertDialog;
    }

    /**
     * 确定和取消都有监听的弹窗，不可取消
     * @param mContext 上下文
     * @param title 标题
     * @param message 内容
     * @param confirmText 确定按钮文字
     * @param confirmLister 确定按钮监听
     * @param cancelText 取消按钮文字
     * @param cancelListener 取消按钮监听
     */
    public static AlertDialog showAlertDialog(Context mContext, String title, String message,
                                               String confirmText, DialogInterface.OnClickListener confirmLister,
                                               String cancelText, DialogInterface.OnClickListener cancelListener) {
        // With cancelling blocked, closing normally goes through one of the two listeners.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title) //设置标题
                .setMessage(message) //设置内容
                .setPositiveButton(confirmText, confirmLister)//设置确定按钮
                .setNegativeButton(cancelText, cancelListener)//设置取消按钮
                .create();//生产dialog
        alertDialog.setCancelable(false);//设置按后退键不能取消
        alertDialog.setCanceledOnTouchOutside(false);//设置点击空白区域不能取消
        return alertDialog;
    }

    /**
     * 无内容、带确定和取消按钮的弹窗
     * @param mContext 上下文
     * @param title 标题
     * @param confirmText 确定按钮文字
     * @param confirmListener 确定按钮监听
     */
    public static AlertDialog showAlertNoMessageDialog(Context mContext, String title,
                                                        String confirmText, DialogInterface.OnClickListener confirmListener) {
        // No body text is set, and the negative label is always "取消". Back and outside touch still
        // cancel it.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle(title) //设置标题
                .setPositiveButton(confirmText, confirmListener)//设置确定按钮
                .setNegativeButton("取消", null)
                .create();//生产dialog
        return alertDialog;
    }
}
