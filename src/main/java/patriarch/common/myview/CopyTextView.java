/*
 * Displays text in an EditText whose default editable state is switched off, so it keeps EditText
 * behaviour while typing into it is disabled.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CopyTextView extends AppCompatEditText {

    public CopyTextView(Context context) {
        super(context);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overriding the default applies to every constructor path without extra attributes.
     */
    @Override
    protected boolean getDefaultEditable() {
        return false;//表示不可编辑。文本仍旧可滚动
    }

}
