/*
 * Inflates the shared toolbar_base_style layout into this RelativeLayout, so the header comes with
 * every instance. All constructors chain to the three-argument one, which runs init after the
 * superclass is set up.
 */
package patriarch.common.Theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import patriarch.R;

public class BaseThemeLinearLayout extends RelativeLayout {
    public BaseThemeLinearLayout(Context context) {
        this(context,null);
    }

    public BaseThemeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }

    private void init(Context context ,AttributeSet atts,int defStyle){
        RelativeLayout rlBaseCentent = (RelativeLayout)View.inflate(context,R.layout.toolbar_base_style,null);
        // Full width and a fixed height of 150; a plain int here is pixels, so the shown height
        // varies with screen density.
        RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,150);
        addView(rlBaseCentent,relLayoutParams);
    }
}
