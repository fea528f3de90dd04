/*
 * Lets a TextView's clickable spans react to taps while other touches fall through. A down or up
 * event is mapped to a character offset. A span under that offset is selected on down and clicked
 * on up, and the touch counts as handled only when a span was hit. getInstance hands out one
 * shared, lazily created instance.
 */
package patriarch.common.ccstextview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 
 * <p/>
 * Description 自定义超链文字点击事件解析,避免跟父view 相冲突
 * <p/>
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

	/** sInstance 初始化 **/
	private static CustomLinkMovementMethod sInstance;

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(
			TextView widget,
			Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates: a tap at x=50 with 10px total left
			// padding and scrollX 0 lands at layout x=40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off,
					ClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer,
							buffer.getSpanStart(link[0]),
							buffer.getSpanEnd(link[0]));
				}
				// Marks on the widget that this touch hit a span.
				if (widget instanceof CSSTextView) {
					((CSSTextView) widget).isClickSpan = true;
				}
				return true;
			} else {
				// No span here: clear any span selection and let the base class see the event, but
				// return false so the touch is not reported as consumed.
				Selection.removeSelection(buffer);
				super.onTouchEvent(widget, buffer, event);
				return false;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	/**
	 * 获取当前sInstance
	 */
	public static CustomLinkMovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new CustomLinkMovementMethod();

		return sInstance;
	}
}
