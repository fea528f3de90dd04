/*
 * Pairs an event type from the ybEventType constants with an optional payload object, so a
 * receiver can use getType to decide how to read getO.
 */
package patriarch.yearbook.mvp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 年鉴模块 eventBus 类
 */
public class YbEventModel {

    /**
     * Source retention means the annotation is dropped at compile time; it only marks the
     * constructor parameters, and any int is still accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ybEventType {

        int ADD_PRELIMINARY_SELECTION = 0; // 添加初选成功
        int REMOVE_PRELIMINARY_SELECTION = 1; // 移除初选成功
        int UPLOAD_PRE_FILE = 2; // 上传初选文件成功，并同步修改原初始初选
        int UPLOAD_PRE_FILE_ERROR = 3; // 上传初选文件失败
        int DEL_PRE_YB_FILE = 4; // 删除相关初选文件
        int UPLOAD_LOCAL_PRE_FILE = 5; // 上传本地文件到初选
        int UPDATE_LOCAL_FILE_ALBUM = 6; // 初始化刷新初选的相册
        int CHANGE_YEAR_BOOK_SET = 7; // 家长对年鉴设置上传
        int MODIFY_YB_VIDEO_COVER_SUCCESS = 8; // 修改制作年鉴视频截图成功，并更新本地
        int MODIFY_YB_VIDEO_COVER_ERROR = 9; // 修改制作年鉴视频截图失败
    }

    private final int type;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private Object o;

    public YbEventModel(@ybEventType int type, Object o) {
        this.type = type;
        this.o = o;
    }

    public YbEventModel(@ybEventType int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getO() {
        return o;
    }
}
