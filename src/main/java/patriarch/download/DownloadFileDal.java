/*
 * Queues downloads through the DownloadManager obtained from DownloadService, building each target
 * path under external storage first. Most entry points skip a file whose path already exists.
 * Those that queue work send a broadcast with the receiver's action string so a listening badge
 * can recount. Single downloads get a timestamp name, batch downloads take the last URL segment,
 * and AR pictures use the name supplied by FilePoint. AR picture paths are checked with canonical
 * paths before any write. Batch methods share one HttpUtils per call.
 */
package patriarch.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import patriarch.common.BaseApplication;
import patriarch.common.DateUtil;
import patriarch.model.AlbumFileModel;
import patriarch.model.DownloadInfo;
import patriarch.yearbook.ar_scanning.FilePoint;
import patriarch.yearbook.ar_scanning.StorageUtils;

public class DownloadFileDal {

    Context mContext;
    /**
     * Obtained once in the constructor and shared by every download and remove call in this class.
     */
    DownloadManager downloadManager;

    /**
     * 下载照片
     */
    public final static int DOWNLOAD_IMAGE = 101;
    /**
     * 下载视频
     */
    public final static int DOWNLOAD_VIDEO = 102;

    /**
     * fileName has no case for this value, so it returns an empty name for it.
     */
    public final static int DOWNLOAD_SPLASH_IMAGE = 103;

    public DownloadFileDal(Context mContext) {
        this.mContext = mContext;
        this.downloadManager = DownloadService.getDownloadManager(mContext);
    }

