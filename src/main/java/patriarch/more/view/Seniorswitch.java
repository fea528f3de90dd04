/*
 * Extends Switch so that a press dragged for more than 500 ms sets the checked state from where
 * the finger is lifted. onTouchEvent tracks the drag with a start time and a moving flag, resets
 * both on every lift, and then always hands the event to Switch.
 */
package patriarch.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

public class Seniorswitch extends Switch {

	private boolean IF_EVENT_MOVE = false;// 是否是移动指令
	/**
	 * -1 means no move has been timed yet; the first ACTION_MOVE stores the current time here.
	 */
	private long MOVE_TIME = -1; // 开始移动的时间

	public Seniorswitch(Context context) {
		super(context);
	}

	public Seniorswitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Seniorswitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (IF_EVENT_MOVE && event.getAction() == MotionEvent.ACTION_UP) {
			MOVE_TIME = -1;
			IF_EVENT_MOVE = false;
			// Uses integer half width: with width 200, a lift at x 80 gives 80 <= 100 and
			// unchecks, while a lift at x 150 checks.
			if (event.getX() <= getWidth() / 2) {
				setChecked(false);
			} else {
				setChecked(true);
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
                IF_EVENT_MOVE = false;
                MOVE_TIME = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (MOVE_TIME == -1) {
                    MOVE_TIME = System.currentTimeMillis();
                } else {
                    // Only later moves are compared. For example, a first move at 1000 ms and one
                    // at 1600 ms gives 600 > 500, which marks the gesture as a move.
                    if ((System.currentTimeMillis() - MOVE_TIME) > 500) {
                        IF_EVENT_MOVE = true;// 标记为移动指令
                    }
                }
            }
		}
		return super.onTouchEvent(event);
	}

}
