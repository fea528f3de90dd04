package patriarch.more.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo viewers' pager under the name the browse screens use: the media preview's
 * HackyViewPager (a multi-touch zoom's pointer-index error is dropped there).
 */
public class HackyViewPager extends com.eldevio.media.preview.HackyViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