    /**
     * 下载文件
     *
     * @param DownlodURL 下载地址
     * @param title 标题（未使用）
     * @param type 101--下载图片  102-下载视频
     */
    public void DownlodFile(String DownlodURL, String title, int type) {
        // The title is ignored and the name is the current time to the second, as
        // yyyyMMdd-HHmmss.jpg. Two image calls within the same second therefore map to one path,
        // and the second call lands in the "already downloaded" branch.
        String name = fileName(title, type);
        String downloadFolder = "";
        downloadFolder = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        String targetPath = downloadFolder + name;
        File file = new File(targetPath);
        if (!file.exists()) {
            try {
                BaseApplication.showStringMsgToast("文件下载到相册");
                Intent mIntent = new Intent();
                // The action string matches the receiver class name, prompting any receiver
                // registered for it to refresh its count.
                mIntent.setAction("patriarch.download.DownloadBroadcastReceiver");
                mContext.sendBroadcast(mIntent);
                downloadManager.addNewDownload(DownlodURL, name, targetPath, true,
                        false, type, null);

            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        } else {
            BaseApplication.showStringMsgToast( "该文件已经下载");
        }

    }

    /**
     * Returns the target path whether the download was queued or the file already existed. When
     * the file exists, the callback is not called here.
     */
    public String DownlodNetFile(String DownlodURL, String title, int type, RequestCallBack<File> download_callBack) {
        String name = fileName(title,type);
        String downloadFolder = Environment.getExternalStorageDirectory().getPath() + "/在成长/";
        String targetPath = downloadFolder + name;
        File file = new File(targetPath);
        if (!file.exists()) {
            try {
                Intent mIntent = new Intent();
                mIntent.setAction("patriarch.download.DownloadBroadcastReceiver");
                mContext.sendBroadcast(mIntent);
                downloadManager.addNewDownload(DownlodURL, name, targetPath, true,
                        false, type, download_callBack);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        }
        return targetPath;
    }


    /**
     * An existing file is deleted first, so an AR picture is fetched again on every call. The name
     * comes from FilePoint, not from a timestamp.
     */
    public void downloadArScanningPicture(FilePoint filePoint, RequestCallBack<File> download_callBack) {
        if (filePoint == null) {
            return;
        }
        try {
            String downloadFolder = StorageUtils.getInstance().getLocalStorgeFilePath("在成长/AR/Distinguish");
            String targetPath = downloadFolder + filePoint.getPictureName();
            File file = new File(targetPath);
            // Rejects names that resolve outside the folder. For example, a name of "../x.jpg"
            // canonicalises to the parent folder, fails the prefix test, and nothing is written.
            if (!isInsideFolder(downloadFolder, file)) {
                LogUtils.e("invalid picture name: " + filePoint.getPictureName());
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            try {
                downloadManager.addNewDownload(filePoint.getPictureUrl(), filePoint.getPictureName(), targetPath, true,
                        false, filePoint.getPictureCacheType(), download_callBack);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 批量下载文件
     *
     * @param fileDatas 要下载的文件数据
     */
    public void DownlodImgs(ArrayList<AlbumFileModel> fileDatas) {
        // One HttpUtils with a request pool size of 2 is passed to every addDownloadImgs call in
        // this batch, so the batch's requests share that pool.
        HttpUtils httpUtils = new HttpUtils();
        //配制最大线程数
        int pSize = 2;
        httpUtils.configRequestThreadPoolSize(pSize);
        for (int i = 0; i < fileDatas.size(); i++) {
            AlbumFileModel albumFileModel = fileDatas.get(i);
            String url = albumFileModel.getFilePath();
            // The local name is the last URL segment, so a path ending in "/b.jpg" gives "b.jpg".
            // A URL with no slash gives index -1 + 1 = 0, so the whole string is used.
            String lable = url.substring(url.lastIndexOf("/") + 1);
            String downloadFolder = Environment.getExternalStorageDirectory().getPath() + "/在成长/";
            String targetPath = downloadFolder + lable;
            File file = new File(targetPath);
            // 设置文件类型
            int fileType = 0;
            // A file type of 1 maps to video and 0 to image. Any other value leaves fileType at 0.
            if (albumFileModel.getFileType() == 1) {
                fileType = DOWNLOAD_VIDEO;
            }
            if (albumFileModel.getFileType() == 0) {
                fileType = DOWNLOAD_IMAGE;
            }
            //如果文件不存在再下载
            if (!file.exists()) {
                try {
                    // Shown once per queued file, so a batch of N new files produces N toasts.
                    BaseApplication.showStringMsgToast("文件下载到:" + Environment.getExternalStorageDirectory().getPath() + "/在成长");
                    Intent mIntent = new Intent();
                    mIntent.setAction("patriarch.download.DownloadBroadcastReceiver");
                    mContext.sendBroadcast(mIntent);
                    downloadManager.addDownloadImgs(albumFileModel.getFilePath(), lable,
                            targetPath, true, false, fileType, null, httpUtils);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
            } else {
                BaseApplication.showStringMsgToast("如果有文件已经下载过，不会重复下载!");
            }


        }

    }

    /**
     * Same flow as the overload above, but existing files are reported through the callback
     * instead of a toast.
     */
    public void DownlodImgs(ArrayList<AlbumFileModel> fileDatas, RequestCallBack<File> download_callBack) {
        HttpUtils httpUtils = new HttpUtils();
        //配制最大线程数
        int pSize = 2;
        httpUtils.configRequestThreadPoolSize(pSize);
        for (int i = 0; i < fileDatas.size(); i++) {
            AlbumFileModel albumFileModel = fileDatas.get(i);
            String url = albumFileModel.getFilePath();
            String lable = url.substring(url.lastIndexOf("/") + 1);
            String downloadFolder = Environment.getExternalStorageDirectory().getPath() + "/在成长/";
            String targetPath = downloadFolder + lable;
            File file = new File(targetPath);
            // 设置文件类型
            int fileType = 0;
            if (albumFileModel.getFileType() == 1) {
                fileType = DOWNLOAD_VIDEO;
            }
            if (albumFileModel.getFileType() == 0) {
                fileType = DOWNLOAD_IMAGE;
            }
            //如果文件不存在再下载
            if (!file.exists()) {
                try {
                    BaseApplication.showStringMsgToast("文件下载到:" + Environment.getExternalStorageDirectory().getPath() + "/在成长");
                    Intent mIntent = new Intent();
                    mIntent.setAction("patriarch.download.DownloadBroadcastReceiver");
                    mContext.sendBroadcast(mIntent);
                    downloadManager.addDownloadImgs(albumFileModel.getFilePath(), lable,
                            targetPath, true, false, fileType, download_callBack, httpUtils);
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
            } else {
                // An existing file counts as success immediately, with a ResponseInfo that wraps
                // the local file. The caller gets onSuccess for it synchronously, before any
                // queued downloads finish.
                download_callBack.onSuccess(new ResponseInfo<File>(null, file, false));
            }

        }

    }

    public void RemoveDowloadFile(DownloadInfo info) {
        try {
            // DbException is only printed, so the caller cannot tell whether the removal
            // succeeded.
            downloadManager.removeDownload(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按下载类型生成以当前时间命名的文件名，未知类型返回空串
     */
    private String fileName(String fileName, int types) {

        // Stays empty for any type other than image or video, and the empty name is returned as
        // is.
        String name = "";

        switch (types) {

            case DOWNLOAD_IMAGE:
                name = DateUtil.getCurrDate("yyyyMMdd-HHmmss") + ".jpg";
                break;
            case DOWNLOAD_VIDEO:
                name = DateUtil.getCurrDate("yyyyMMdd-HHmmss") + ".mp4";
                break;

            default:
                break;
        }
        return name;
    }

    private static boolean isInsideFolder(String folder, File file) throws IOException {
        String base = new File(folder).getCanonicalPath();
        // The trailing separator stops a sibling such as "/a/bc/x" from passing as inside "/a/b".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Static, so one callback is shared by all instances and replaced by each setCallBack call.
     */
    private static RequestCallBack<File> requestCallBack;

    public static void setCallBack(RequestCallBack<File> download_callback) {
        requestCallBack = download_callback;
    }

    /*
     * 删除文件夹下除指定文件外的所有 .jpg 文件（不递归）
     */
    private void deleteFile(String deletePath, String newFileName) {
        // deletePath must name an existing directory, because listFiles returns null otherwise and
        // the loop would then throw.
        File file = new File(deletePath);
        File[] allChildFiles = file.listFiles();
        for (int i = 0; i < allChildFiles.length; i++) {
            String fileName = allChildFiles[i].getName();
            // Matching is case-sensitive, so ".JPG" files are kept. newFileName is compared
            // against the bare file name, not a path, and subdirectories are left untouched.
            if (allChildFiles[i].isFile() && fileName.endsWith(".jpg")
                    && !fileName.equals(newFileName)) {

                allChildFiles[i].delete();
            }

        }

    }

}
