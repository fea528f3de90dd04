package patriarch.common.myview;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文本：超过最大行数时只显示前几行，点击“全文/收起”展开或折叠
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    /** 折叠时显示的最大行数 */
    private static final int DEFAULT_MAX_LINES = 6;

    private final TextView mDesc;
    private final TextView mOption;
    private boolean isCollapsed = true;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mDesc = new TextView(context);
        mDesc.setTextColor(Color.parseColor("#333333"));
        mDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mOption = new TextView(context);
        mOption.setTextColor(Color.parseColor("#576B95"));
        mOption.setVisibility(GONE);
        mOption.setOnClickListener(this);
        addView(mDesc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mOption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** 设置文本内容，默认折叠 */
    public void setDesc(CharSequence text) {
        mDesc.setText(text);
        isCollapsed = true;
        mDesc.setMaxLines(Integer.MAX_VALUE);
        mOption.setVisibility(GONE);
        mDesc.post(new Runnable() {
            @Override
            public void run() {
                if (mDesc.getLineCount() > DEFAULT_MAX_LINES) {
                    mDesc.setMaxLines(DEFAULT_MAX_LINES);
                    mOption.setText("全文");
                    mOption.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        isCollapsed = !isCollapsed;
        mDesc.setMaxLines(isCollapsed ? DEFAULT_MAX_LINES : Integer.MAX_VALUE);
        mOption.setText(isCollapsed ? "全文" : "收起");
    }
}
