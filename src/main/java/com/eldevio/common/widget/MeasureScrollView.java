/*
 * A ScrollView whose height is capped at 160dp: shorter content keeps its own height, while taller
 * content is held at the cap and scrolls.
 */
package com.eldevio.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.eldevio.common.utils.DisplayUtils;

public class MeasureScrollView extends ScrollView {
    private Context mContext;

    public MeasureScrollView(Context context) {
        super(context);
        init(context);
    }

    public MeasureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MeasureScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            try {
                /*
                 * DisplayUtils.dp2px(mContext, 160):用于设置该MeasureScrollView控件的最大高度
                 * 当内容超过此处设定的值时，则高度以此处设定的值为准。
                 * 反之，该容器的高度将以内容布局的高度为准
                 */

                 heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.dp2px(mContext, 160),
                        View.MeasureSpec.AT_MOST);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // The incoming height spec is replaced whatever the parent asked, so even an EXACTLY spec
        // or a larger parent height is overridden. If dp2px throws, the parent's original spec is
        // used instead.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
