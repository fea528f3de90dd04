/*
 * Runs batched file uploads: each add method wraps a file list in a BatchUploadFileModel, inserts
 * a first-frame image after every new video, saves batch and file records, builds one
 * HttpUploadThread per file keyed by server id, and posts each pending thread on EventBus with a
 * numeric queue code. Upload threads report every state change through the shared callBack, which
 * turns it into a Message for MyHandler. On completion or a missing file, the handler marks the
 * file done and calls removeUploadSuccessThread, which updates counters and, once the batch is
 * finished, drops it and calls saveServerData. uploadMap, uploadIdList and uploadThread are the
 * shared in-memory state; removeUploadThread, logout and stopUploadThread tear it down.
 */
package patriarch.upload.httpupload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvelor.common.HttpUploadCallBack;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.melvelor.convertvideo.VideoThumbnail;
import com.melvelor.httpupload.HttpUploadThread;
import com.melvelor.room.entity.UploadFileDaoEntity;
import com.melvelor.room.entity.UploadFileTaskDaoEntity;
import com.eldevio.common.utils.ZLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.familytasks.sqliteDal.TaskSqliteDal;
import patriarch.model.EventCommonModel;
import patriarch.sqlite.UploadSqliteDAL;
import patriarch.upload.UploadEventData;
import patriarch.upload.UploadFileDal;
import patriarch.upload.manage.UploadFileManage;
import patriarch.upload.manage.UploadFileTaskManage;
import patriarch.upload.msg.HttpUploadThreadMsg;

/**
 * Holds one instance per getInstance lifetime; the public constructor can still create separate
 * managers, each with its own maps and handler.
 */
public class HttpUploadManage {

    /**
     * Used to build thumbnails, open the local DALs and send broadcasts; only the context passed
     * by the first getInstance caller is kept.
     */
    private final Context mContext;
    /**
     * 批次管理包含文件的模型
     */
    public volatile ConcurrentHashMap<String, BatchUploadFileModel> uploadMap = new ConcurrentHashMap<String, BatchUploadFileModel>();
    /**
     * Batch ids in the order they were added; adding the same batchId twice leaves two entries
     * here while uploadMap keeps only the newer model, and List.remove(Object) later drops only
     * the first.
     */
    public volatile ArrayList<String> uploadIdList = new ArrayList<String>();
    /**
     * Threads keyed by file server id, not by batch, so server ids must be unique across all
     * batches or a later file replaces an earlier thread.
     */
    public volatile ConcurrentHashMap<String, HttpUploadThread> uploadThread = new ConcurrentHashMap<String, HttpUploadThread>();

    /**
     * handler执行的时候的回调主接口
     */
    private IUpdateUI updateListener;

    /**
     * Created lazily by getInstance and reset to null by stopUploadThread.
     */
    private static HttpUploadManage instance;

