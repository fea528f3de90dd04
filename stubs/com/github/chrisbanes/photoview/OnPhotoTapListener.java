// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (PhotoView 2.x; only the 1.x package is served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's place within the shown photo, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
