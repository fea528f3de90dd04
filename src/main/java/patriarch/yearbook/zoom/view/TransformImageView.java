/*
 * Thin subclass of the uCrop transform view that keeps both constructors. Its listener interface
 * adds nothing, so any implementation of it also serves as a uCrop listener.
 */
package patriarch.yearbook.zoom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可变换（缩放、旋转、平移）的图片控件；变换由 uCrop 的 TransformImageView 完成
 */
public class TransformImageView extends com.yalantis.ucrop.view.TransformImageView {

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 图片加载、旋转、缩放回调
     */
    public interface TransformImageListener extends com.yalantis.ucrop.view.TransformImageView.TransformImageListener {
    }
}
