package patriarch.common.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像
 */
public class ImageViewPlus extends CircleImageView {

    public ImageViewPlus(Context context) {
        super(context);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
