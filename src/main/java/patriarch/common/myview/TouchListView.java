/*
 * A subclass of MyListView whose onMeasure asks for up to Integer.MAX_VALUE >> 2 in height with
 * AT_MOST. The list is therefore measured to its full content height rather than to the parent's
 * limit, so every row shows inside another scrolling container.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;

public class TouchListView extends MyListView{
    public TouchListView(Context context) {
        super(context);
    }


    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The shifted value stays within the size bits of a MeasureSpec, and the width spec is
        // passed through unchanged.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);


    }
}
