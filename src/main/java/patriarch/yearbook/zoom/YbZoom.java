/*
 * Builds the launch of YbPageZoomActivity. Each with* call writes one or two values into a Bundle,
 * under keys formed from a shared prefix, and start copies the Bundle into the Intent as extras
 * and starts the screen. Values that were never set are simply absent from the extras. Setting the
 * same value twice keeps the last one. Options contributes its own keys through withOptions.
 */
package patriarch.yearbook.zoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开纪念册图片缩放剪切页（YbPageZoomActivity）：按 Builder 写入它读取的参数
 */
public class YbZoom {

    /**
     * Every key is this prefix plus a suffix such as ".Index".
     */
    private static final String EXTRA_PREFIX = "com.melvelor.patriarch";

    /**
     * Both are created once per builder, and start reuses the same Intent, so calling start again
     * launches with all the values set so far.
     */
    private final Intent mZoomIntent = new Intent();
    private final Bundle mZoomOptionsBundle = new Bundle();

    private YbZoom(String sourcePath) {
        // The source path is the only value that every launch carries.
        mZoomOptionsBundle.putString(EXTRA_PREFIX + ".InputUri", sourcePath);
    }

    /** 要编辑的图片地址 */
    public static YbZoom of(String sourcePath) {
        return new YbZoom(sourcePath);
    }

    public YbZoom withSourceVideoUrl(String videoUrl) {
        mZoomOptionsBundle.putString(EXTRA_PREFIX + ".VIDEO_URL", videoUrl);
        return this;
    }

    public YbZoom withSourceId(String id) {
        mZoomOptionsBundle.putString(EXTRA_PREFIX + ".id", id);
        return this;
    }

    public YbZoom withSourceIndex(int index) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".Index", index);
        return this;
    }

    public YbZoom withSourceSuperIndex(int superIndex) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".superIndex", superIndex);
        return this;
    }

    public YbZoom withOffSetX(int offsetX) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".OffsetX", offsetX);
        return this;
    }

    public YbZoom withOffSetY(int offsetY) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".OffsetY", offsetY);
        return this;
    }

    public YbZoom withOutWidth(int width) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".ImageWidth", width);
        return this;
    }

    public YbZoom withOutHeight(int height) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".ImageHeight", height);
        return this;
    }

    /** 剪切框宽高比 */
    public YbZoom withAspectRatio(float x, float y) {
        mZoomOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioX", x);
        mZoomOptionsBundle.putFloat(EXTRA_PREFIX + ".AspectRatioY", y);
        return this;
    }

    /** 剪切结果的最大宽高 */
    public YbZoom withMaxResultSize(int width, int height) {
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".MaxSizeX", width);
        mZoomOptionsBundle.putInt(EXTRA_PREFIX + ".MaxSizeY", height);
        return this;
    }

    public YbZoom withOptions(Options options) {
        // putAll copies the entries of Options at this moment and replaces any same-named keys
        // already written. Later changes to that Options are not seen unless withOptions is called
        // again.
        mZoomOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        mZoomIntent.setClass(activity, YbPageZoomActivity.class);
        mZoomIntent.putExtras(mZoomOptionsBundle);
        activity.startActivity(mZoomIntent);
    }

    /**
     * 其它编辑选项
     */
    public static class Options {

        private final Bundle mOptionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        /** 图片最大缩放倍数 */
        public void setMaxScaleMultiplier(float maxScaleMultiplier) {
            // These setters return nothing, so an Options object is filled by separate calls
            // before it is passed to withOptions.
            mOptionBundle.putFloat(EXTRA_PREFIX + ".MaxScaleMultiplier", maxScaleMultiplier);
        }

        /** 图片初始旋转角度 */
        public void setRotate(int rotate) {
            mOptionBundle.putInt(EXTRA_PREFIX + ".Rotate", rotate);
        }
    }
}
