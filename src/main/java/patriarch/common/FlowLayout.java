/*
 * Adds nothing to the library FlowLayout. The three constructors forward unchanged, so it can be
 * built in code or inflated from XML.
 */
package patriarch.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行（同com.zhy的FlowLayout，按子控件的margin排列）
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
