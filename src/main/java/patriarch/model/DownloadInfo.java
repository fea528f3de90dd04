/*
 * Describes one download task as public mutable fields: the source URL, the target file, resume
 * and rename flags, state and byte progress. handler is marked transient, so Java serialization
 * skips it.
 */
package patriarch.model;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 一个下载任务
 */
public class DownloadInfo {

    /** 状态：等待中 */
    public static final int STATE_WAITING = 0;
    /** 状态：下载中 */
    public static final int STATE_LOADING = 1;
    /** 状态：已停止 */
    public static final int STATE_STOPPED = 2;
    /** 状态：失败 */
    public static final int STATE_FAILURE = 3;

    public String id;
    public String downloadUrl;
    public String fileName;
    public String fileSavePath;
    public boolean autoResume;
    public boolean autoRename;
    /** 文件类型：DownloadFileDal.DOWNLOAD_IMAGE / DOWNLOAD_VIDEO 等 */
    public int type;
    /**
     * One of STATE_WAITING to STATE_FAILURE (0 to 3). An unassigned field starts at 0, which is
     * STATE_WAITING.
     */
    public int state;
    public long progress;
    public long fileLength;

    /** 正在进行的下载，不保存 */
    public transient HttpHandler<File> handler;
}
