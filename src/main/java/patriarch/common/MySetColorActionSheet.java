/*
 * Bottom action sheet that colors each item from its MenuModel and reports clicks through a
 * listener typed to this subclass. The Builder overrides each setter only to return its own type,
 * so a chain can end in setListener and show without casts. setListener wraps the caller's
 * listener in the base listener and casts the sheet back on each callback, which holds because
 * this Builder's show creates a MySetColorActionSheet.
 */
package patriarch.common;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import patriarch.common.myview.MyActionSheet;
import patriarch.model.MenuModel;

/**
 * 底部弹出的菜单，每一项按MenuModel.mColor着色（为0时用默认颜色），点击后回调onOtherButtonClick；其余同MyActionSheet
 */
public class MySetColorActionSheet extends MyActionSheet {

    public interface ActionSheetListener {
        void onDismiss(MySetColorActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(MySetColorActionSheet actionSheet, MenuModel model);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    protected int itemColor(MenuModel model) {
        // A zero mColor falls back to the base class color, so items built without a color keep
        // the default look.
        return model.mColor != 0 ? model.mColor : super.itemColor(model);
    }

    public static class Builder extends MyActionSheet.Builder {

        public Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        @Override
        public Builder setCancelButtonTitle(String title) {
            super.setCancelButtonTitle(title);
            return this;
        }

        @Override
        public Builder setOtherButtonTitles(ArrayList<MenuModel> items) {
            super.setOtherButtonTitles(items);
            return this;
        }

        @Override
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            super.setCancelableOnTouchOutside(cancelable);
            return this;
        }

        public Builder setListener(final ActionSheetListener listener) {
            // A null listener is passed on as null rather than wrapped.
            super.setListener(listener == null ? null : new MyActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(MyActionSheet actionSheet, boolean isCancel) {
                    listener.onDismiss((MySetColorActionSheet) actionSheet, isCancel);
                }

                @Override
                public void onOtherButtonClick(MyActionSheet actionSheet, MenuModel model) {
                    listener.onOtherButtonClick((MySetColorActionSheet) actionSheet, model);
                }
            });
            return this;
        }

        @Override
        public MySetColorActionSheet show() {
            // Passing a new instance of this subclass to the base show is what makes the cast here
            // and in the listener callbacks hold.
            return (MySetColorActionSheet) show(new MySetColorActionSheet());
        }
    }
}
