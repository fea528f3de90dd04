/*
 * FrameLayout that passes window insets to every one of its children itself instead of using the
 * default dispatch.
 */
package patriarch.home.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class MainFrameLayout extends FrameLayout {

    public MainFrameLayout(Context context) {
        this(context, null);
    }

    public MainFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each added child triggers a new insets pass, so children attached later also receive
        // insets; the check skips this below API 20, where insets requests do not exist.
        this.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    requestApplyInsets();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // Every child gets the same insets object and each child's return value is
                // ignored, so one child consuming the insets does not stop the others from seeing
                // them.
                getChildAt(i).dispatchApplyWindowInsets(insets);
            }
        }
        return insets;
    }
}
