// Stand-in for com.lxj.xpopup.interfaces.OnConfirmListener (XPopup; no registry serves it).
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
