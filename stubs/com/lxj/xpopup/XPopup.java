// Stand-in for com.lxj.xpopup.XPopup (XPopup; no registry serves it): the Builder as the app calls it.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private PopupAnimation popupAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            this.popupAnimation = popupAnimation;
            return this;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            ConfirmPopupView view = new ConfirmPopupView(context, title, content, confirmListener);
            view.setPopupAnimation(popupAnimation == null ? PopupAnimation.ScaleAlphaFromCenter : popupAnimation);
            return view;
        }

        /**
         * XPopup hands all the builder's settings to the view; this stub passes on only the
         * animation, and only when one was set.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            if (popupAnimation != null) {
                popupView.setPopupAnimation(popupAnimation);
            }
            return popupView;
        }
    }
}
