/*
 * Extends the uCrop gesture image view with three additions. It remembers the crop frame, places
 * an image at a given width and offset inside that frame, and turns a finished crop into an offset
 * in source pixels. setCropRect stores the frame, which setImagePosition and the crop callback
 * read together with the current image corners. setChangeBitmap arms a one-shot animation cancel
 * for the next setImageUri.
 */
package patriarch.yearbook.zoom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import patriarch.yearbook.zoom.callback.BitmapCropCallback;

/**
 * 手势剪切图片控件：缩放、旋转与剪切由 uCrop 的 GestureCropImageView 完成；
 * 另记录剪切框、纪念册版面中的框尺寸，可按版面尺寸摆放图片，剪切结果带回相对原图的偏移
 */
public class GestureCropImageView extends com.yalantis.ucrop.view.GestureCropImageView {

    /**
     * Own copy of the frame in view pixels; it stays empty until setCropRect is first called.
     */
    private final RectF mCropRect = new RectF();
    private float mRectW;
    private float mRectH;
    private boolean mChangeBitmap;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        super.setCropRect(cropRect);
    }

    /** 当前剪切框（控件坐标） */
    public RectF getCropRect() {
        // Returns a copy, so callers cannot change the stored frame.
        return new RectF(mCropRect);
    }

    /** 剪切框在纪念册版面中的宽 */
    public float getRectW() {
        return mRectW;
    }

    public void setRectW(float rectW) {
        mRectW = rectW;
    }

    public void setRectH(float rectH) {
        mRectH = rectH;
    }

    /** 下次加载的是替换后的图片 */
    public void setChangeBitmap(boolean changeBitmap) {
        mChangeBitmap = changeBitmap;
    }

    @Override
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        if (mChangeBitmap) {
            // 替换图片：从原始大小重新开始
            cancelAllAnimations();
            mChangeBitmap = false;
        }
        super.setImageUri(imageUri, outputUri);
    }

    /**
     * uCrop 在摆好初始位置之前就报告加载完成；这里改在初始位置摆好之后报告，
     * 这样加载完成时按版面尺寸摆放的图片不会被初始位置覆盖
     */
    @Override
    protected void onImageLaidOut() {
        TransformImageListener listener = mTransformImageListener;
        // With the field cleared, a listener call that the parent makes during its layout finds no
        // listener. Any other notice the parent sends at that point is dropped as well.
        mTransformImageListener = null;
        super.onImageLaidOut();
        mTransformImageListener = listener;
        if (listener != null) {
            listener.onLoadComplete();
        }
    }

    /**
     * 按给定宽高把图片放到剪切框内 (offsetX, offsetY) 处（控件像素）
     */
    public void setImagePosition(float width, float height, float offsetX, float offsetY) {
        float currentWidth = mCurrentImageCorners[2] - mCurrentImageCorners[0];
        if (currentWidth <= 0 || width <= 0) {
            return;
        }
        // Example: an image 500 px wide on screen, a width of 250, an offset of (20, 10) and a
        // frame at (100, 200). The image is scaled by 0.5 around its top-left corner, which stays
        // put, then moved so that corner sits at (120, 210).
        float scale = width / currentWidth;
        postScale(scale, mCurrentImageCorners[0], mCurrentImageCorners[1]);
        postTranslate(mCropRect.left + offsetX - mCurrentImageCorners[0],
                mCropRect.top + offsetY - mCurrentImageCorners[1]);
    }

    /**
     * 剪切并保存；回调带回剪切框相对原图左上角的偏移（原图像素）
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality,
                                 final BitmapCropCallback cropCallback) {
        super.cropAndSaveImage(compressFormat, compressQuality, new com.yalantis.ucrop.callback.BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                // 偏移按剪切时的位置（uCrop 剪切前已把图片移到盖住剪切框）
                float scale = getCurrentScale();
                // The frame edge minus the image edge, divided by the scale, gives original
                // pixels: a frame left of 100, an image left of 40 and a scale of 2 give 30. A
                // zero scale yields 0 instead of dividing by zero.
                int offsetX = scale == 0 ? 0 : Math.round((mCropRect.left - mCurrentImageCorners[0]) / scale);
                int offsetY = scale == 0 ? 0 : Math.round((mCropRect.top - mCurrentImageCorners[1]) / scale);
                if (cropCallback != null) {
                    cropCallback.onBitmapCropped(resultUri, offsetX, offsetY, imageWidth, imageHeight);
                }
            }

            @Override
            public void onCropFailure(Throwable t) {
                if (cropCallback != null) {
                    cropCallback.onCropFailure(t);
                }
            }
        });
    }
}
