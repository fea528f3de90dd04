/*
 * A LinearLayout that inflates the empty-state layout into itself. Callers change its single text
 * line through setEmptyTitle.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import patriarch.R;

/**
 * 描述：自定义缺省 布局
 */
public class MyEmptyView extends LinearLayout {
    View view;
    TextView tv;
    public MyEmptyView(Context context) {
        // Delegates with null attrs so that both constructors inflate the same layout.
        this(context, null);
    }

    public MyEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //找到控件
        view = LayoutInflater.from(context).inflate(R.layout.my_empty_view,this,true);
        tv = view.findViewById(R.id.my_empty_view_tv);
    }
    public TextView setEmptyTitle(String textStr)
    {
        tv.setText(textStr);
        return  tv;     //返回控件.要不没法设置title
    }
}
