/*
 * Pager for full-screen photo browsing that adds nothing to HackyViewPager. It passes both
 * standard view constructors through, so it works from code and from layouts.
 */
package patriarch.common.browse;

import android.content.Context;
import android.util.AttributeSet;

import com.eldevio.media.preview.HackyViewPager;

/**
 * 放大查看图片用的ViewPager（同HackyViewPager：图片缩放时多指触摸引起的下标异常被忽略）
 */
public class PhotoViewViewPager extends HackyViewPager {

    public PhotoViewViewPager(Context context) {
        super(context);
    }

    public PhotoViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
