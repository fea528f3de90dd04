package patriarch.common.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目间距
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /** 0：水平方向，1：竖直方向 */
    private final int mOrientation;
    /** 间距(px) */
    private final int mSpace;

    public MyItemDecoration(int orientation, int space) {
        mOrientation = orientation;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 0) {
            outRect.set(0, 0, mSpace, 0);
        } else {
            outRect.set(0, 0, 0, mSpace);
        }
    }
}
