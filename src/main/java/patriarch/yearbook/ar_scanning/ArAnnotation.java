package patriarch.yearbook.ar_scanning;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AR保存类型标记
 */
public class ArAnnotation {

    /**
     * 记录 每次点击需要距离图片
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface arFileType {
        /**
         * 点击后返回 需要 Ar识别的图片
         */
        int DISTINGUISH_PICTURE = 0;
        /**
         * 返回播放 AR视频
         */
        int VIDEO_SCANNING = 1;
    }

    /**
     * 视频 & 图片的缓存状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface cacheFile {
        /**
         * 准备下载
         */
        int CACHE_TYPE_WAIT = 0;
        /**
         * 开始下载
         */
        int CACHE_TYPE_START = 1;
        /**
         *   下载中
         */
        int CACHE_TYPE_PROGRESS = 2;
        /**
         *  下载完成
         */
        int CACHE_TYPE_FINISHED = 3;
        /**
         * 取消 || 暂停下载
         */
        int CACHE_TYPE_PAUSE = 4;
        /**
         * 下载失败 || 异常
         */
        int CACHE_TYPE_ERROR = 5;
    }

}
