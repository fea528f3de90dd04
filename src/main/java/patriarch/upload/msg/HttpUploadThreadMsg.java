/*
 * Immutable message pairing an upload thread with its task id and an action type, so a receiver
 * can route it to that task's thread pool.
 */
package patriarch.upload.msg;

import com.melvelor.httpupload.HttpUploadThread;

/**
 * 上传线程消息：type 0-2 把上传加入任务的线程池，3 停止所有线程，4 移除这个任务的线程池
 */
public class HttpUploadThreadMsg {

    private final HttpUploadThread uploadThread;
    private final String taskId;
    /**
     * Action code as listed in the class comment; nothing here checks its range.
     */
    private final int type;

    public HttpUploadThreadMsg(HttpUploadThread uploadThread, String taskId, int type) {
        this.uploadThread = uploadThread;
        this.taskId = taskId;
        this.type = type;
    }

    public HttpUploadThread getUploadThread() {
        return uploadThread;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }
}
