/*
 * Shows permission explanations with XPopup: a confirm dialog titled "权限说明" that runs a callback
 * on confirm, and a PermissionPop banner that slides in from the top. Only the banner is kept in
 * popupView, so showTips replaces any earlier banner and dismiss closes it.
 */
package com.eldevio.common.utils;

import android.content.Context;

import com.eldevio.common.widget.PermissionPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * <pre>
 *     desc   : APP权限弹框说明
 * </pre>
 */
public class PermissionTips {
    public static volatile PermissionTips instance;
    private BasePopupView popupView;

    public static PermissionTips getInstance() {
        if (instance == null) {
            synchronized (PermissionTips.class) {
                if (instance == null) {
                    instance = new PermissionTips();
                }
            }
        }
        return instance;
    }

    /**
     * This dialog is not stored, so dismiss() cannot close it. A null listener is allowed, and
     * cancelling gives no callback.
     */
    public void showDialog(Context context, String msg, final ConfirmListener confirmListener) {
        new XPopup.Builder(context).asConfirm("权限说明", msg,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                })
                .show();
    }

    /**
     * The previous banner is dismissed first, so at most one banner from this object is visible.
     */
    public void showTips(Context context, String title, String msg) {
        if (popupView != null) {
            popupView.dismiss();
            popupView = null;
        }

        popupView = new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateFromTop)
                .asCustom(new PermissionPop(context)
                        .setTitle(title).setMsg(msg));
        popupView.show();
    }

    /**
     * Does nothing when no banner is held; clearing the reference keeps the next showTips from
     * dismissing a stale view.
     */
    public void dismiss() {
        if (popupView != null) {
            popupView.dismiss();
            popupView = null;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
