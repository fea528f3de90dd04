/*
 * Receives either a saved crop with its source offset and its size, or the failure.
 */
package patriarch.yearbook.zoom.callback;

import android.net.Uri;

/**
 * 剪切结果回调：剪切后的文件、剪切区域相对原图的偏移与剪切后的宽高
 */
public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
