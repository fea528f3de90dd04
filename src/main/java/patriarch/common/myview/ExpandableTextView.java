package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文本：默认显示前几行，点击展开全部，再点击收起
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    /** 收起时显示的行数 */
    private static final int COLLAPSED_LINES = 3;

    private boolean isExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        isExpanded = !isExpanded;
        setMaxLines(isExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
