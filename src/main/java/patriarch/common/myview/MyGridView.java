/*
 * A GridView that measures to its full content height instead of scrolling inside itself, so every
 * row shows when it sits in a scrolling parent.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	// 设置不滚动
	public MyGridView(Context context, AttributeSet attrs) {

		super(context, attrs);

	}

	public MyGridView(Context context) {

		super(context);

	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2 is 536870911, which fits the 30 size bits a MeasureSpec leaves
		// beside its two mode bits. AT_MOST lets the rows take whatever height they need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
