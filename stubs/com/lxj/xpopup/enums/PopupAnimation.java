// Stand-in for com.lxj.xpopup.enums.PopupAnimation (XPopup; no registry serves it).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    TranslateFromTop,
    NoAnimation
}
