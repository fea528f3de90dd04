package patriarch.more.photoview.gestures;

import android.view.MotionEvent;

/**
 * 基于手势检测器的接口。
 */
public interface GestureDetector {

    // 判断当前 MotionEvent 是否被正在执行的手势捕获，true：捕获，反之为 false；
    boolean onTouchEvent(MotionEvent event);

    // 判断当前是否有缩放正在执行
    boolean isScaling();

    // 设置当前监听事件的接口。
    void setOnGestureListener(OnGestureListener listener);
}
