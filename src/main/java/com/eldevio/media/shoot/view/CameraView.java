/*
 * Declares what a camera view must offer: a preview callback, state confirm and reset, picture and
 * video display, tips and focus at a point.
 */
package com.eldevio.media.shoot.view;

import android.graphics.Bitmap;

public interface CameraView {

    void startPreviewCallback();

    void confirmState(int type);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void resetState(int type);

    void setTip(String tip);

    boolean handlerFoucs(float x, float y);
}
