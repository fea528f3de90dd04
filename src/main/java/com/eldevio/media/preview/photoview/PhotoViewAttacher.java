/*
 * Attaches zoom and pan to one ImageView by drawing it through a matrix: the constructor switches
 * the view to MATRIX scale type and installs itself as the view's touch and layout listener. Each
 * layout pass rebuilds the fit-to-view base matrix when the drawable or size has changed. Touches
 * feed a scale detector and a gesture detector, which edit the user's zoom-and-pan matrix. Every
 * edit ends in applyMatrix, which combines base then user matrix, recentres or pulls back the
 * image, and hands the result to the view. The current zoom is read from the user matrix alone, so
 * 1 means the fitted size.
 */
package com.eldevio.media.preview.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Gives an ImageView zoom: the image is fitted to the view, a pinch or a double tap zooms
 * (1x to 3x), a drag pans a zoomed image, and a single tap goes to the {@link OnViewTapListener}.
 * While the image is not zoomed, drags are left to the parent (the pager).
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Zoom bounds as multiples of the fitted size. Double taps cycle 1 to 1.75 to 3 and back to 1.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    /**
     * Fits the drawable into the view and is rebuilt only in updateBaseMatrix.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit. It is reset whenever the base is rebuilt, so a
     * new image or a new view size starts unzoomed.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Holds base followed by supp and is reused on each apply rather than allocated each time.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnViewTapListener mViewTapListener;
    /**
     * Drawable and size seen at the last rebuild. onGlobalLayout compares against them, so a
     * layout pass that changes nothing keeps the user's zoom.
     */
    private Drawable mLastDrawable;
    private int mLastWidth;
    private int mLastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // A pinch acts unless it pushes past a bound: at 3x only shrinking passes, and at
                // 1x only growing passes. Example: at scale 2.8 with factor 1.2 the product 3.36
                // is clamped to 3, so postScale uses 3/2.8, about 1.07.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    // Scaling about the pinch focus keeps the point under the fingers in place.
                    mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 1.75 the target is 1.75, below 3 it is 3, and otherwise it goes back to 1.
                // Example: from 2 a double tap targets 3, scaling by 1.5 about the tap point.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When unzoomed the drag is not consumed and the image does not move, which leaves
                // the swipe to the pager (see onTouch).
                if (getScale() <= MIN_SCALE) {
                    return false;
                }
                // Scroll distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // With no drawable the touch is not handled here and falls through to the view's normal
        // handling.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        // Both detectors see every event, even mid-pinch, and the touch is always claimed below so
        // they get the whole stream.
        mScaleDetector.onTouchEvent(ev);
        mGestureDetector.onTouchEvent(ev);
        if (v.getParent() != null) {
            // A zoomed image keeps the gesture; otherwise the pager may page.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || ev.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void onGlobalLayout() {
        Drawable d = mImageView.getDrawable();
        int width = mImageView.getWidth();
        int height = mImageView.getHeight();
        if (d != mLastDrawable || width != mLastWidth || height != mLastHeight) {
            mLastDrawable = d;
            mLastWidth = width;
            mLastHeight = height;
            updateBaseMatrix(d);
        }
    }

    /**
     * Reads only the x scale of the user matrix, which gives the zoom relative to the fit. Every
     * postScale here scales x and y equally, so x stands for both.
     */
    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the image into the view, centred. */
    private void updateBaseMatrix(Drawable d) {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // With no drawable both matrices stay identity and applyMatrix is not called, so the view
        // keeps whatever matrix it had.
        if (d == null) {
            return;
        }
        // Uses the size inside the padding, so the fit leaves the padding clear.
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        // Before the first layout, or for a drawable with no intrinsic size such as a plain
        // colour, there is nothing to fit.
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly by the smaller ratio and centres the result. Example: a
        // 2000x1000 image in a 1000x1000 view scales by 0.5 and sits with its top at 250.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /** Keeps a zoomed image covering the view where it can, then draws it. */
    private void applyMatrix() {
        Drawable d = mImageView.getDrawable();
        if (d != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            // Maps the drawable bounds to find where the image would land in the view.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float viewWidth = mImageView.getWidth();
            float viewHeight = mImageView.getHeight();
            float dx = 0;
            float dy = 0;
            // An image narrower than the view is centred, and a wider one is pulled so no gap
            // shows at its left or right edge. Example: view 1000 wide, image 1500 wide with left
            // at 100 gives dx -100.
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into the user matrix, so later gestures start from the corrected
            // position, and the draw matrix is then rebuilt with it.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    /**
     * Receives single taps that the gesture detector has confirmed are not part of a double tap.
     */
    public interface OnViewTapListener {
        /**
         * @param view the ImageView tapped
         * @param x    where the user tapped from the left of the View
         * @param y    where the user tapped from the top of the View
         */
        void onViewTap(View view, float x, float y);
    }
}
