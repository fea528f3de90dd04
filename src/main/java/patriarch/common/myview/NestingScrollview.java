/*
 * A ScrollView that takes over a gesture once the finger has moved vertically from its down point
 * by more than the system touch slop. Vertical drags that start on a child then scroll this view
 * instead of reaching the child.
 */
package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class NestingScrollview extends ScrollView {
	public NestingScrollview(Context context) {
		super(context);
		// Each constructor reads the scaled touch slop for the given context from
		// ViewConfiguration.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public NestingScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public NestingScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private int downX;
	private int downY;
	private int mTouchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = (int) ev.getRawY();
			// Raw screen coordinates are compared. With a slop of 16, a down at y 300 and a move
			// at y 317 give 17 > 16, so the event is intercepted and the child receives
			// ACTION_CANCEL.
			if (Math.abs(moveY - downY) > mTouchSlop) {return true;}
		}
		return super.onInterceptTouchEvent(ev);
	}

}
