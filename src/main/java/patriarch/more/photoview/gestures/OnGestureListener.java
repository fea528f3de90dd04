package patriarch.more.photoview.gestures;

/**
 * 监听捕获的手势: 用于处理缩放、拖动和投掷。
 */
public interface OnGestureListener {

    // 缩放回调函数
    void onScale(float scaleFactor, float focusX, float focusY);

    // 拖动回调函数
    void onDrag(float dx, float dy);

    // 滑动回调函数
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
