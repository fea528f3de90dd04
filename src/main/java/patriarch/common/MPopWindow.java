/*
 * Wraps a PopupWindow configured through a Builder, which collects the content view, an optional
 * mask ImageView, a width and a dismiss callback. showAsPopWindow shows the mask, then drops the
 * popup below the anchor. However the popup closes, its dismiss listener hides the mask and then
 * runs the callback.
 */
package patriarch.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 在控件下方弹出的菜单窗口；弹出时显示背景遮罩，关闭时隐藏遮罩并回调
 */
public class MPopWindow {

    /**
     * Called from the dismiss listener after the mask is hidden, on every close.
     */
    public interface popClickCallBack {
        /** 弹窗关闭 */
        void itemCallBack();
    }

    private final PopupWindow popupWindow;

    private MPopWindow(Builder builder) {
        View contentView = builder.contentView;
        // A view can have only one parent, so content still attached elsewhere is detached first.
        // This also means build needs setContentView to have been called.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // A width of 0 or less (the default) means WRAP_CONTENT, and the height always wraps.
        int width = builder.viewWidth > 0 ? builder.viewWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets outside touches close the popup; being transparent, it leaves
        // the content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        final ImageView background = builder.viewBackGround;
        final popClickCallBack callBack = builder.clickCallBack;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (background != null) {
                    background.setVisibility(View.GONE);
                }
                if (callBack != null) {
                    callBack.itemCallBack();
                }
            }
        });
        this.background = background;
    }

    /**
     * Mask shown and hidden together with the popup; null means no mask.
     */
    private final ImageView background;

    /** 在anchor下方弹出 */
    public MPopWindow showAsPopWindow(View anchor) {
        if (background != null) {
            background.setVisibility(View.VISIBLE);
        }
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private View contentView;
        private Context context;
        private ImageView viewBackGround;
        private int viewWidth;
        private popClickCallBack clickCallBack;

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** 弹出时显示的背景遮罩 */
        public Builder setViewBackGround(ImageView view) {
            this.viewBackGround = view;
            return this;
        }

        public Builder setViewWidth(int width) {
            this.viewWidth = width;
            return this;
        }

        public Builder setClickCallBack(popClickCallBack callBack) {
            this.clickCallBack = callBack;
            return this;
        }

        public MPopWindow build() {
            return new MPopWindow(this);
        }
    }
}