    //消息传递 handler
    private final Handler handlerUpdate = new MyHandler(this);
    //创建callback 对象
    HttpUploadCallBack callBack = new HttpUploadCallBack() {
        // Every callback forwards to callBackSendToHandle, so all state handling runs on the
        // handler's thread and not the caller's; the log lines are the only difference between
        // them.
        @Override
        public void prepareUpload(String batchId, UploadFileModel data) {
            ZLog.e("准备上传");
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void fileExists(String batchId, UploadFileModel data) {
            callBackSendToHandle(batchId, data);
            ZLog.e("fileExists...");
        }

        @Override
        public void startUpload(String batchId, UploadFileModel data) {
            ZLog.e("开始上传");
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void uploadCancelled(String batchId, UploadFileModel data) {
            ZLog.e("取消上传");
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void uploadFailure(String batchId, UploadFileModel data) {
            ZLog.e("上传失败");
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void uploading(String batchId, UploadFileModel data) {
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void uploadSuccess(String batchId, UploadFileModel data) {
            ZLog.e("上传成功：" + batchId);
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void waitNetworkMobile(String batchId, UploadFileModel data) {
            ZLog.e("等待手机网络");
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void waitNetworkWiFi(String batchId, UploadFileModel data) {
            ZLog.e("等待WIFI");
            callBackSendToHandle(batchId, data);
        }

        @Override
        public void connTimeout(String batchId, UploadFileModel data) {
            ZLog.e("连接超时");
            callBackSendToHandle(batchId, data);
        }
    };

    /**
     * data and its upload state must be non-null: the state is sent as its ordinal in arg1 and
     * turned back into the enum in handleMessage, so the UploadState constant order must not
     * change while messages are queued.
     */
    protected void callBackSendToHandle(String batchId, UploadFileModel data) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        msg.arg1 = data.getUploadState().ordinal();
        Bundle bundle = new Bundle();
        bundle.putString("batchId", batchId);
        msg.setData(bundle);
        handlerUpdate.sendMessage(msg);
    }

    /**
     * Later calls ignore their argument and return the first instance until stopUploadThread
     * clears it; because MyHandler is created in the constructor, the first caller's thread
     * decides which Looper handles upload messages.
     */
    public static HttpUploadManage getInstance(Context mContext) {
        if (instance == null) {
            instance = new HttpUploadManage(mContext);
        }
        return instance;
    }

    public HttpUploadManage(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 添加批次上传任务
     */
    public void addBatchUploadThead(ArrayList<UploadFileModel> uploadFiles, String batchId, boolean isVideo,UploadResourcesType resourcesType) {
        //1.缓存文件的包装对象
        BatchUploadFileModel mBatchUploadFileModel = new BatchUploadFileModel();
        //2.设置批次ID
        mBatchUploadFileModel.setBatchId(batchId);
        // The batch goes through five steps: insert thumbnails for new videos, sort pending files
        // into the batch model, restore the saved index, save the task and file records, then post
        // one thread per pending file.
        mBatchUploadFileModel.setResourcesType(resourcesType);
        //3.添加成长视频缩略图
        int videoThumbnailCount = 0;
        // Iterates a copy because thumbnails are inserted into uploadFiles during the loop;
        // iterating uploadFiles itself would throw ConcurrentModificationException.
        ArrayList<UploadFileModel> files = new ArrayList<>();
        files.addAll(uploadFiles);
        for (UploadFileModel mUploadInfoModel : files) {
            // An empty result means this file has no saved record for the batch yet, so it is new;
            // a saved record means the batch is being resumed.
            List<UploadFileDaoEntity> result = UploadFileManage.getInstance().query(batchId, mUploadInfoModel.getServerId());
            if (result == null || result.size() == 0) {
                // A file whose extension ends with mp4 is always treated as video, even if the
                // caller did not flag it.
                if (mUploadInfoModel.getExtensionFile().endsWith("mp4") && !mUploadInfoModel.isVideo()) {
                    mUploadInfoModel.setIsVideo(true);
                }

                //上传视频时，需要上传第一帧的图片
                if (mUploadInfoModel.isVideo()) {
                    // The frame is saved under the video's server id plus .jpg; an empty result
                    // skips the thumbnail without an error in this method.
                    String videoThumbnail = new VideoThumbnail(mContext, mUploadInfoModel.getPath(), mUploadInfoModel.getServerId() + ".jpg").getVideoThumbnail();

                    if (!TextUtils.isEmpty(videoThumbnail)) {
                        UploadFileModel videoThumbnailInfoModel = new UploadFileModel(videoThumbnail);
                        videoThumbnailInfoModel.setIsVideo(false);
                        videoThumbnailInfoModel.setUpload(false);
                        videoThumbnailInfoModel.setServerId(UUID.randomUUID().toString());
                        // The thumbnail is named after the video's server id, not its own random
                        // server id, which links the two on the server.
                        videoThumbnailInfoModel.setServerName(mUploadInfoModel.getServerId() + "." + videoThumbnailInfoModel.getExtensionFile());
                        videoThumbnailInfoModel.setBatchdId(mUploadInfoModel.getBatchdId());
                        videoThumbnailInfoModel.setFileType(0);
                        videoThumbnailInfoModel.setUploadType(mUploadInfoModel.getUploadType());
                        videoThumbnailInfoModel.setThumbnail(true);
                        // Builds the save path by replacing the video's file name with img/ plus
                        // the thumbnail name; for example "a/b/v.mp4" with server id S and
                        // extension jpg gives "a/b/img/S.jpg"; a save path without "/" makes
                        // substring(0, -1) throw.
                        int lastIndex = mUploadInfoModel.getServerSavePath().lastIndexOf("/");
                        String serverSavePath = mUploadInfoModel.getServerSavePath().substring(0, lastIndex) + "/img/" + videoThumbnailInfoModel.getServerName();
                        videoThumbnailInfoModel.setServerSavePath(serverSavePath);
                        mUploadInfoModel.setVideoThumbnail(serverSavePath);
                        //添加到视频下面
                        uploadFiles.add(uploadFiles.indexOf(mUploadInfoModel) + 1, videoThumbnailInfoModel);
                        // For example [A.mp4, B.jpg] becomes [A.mp4, thumbA.jpg, B.jpg] and the
                        // count is 1; indexOf finds the video's current position, so earlier
                        // insertions are taken into account.
                        videoThumbnailCount++;
                    }
                }
            } else if (mUploadInfoModel.getServerSavePath().contains("/img/")) {
                // On resume, a saved file whose path contains /img/ is a thumbnail from the
                // earlier run, so it counts toward the thumbnail total without being rebuilt.
                videoThumbnailCount++;
            }
        }
        //4.添加需要上传的文件
        for (UploadFileModel infomodel : uploadFiles) {
            // Only files not yet uploaded go into the batch's pending set; uploaded thumbnails are
            // counted instead, so completion checks include work done before a resume.
            if (!infomodel.isUpload()) {
                mBatchUploadFileModel.addUploadInfo(infomodel);
            } else if (infomodel.getServerSavePath().contains("/img/")) {
                //5.如果缩略图已经上传成功设置上传缩略图成功个数
                int count = mBatchUploadFileModel.getUploadThumbnailCount();
                mBatchUploadFileModel.setUploadThumbnailCount(count + 1);
            }
        }
        //设置当前上传的索引
        List<UploadFileTaskDaoEntity> mTaskInfoList = UploadFileTaskManage.getInstance().query(batchId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        // Resumes from the index saved for this batch and the current user; with no record the
        // model keeps its default index.
        if (mTaskInfoList != null && mTaskInfoList.size() > 0) {
            mBatchUploadFileModel.setCurrentIndex(mTaskInfoList.get(0).currentIndex);
        }
        // The total counts every file, including inserted thumbnails and files already uploaded.
        mBatchUploadFileModel.setUploadCount(uploadFiles.size());
        mBatchUploadFileModel.setThumbnailCount(videoThumbnailCount);
        // Registers the batch in memory before the threads are posted, so their callbacks can find
        // it in uploadMap.
        uploadIdList.add(batchId);
        uploadMap.put(batchId, mBatchUploadFileModel);

        ZLog.e("本次上传任务文件 " + uploadFiles.size() + " 个");
        // The task record is written once here; updateCurrentUploadInfo updates it after each
        // finished file.
        UploadFileTaskManage.getInstance().insert(mBatchUploadFileModel.getBatchId(), mBatchUploadFileModel.getCurrentIndex(), mBatchUploadFileModel.getCurrentUploadCount(), mBatchUploadFileModel.getUploadCount(), mBatchUploadFileModel.getResourcesType());

        // In the 美文 branch, threads are not marked as video and pending ones are posted with queue
        // code 2; other types post code 0 for video threads and 1 for the rest.
        if (resourcesType == UploadResourcesType.美文) {
            for (final UploadFileModel model : uploadFiles) {
                model.setBatchdId(batchId);
                HttpUploadThread upload = new HttpURLUploadPiecePhotoThread(mContext, callBack, model);
                UploadFileManage.getInstance().insert(model);
                uploadThread.put(model.getServerId(), upload);
                if (!model.isUpload()) {
                    // Files already uploaded still get a registered thread and a saved record, but
                    // they are not posted, so they are never run again.
                    EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 2));
                }
            }
        } else {
            for (final UploadFileModel model : uploadFiles) {
                model.setBatchdId(batchId);
                HttpUploadThread upload = new HttpURLUploadPiecePhotoThread(mContext, callBack, model);
                // The isVideo argument applies to every thread in the batch, including inserted
                // thumbnails, so a video batch posts all its pending files with code 0.
                upload.setVideo(isVideo);
                uploadThread.put(model.getServerId(), upload);
                UploadFileManage.getInstance().insert(model);
                if (!model.isUpload()) {
                    if (!upload.isVideo()) {
                        EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 1));
                    } else {
                        EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 0));
                    }
                }
            }
        }
        // Tells whatever receives this action that the upload queue has changed.
        Intent intent = new Intent();
        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
        mContext.sendBroadcast(intent);
    }

    /**
     * 添加批次上传任务
     */
    public void addBatchUploadThread(ArrayList<UploadFileModel> uploadFiles, String batchId, UploadResourcesType queueName) {
        //1.缓存文件的包装对象
        BatchUploadFileModel mBatchUploadFileModel = new BatchUploadFileModel();
        //2.设置批次ID
        mBatchUploadFileModel.setBatchId(batchId);
        // Same flow as addBatchUploadThead, except that each thread's video flag and queue code
        // come from the file's own isVideo, and skipped thumbnails and plain images are logged.
        mBatchUploadFileModel.setResourcesType(queueName);
        //3.添加成长视频缩略图
        int videoThumbnailCount = 0;
        ArrayList<UploadFileModel> files = new ArrayList<>();
        files.addAll(uploadFiles);
        for (UploadFileModel mUploadInfoModel : files) {
            List<UploadFileDaoEntity> result = UploadFileManage.getInstance().query(batchId, mUploadInfoModel.getServerId());
            if (result == null || result.size() == 0) {
                if (mUploadInfoModel.getExtensionFile().endsWith("mp4") && !mUploadInfoModel.isVideo()) {
                    mUploadInfoModel.setIsVideo(true);
                }

                //上传视频时，需要上传第一帧的图片
                if (mUploadInfoModel.isVideo()) {
                    String videoThumbnail = new VideoThumbnail(mContext, mUploadInfoModel.getPath(), mUploadInfoModel.getServerId() + ".jpg").getVideoThumbnail();
                    if (!TextUtils.isEmpty(videoThumbnail)) {
                        UploadFileModel videoThumbnailInfoModel = new UploadFileModel(videoThumbnail);
                        videoThumbnailInfoModel.setIsVideo(false);
                        videoThumbnailInfoModel.setUpload(false);
                        videoThumbnailInfoModel.setServerId(UUID.randomUUID().toString());
                        videoThumbnailInfoModel.setServerName(mUploadInfoModel.getServerId() + "." + videoThumbnailInfoModel.getExtensionFile());
                        videoThumbnailInfoModel.setBatchdId(mUploadInfoModel.getBatchdId());
                        videoThumbnailInfoModel.setFileType(0);
                        videoThumbnailInfoModel.setUploadType(mUploadInfoModel.getUploadType());
                        videoThumbnailInfoModel.setThumbnail(true);
                        int lastIndex = mUploadInfoModel.getServerSavePath().lastIndexOf("/");
                        String serverSavePath = mUploadInfoModel.getServerSavePath().substring(0, lastIndex) + "/img/" + videoThumbnailInfoModel.getServerName();
                        videoThumbnailInfoModel.setServerSavePath(serverSavePath);
                        mUploadInfoModel.setVideoThumbnail(serverSavePath);
                        //添加到视频下面
                        uploadFiles.add(uploadFiles.indexOf(mUploadInfoModel) + 1, videoThumbnailInfoModel);
                        videoThumbnailCount++;
                    } else {
                        // No thumbnail is inserted for this video, so the batch's thumbnail count
                        // does not include one for it.
                        ZLog.e("视频第一帧截取失败 " + mUploadInfoModel.getPath());
                    }
                } else {
                    ZLog.e("当前文件是图片  " + mUploadInfoModel.getPath());
                }
            } else if (mUploadInfoModel.getServerSavePath().contains("/img/")) {
                videoThumbnailCount++;
            }
        }

        //4.添加需要上传的文件
        for (UploadFileModel infomodel : uploadFiles) {
            if (!infomodel.isUpload()) {
                mBatchUploadFileModel.addUploadInfo(infomodel);
            } else if (infomodel.getServerSavePath().contains("/img/")) {
                //5.如果缩略图已经上传成功设置上传缩略图成功个数
                int count = mBatchUploadFileModel.getUploadThumbnailCount();
                mBatchUploadFileModel.setUploadThumbnailCount(count + 1);
            }
        }

        //设置当前上传的索引
        List<UploadFileTaskDaoEntity> mTaskInfoList = UploadFileTaskManage.getInstance().query(batchId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        if (mTaskInfoList != null && mTaskInfoList.size() > 0) {
            mBatchUploadFileModel.setCurrentIndex(mTaskInfoList.get(0).currentIndex);
        }
        mBatchUploadFileModel.setUploadCount(uploadFiles.size());

        mBatchUploadFileModel.setThumbnailCount(videoThumbnailCount);
        uploadIdList.add(batchId);
        uploadMap.put(batchId, mBatchUploadFileModel);

        ZLog.e("本次上传任务文件 " + uploadFiles.size() + " 个");
        UploadFileTaskManage.getInstance().insert(mBatchUploadFileModel.getBatchId(), mBatchUploadFileModel.getCurrentIndex(), mBatchUploadFileModel.getCurrentUploadCount(), mBatchUploadFileModel.getUploadCount(), mBatchUploadFileModel.getResourcesType());

        for (final UploadFileModel model : uploadFiles) {
            model.setBatchdId(batchId);
            HttpUploadThread upload = new HttpURLUploadPiecePhotoThread(mContext, callBack, model);
            // Per-file flag: after the mp4 check, thumbnails stay non-video and get code 1 while
            // their video gets code 0.
            if (model.isVideo()) {
                upload.setVideo(true);
            }
            uploadThread.put(model.getServerId(), upload);
            UploadFileManage.getInstance().insert(model);

            if (!model.isUpload()) {
                if (!model.isVideo()) {
                    EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 1));
                } else {
                    EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 0));
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
        mContext.sendBroadcast(intent);
    }

    /**
     * Same flow again, but the video flag comes from getFileType() == 1 rather than isVideo, and
     * the broadcast goes through the application context.
     */
    public void addUploadThread(ArrayList<UploadFileModel> uploadFiles, String batchId, UploadResourcesType queueName) {
        BatchUploadFileModel mBatchUploadFileModel = new BatchUploadFileModel();
        mBatchUploadFileModel.setBatchId(batchId);
        mBatchUploadFileModel.setResourcesType(queueName);
        int videoThumbnailCount = 0;
        ArrayList<UploadFileModel> files = new ArrayList<>();
        files.addAll(uploadFiles);
        for (UploadFileModel mUploadInfoModel : files) {
            List<UploadFileDaoEntity> result = UploadFileManage.getInstance().query(batchId, mUploadInfoModel.getServerId());
            if (result == null || result.size() == 0) {
                if (mUploadInfoModel.getExtensionFile().endsWith("mp4") && !mUploadInfoModel.isVideo()) {
                    mUploadInfoModel.setIsVideo(true);
                }

                //上传视频时，需要上传第一帧的图片
                if (mUploadInfoModel.isVideo()) {
                    String videoThumbnail = new VideoThumbnail(mContext, mUploadInfoModel.getPath(), mUploadInfoModel.getServerId() + ".jpg").getVideoThumbnail();
                    if (!TextUtils.isEmpty(videoThumbnail)) {
                        UploadFileModel videoThumbnailInfoModel = new UploadFileModel(videoThumbnail);
                        videoThumbnailInfoModel.setIsVideo(false);
                        videoThumbnailInfoModel.setUpload(false);
                        videoThumbnailInfoModel.setServerId(UUID.randomUUID().toString());
                        videoThumbnailInfoModel.setServerName(mUploadInfoModel.getServerId() + "." + videoThumbnailInfoModel.getExtensionFile());
                        videoThumbnailInfoModel.setBatchdId(mUploadInfoModel.getBatchdId());
                        videoThumbnailInfoModel.setFileType(0);
                        videoThumbnailInfoModel.setUploadType(mUploadInfoModel.getUploadType());
                        videoThumbnailInfoModel.setThumbnail(true);
                        int lastIndex = mUploadInfoModel.getServerSavePath().lastIndexOf("/");
                        String serverSavePath = mUploadInfoModel.getServerSavePath().substring(0, lastIndex) + "/img/" + videoThumbnailInfoModel.getServerName();
                        videoThumbnailInfoModel.setServerSavePath(serverSavePath);
                        mUploadInfoModel.setVideoThumbnail(serverSavePath);
                        //添加到视频下面
                        uploadFiles.add(uploadFiles.indexOf(mUploadInfoModel) + 1, videoThumbnailInfoModel);
                        videoThumbnailCount++;
                    }
                }
            } else if (mUploadInfoModel.getServerSavePath().contains("/img/")) {
                videoThumbnailCount++;
            }
        }
        for (UploadFileModel infomodel : uploadFiles) {
            if (!infomodel.isUpload()) {
                mBatchUploadFileModel.addUploadInfo(infomodel);
            } else if (infomodel.getServerSavePath().contains("/img/")) {
                int count = mBatchUploadFileModel.getUploadThumbnailCount();
                mBatchUploadFileModel.setUploadThumbnailCount(count + 1);
            }
        }

        List<UploadFileTaskDaoEntity> mTaskInfoList = UploadFileTaskManage.getInstance().query(batchId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        if (mTaskInfoList != null && mTaskInfoList.size() > 0) {
            mBatchUploadFileModel.setCurrentIndex(mTaskInfoList.get(0).currentIndex);
        }
        mBatchUploadFileModel.setUploadCount(uploadFiles.size());
        mBatchUploadFileModel.setThumbnailCount(videoThumbnailCount);
        uploadIdList.add(batchId);
        uploadMap.put(batchId, mBatchUploadFileModel);
        ZLog.e("本次上传任务文件 " + uploadFiles.size() + " 个");
        UploadFileTaskManage.getInstance().insert(mBatchUploadFileModel.getBatchId(), mBatchUploadFileModel.getCurrentIndex(), mBatchUploadFileModel.getCurrentUploadCount(), mBatchUploadFileModel.getUploadCount(), mBatchUploadFileModel.getResourcesType());
        for (final UploadFileModel model : uploadFiles) {
            model.setBatchdId(batchId);
            HttpUploadThread upload = new HttpURLUploadPiecePhotoThread(mContext, callBack, model);
            // An mp4 flagged as video by the extension check but with another file type is posted
            // with code 1; inserted thumbnails have file type 0.
            if (model.getFileType() == 1) {
                upload.setVideo(true);
            }
            uploadThread.put(model.getServerId(), upload);
            UploadFileManage.getInstance().insert(model);
            if (!model.isUpload()) {
                if (!upload.isVideo()) {
                    EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 1));
                } else {
                    EventBus.getDefault().post(new HttpUploadThreadMsg(upload, batchId, 0));
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
        // Sent through the application context instead of mContext.
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 用户退出登录
     */
    public void logout() {
        // Each of the current user's saved batches is cancelled with logout set to true, so their
        // task and file records stay in the database.
        List<UploadFileTaskDaoEntity> entities = UploadFileTaskManage.getInstance().query(GlobalVariable.getGlobalVariable().getCurrentUserId());
        for (UploadFileTaskDaoEntity mTaskInfo : entities) {
            // Records with an empty batch id are skipped.
            if (!TextUtils.isEmpty(mTaskInfo.batchdId)) {
                removeUploadThread(mTaskInfo.batchdId, true);
            }
        }
    }

    /**
     * 删除指定批次的上传线程
     */
    public void removeUploadThread(String batchId, boolean logout) {
        // Only a user cancel deletes the saved task and file records; on logout they are kept,
        // though the local data for the resource type below is still deleted.
        if (!logout) {
            UploadFileTaskManage.getInstance().delete(batchId);
            UploadFileManage.getInstance().delete(batchId);
        }

        // Posts queue code 4 with no thread, even when the batch is not held in memory.
        EventBus.getDefault().post(new HttpUploadThreadMsg(null, batchId, 4));
        if (uploadMap.containsKey(batchId)) {
            BatchUploadFileModel batchModel = uploadMap.get(batchId);
            ZLog.e("准备移除当前上传任务 " + uploadMap.size() + " , " + uploadIdList.size());
            // The batch is removed before its files are processed, so each UploadEventData posted
            // below reports the batch as no longer present.
            uploadMap.remove(batchId);
            uploadIdList.remove(batchId);
            ZLog.e("移除当前上传任务 " + uploadMap.size() + " , " + uploadIdList.size());
            if (batchModel == null) {
                ZLog.e("batchModel == null");
                return;
            }

            // Only files still pending are cancelled; files that finished were already removed
            // from the pending set and from uploadThread by removeUploadSuccessThread.
            for (UploadFileModel uploadModel : batchModel.getConcurrentFile().values()) {
                uploadModel.setUploadState(UploadState.取消上传);
                onEventUploadProgress(uploadModel.getBatchdId(), uploadModel);

                if (!uploadModel.isVideo()) {

                    // Temporary images under videoThumbnail or compress folders are deleted for
                    // non-video files, both the original path and the compressed copy.
                    if (uploadModel.getPath().contains("/videoThumbnail/") || uploadModel.getPath().contains("/compress/")) {
                        delcompressImg(uploadModel.getPath());
                    }

                    if (uploadModel.getCompressUrl().contains("/videoThumbnail/") || uploadModel.getCompressUrl().contains("/compress/")) {
                        delcompressImg(uploadModel.getCompressUrl());
                    }
                }

                // Stops the running upload and unregisters it so later callbacks have no thread to
                // find.
                if (uploadThread.containsKey(uploadModel.getServerId())) {
                    uploadThread.get(uploadModel.getServerId()).stopUpload();
                    uploadThread.remove(uploadModel.getServerId());
                }

                // Cropped videos made under the crop folder are deleted as well; delcompressImg
                // keeps any file of 1 MiB or more.
                String clipPath = clipVideoPath();
                String path = uploadModel.getPath();
                if (path.contains(clipPath)) {
                    delcompressImg(path);
                }
            }

            // Deletes the local data linked to the batch; types with no case here, such as 交流图片,
            // leave local data in place.
            switch (batchModel.getResourcesType()) {
                case 成长视频:
                case 成长图片:
                case 成长纪念册:
                case 成长纪念册预选:
                case 成长纪念册修改视频封面:
                    new UploadSqliteDAL(mContext).delAddMood(batchId);
                    break;
                case 活动延伸:
                    new TaskSqliteDal(mContext).delAddHomeworkModel(batchId);
                    break;
                case 亲子任务:
                    new UploadSqliteDAL(mContext).delLocalSrcChildTask(batchId);
                    break;
                case 美文:
                    new UploadSqliteDAL(mContext).delBlog(batchId);
                    break;
                case 作品集图片:
                case 作品集视频:
                    new UploadSqliteDAL(mContext).delWorkBook(batchId);
                    break;
                case 亲子日记截图:
                    new UploadSqliteDAL(mContext).delLocalSrcLetter(batchId);
                    break;
                case 动感影集:
                    new UploadSqliteDAL(mContext).delLocalDynamicAlbum(batchId);
                    break;
            }
            // Sent only when the batch was in memory.
            Intent intent = new Intent();
            intent.setAction("patriarch.upload.UploadBroadCastReceiver");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 批量取消上传
     */
    public void stopUploadThread() {
        // Stops every registered thread across all batches; saved task and file records are not
        // touched.
        Iterator<HttpUploadThread> iterator = uploadThread.values().iterator();
        while (iterator.hasNext()) {
            HttpUploadThread httpUploadThread = iterator.next();
            httpUploadThread.stopUpload();
        }

        // Clears all three collections after the stops, so callbacks that arrive later find no
        // batch.
        uploadMap.clear();
        uploadThread.clear();
        uploadIdList.clear();
        // Queue code 3 with an empty batch id marks a stop of all uploads.
        EventBus.getDefault().post(new HttpUploadThreadMsg(null, "", 3));
        // The next getInstance call builds a fresh manager with empty maps and a new handler.
        HttpUploadManage.instance = null;
    }

    public void removeUploadSuccessThread(String batchId, String serverId) {
        // Runs on the handler's thread for each file that finished or was missing.
        if (uploadMap.containsKey(batchId)) {
            BatchUploadFileModel batchUpload = uploadMap.get(batchId);
            if (batchUpload != null) {
                ZLog.e("上传完成 " + batchUpload.getCurrentIndex());
                // The clean-up, thumbnail count and local status update run only while the file is
                // still pending, so a repeat message for the same file skips them.
                if (batchUpload.getConcurrentFile().containsKey(serverId)) {
                    UploadFileModel uploadFileModel = batchUpload.getConcurrentFile().get(serverId);
                    if (uploadFileModel != null && !uploadFileModel.isVideo()) {
                        if (uploadFileModel.getPath().contains("/videoThumbnail/") || uploadFileModel.getPath().contains("/compress/")) {
                            delcompressImg(uploadFileModel.getPath());
                        }
                        if (uploadFileModel.getCompressUrl().contains("/videoThumbnail/") || uploadFileModel.getCompressUrl().contains("/compress/")) {
                            delcompressImg(uploadFileModel.getCompressUrl());
                        }
                    }
                    // Removing the file from the pending set is what brings the batch's current
                    // upload count down.
                    batchUpload.getConcurrentFile().remove(serverId);
                    // A finished file whose save path contains /img/ is a thumbnail and adds to
                    // the uploaded thumbnail count, which the completion check includes.
                    if (uploadFileModel.getServerSavePath().contains("/img/")) {
                        int count = batchUpload.getUploadThumbnailCount();
                        batchUpload.setUploadThumbnailCount(count + 1);
                    }
                    // The finished thread is dropped so stopUploadThread and removeUploadThread no
                    // longer reach it.
                    uploadThread.remove(serverId);
                    // Marks the local file so it is not uploaded again.
                    updateLocalData(serverId, batchUpload.getResourcesType());
                }
                // Runs even when serverId was not pending, so every completion message advances
                // the saved index by one.
                updateCurrentUploadInfo(batchId);
                // When complete, the batch leaves memory and the database, and only then is its
                // server-side record created.
                if (batchUpload.isAllUploadSuccess()) { //判断是否完成所有文件的上传(包括缩略图)
                    ZLog.e(" isAllUploadSuccess " + Boolean.toString(batchUpload.isAllUploadSuccess()));

                    uploadMap.remove(batchId);
                    uploadIdList.remove(batchId);
                    //删除数据
                    UploadFileTaskManage.getInstance().delete(batchId);
                    UploadFileManage.getInstance().delete(batchId);
                    // Uses the field directly; the result is the same as getResourcesType().
                    saveServerData(batchId, batchUpload.resourcesType);
                }
            }
            // Broadcast after each finished file, whether or not the batch is complete.
            Intent intent = new Intent();
            intent.setAction("patriarch.upload.UploadBroadCastReceiver");
            mContext.sendBroadcast(intent);
        } else {
            // Reached when the batch was cancelled or stopped before this message was handled.
            ZLog.e("uploadList 不存在 " + batchId);
        }
    }

    private String clipVideoPath() {
        // External storage root, a separator, then the fixed folder; removeUploadThread deletes
        // files whose path contains this prefix.
        return Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "在成长/videoCrop";
    }

    /**
     * 上传完成后更新本地文件状态
     */
    protected void updateLocalData(String innerServerId, UploadResourcesType resourcesType) {
        // Every listed type makes the same UpdateFileStatus call; a type not named here leaves the
        // local record unchanged.
        switch (resourcesType) {
            case 交流图片:
                //把该文件的状态更改,下次不再上传该文件
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 成长图片:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 成长视频:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 成长纪念册:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 成长纪念册预选:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 成长纪念册修改视频封面:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 作品集图片:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 作品集视频:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 亲子日记截图:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 亲子任务:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 美文:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 活动延伸:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 活动参与照片和视频:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
            case 动感影集:
                new UploadSqliteDAL(mContext).UpdateFileStatus(innerServerId);
                break;
        }
    }

    protected void delcompressImg(String compressImgPath) {
        if (compressImgPath != null) {
            File f = new File(compressImgPath);
            ZLog.e("删除临时文件 " + compressImgPath);
            // Only files under 1 MiB (1,048,576 bytes) are deleted; larger files are kept.
            // File.length() is 0 for a missing file, so a missing path just gets a delete attempt
            // that does nothing.
            if (f.length() < (1024 * 1024)) {
                f.delete();
            }
        }
    }

    /**
     * 更新当前的上传状态
     */
    protected void updateCurrentUploadInfo(String batchId) {
        if (uploadMap.containsKey(batchId)) {
            BatchUploadFileModel mBatchUploadFileModel = uploadMap.get(batchId);
            if (mBatchUploadFileModel != null) {
                // The index rises once per finished file; for example, a batch resumed at 3
                // reaches 4 after the next file.
                mBatchUploadFileModel.setCurrentIndex(mBatchUploadFileModel.getCurrentIndex() + 1);
                ZLog.e(" 上传到 -> " + mBatchUploadFileModel.getCurrentIndex() + "/" + mBatchUploadFileModel.getCurrentUploadCount());
                // Saves progress so a later add for the same batch resumes from this index.
                UploadFileTaskManage.getInstance().update(batchId, mBatchUploadFileModel.getCurrentIndex(), mBatchUploadFileModel.getCurrentUploadCount());
                // A count of 0 flags the batch as complete; removeUploadSuccessThread reads this
                // flag right after the call.
                if (mBatchUploadFileModel.getCurrentUploadCount() == 0) {
                    mBatchUploadFileModel.setAllUploadSuccess(true);
                    ZLog.e(batchId + " 批次上传完成");
                }
            }
        }
    }

    protected void saveServerData(String batchId, UploadResourcesType resourcesType) {
        // Saves the finished batch to the server call for its type; 交流图片 has no case, so nothing
        // is saved for it.
        switch (resourcesType) {
            case 成长图片:
            case 成长视频:
                new UploadFileDal().AddMood(batchId);
                break;
            case 成长纪念册:
                new UploadFileDal().addYearbookChildVideo(batchId);
                break;
            case 成长纪念册预选:
                // The two-argument call with true is what separates 成长纪念册预选 from 成长纪念册.
                new UploadFileDal().addYearbookChildVideo(batchId, true);
                break;
            case 成长纪念册修改视频封面:
                new UploadFileDal().addYearbookChildVideoCover(batchId);
                break;
            case 作品集图片:
            case 作品集视频:
                new UploadFileDal().addWorkBook(batchId);
                break;
            case 亲子日记截图:
                new UploadFileDal().AddLetterModel(batchId);
                break;
            case 亲子任务:
                new UploadFileDal().addChildTask(batchId);
                break;
            case 美文:
                new UploadFileDal().addClassBlog(batchId);
                break;
            case 活动延伸:
                new UploadFileDal().addFamilyTaskModel(batchId);
                break;
            case 活动参与照片和视频:
                new UploadFileDal().activityAddMoodModel(batchId);
                break;
            case 动感影集:
                new UploadFileDal().AddDynamicAlbumModel(batchId);
                break;
        }
    }

    public IUpdateUI getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(IUpdateUI updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * updateUi runs on the handler's thread for every state message, after any completion handling
     * for that message.
     */
    public interface IUpdateUI {
        /**
         * handler的接口
         */
        void updateUi(String batchId, UploadFileModel model);
    }

    private void onEventUploadProgress(String batchId, UploadFileModel model) {
        // The flag tells receivers whether the batch was still in memory when the event was
        // posted.
        EventBus.getDefault().post(new UploadEventData(batchId, model, uploadMap.containsKey(batchId)));
    }

    /**
     * 处理上传状态消息的 handler
     */
    private static class MyHandler extends Handler {
        /**
         * MyHandler is a static nested class holding only a weak reference, so queued messages do
         * not keep the manager alive by themselves.
         */
        WeakReference<HttpUploadManage> weakReference;

        MyHandler(HttpUploadManage httpUploadManage) {
            // Handler() binds to the Looper of the thread that builds the manager, which is where
            // handleMessage runs.
            super();
            weakReference = new WeakReference<>(httpUploadManage);
        }

        @Override
        public void handleMessage(Message msg) {
            HttpUploadManage upload = weakReference.get();
            switch (msg.what) {
                case 1:
                    // Rebuilds the state from the ordinal set in callBackSendToHandle.
                    UploadState state = UploadState.values()[msg.arg1];
                    UploadFileModel model = (UploadFileModel) msg.obj;
                    String batchId = msg.getData().getString("batchId");

                    // Any failure clears the application-wide map returned by getmUpdateMap.
                    if (state == UploadState.上传失败) {
                        BaseApplication.getmUpdateMap().clear();
                    }
                    // Missing files are handled like successes. The file is marked done and
                    // dropped from the batch, so the batch can still finish. A failed file stays
                    // pending and is uploaded again when the batch resumes.
                    if (state == UploadState.上传完成 || state == UploadState.文件不存在) {
                        ZLog.e("上传成功回调:" + batchId + "," + state);
                        // The saved file record is marked uploaded before in-memory clean-up, so a
                        // resume skips it even if the batch never finishes.
                        UploadFileManage.getInstance().update(model.getBatchdId(), model.getServerId(), true);

                        // For the last file of a batch this removes the batch, so the progress
                        // event below reports it as no longer present.
                        upload.removeUploadSuccessThread(batchId, model.getServerId());
                        //发送事件
                        EventCommonModel eventModel = new EventCommonModel();
                        // Type 1 tells EventBus subscribers that a file finished.
                        eventModel.setType(1);
                        EventBus.getDefault().post(eventModel);
                    }
                    // The listener is optional; progress events are posted whether or not one is
                    // set.
                    if (upload.updateListener != null) {
                        upload.updateListener.updateUi(batchId, model);
                    }
                    // Posted for every state, including preparing, progress and waiting for
                    // network.
                    upload.onEventUploadProgress(batchId, model);
                    break;
            }
        }
    }
}
