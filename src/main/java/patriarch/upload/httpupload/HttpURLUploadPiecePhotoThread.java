/*
 * Uploads one local file to an Alibaba Cloud OSS bucket on a worker thread and reports progress
 * through HttpUploadCallBack. HttpURLUploadThreadMethod first waits for a usable network, then
 * checks that the file exists. For images it converts HEIC or PNG to JPEG, compresses files over 1
 * MB, records the result as the compress URL, and then calls startUpload. startUpload runs
 * resumable-upload attempts in a retry loop. The SDK callback threads and the polling loop share
 * the volatile flags isResult and isPause and the counter uploadCount, which decide when an
 * attempt ends and when the whole upload succeeds or fails.
 */
package patriarch.upload.httpupload;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.melvelor.common.HttpUploadCallBack;
import com.melvelor.common.LGImgCompressor;
import com.melvelor.common.NetworkConnection;
import com.melvelor.common.UploadFileModel;
import com.melvelor.common.UploadState;
import com.melvelor.httpupload.HttpUploadThread;
import com.eldevio.common.utils.GetResourcesUtils;
import com.eldevio.common.utils.SPUtils;
import com.eldevio.common.utils.ZLog;

import java.io.File;
import java.text.DecimalFormat;

import patriarch.R;
import patriarch.common.BaseApplication;
import patriarch.common.GlobalVariable;
import patriarch.home.util.MediaUtils;
import patriarch.monitor.data.CrashExceptionManager;
import patriarch.upload.oss.ALiOssConfig;
import patriarch.upload.oss.ALiTranscode;

/**
 * isStop comes from HttpUploadThread and is checked at every wait, so setting it ends the network
 * wait, the retry loop and the polling loop.
 */
public class HttpURLUploadPiecePhotoThread extends HttpUploadThread
{

    private UploadFileModel mFile;
    private HttpUploadCallBack mCallBack;
    private Context mContext;

    /**
     * Holds the path of the converted or compressed copy, and falls back to the original path when
     * no copy was produced.
     */
    private String compressUrl = "";

    public HttpURLUploadPiecePhotoThread(Context context, HttpUploadCallBack callBack, UploadFileModel file) {
        mFile = file;
        mContext = context;
        mCallBack = callBack;
    }

    /**
     *  拿到用户信息是否是wifi
     * @return
     */
    private boolean isWifiUploadFile(){
        // Reads the Wi-Fi-only preference under the user-info keys, with false as the default.
        // Boolean.parseBoolean turns any stored text other than "true" (case-insensitive) into
        // false.
        return Boolean.parseBoolean(SPUtils.get(BaseApplication.getContext(),GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_user_info),
                GetResourcesUtils.getResourcesString(BaseApplication.getContext(), R.string.key_UserIsJustWifi),false).toString());
    }
    @Override
    public  void HttpURLUploadThreadMethod() { //阿里云上传
        // Retries every 500 ms until waitNetwork reports a usable network or the thread is
        // stopped.
        while (!NetworkConnection.waitNetwork(mContext,isWifiUploadFile(), mFile, mCallBack) && !isStop) {
            ZLog.e("单文件刚进来就开始网络等待...");
            SystemClock.sleep(500);
        }
        ZLog.e("单文件进来开始上传 " + mFile.getCompressUrl() + "   isStop "+isStop);
        if (!isStop) {
            // A missing file is reported through prepareUpload with the 文件不存在 state, and no upload
            // is attempted.
            if(!mFile.exists()){
                mFile.setUploadState(UploadState.文件不存在);
                mCallBack.prepareUpload(mFile.getBatchdId(),mFile);
                return ;
            }
            if(!mFile.isVideo()) {
                //HEIC 和 PNG 格式先转成 JPG
                if(mFile.getPath().endsWith(".HEIC") || mFile.getPath().endsWith(".heic") || mFile.getPath().endsWith(".PNG") || mFile.getPath().endsWith(".png")){
                    ZLog.e("HEIC or PNG 文件开始强转 JPG");
                    compressUrl = MediaUtils.convertHEIF2JPEG(mFile.getPath()).getAbsolutePath();
                    ZLog.e("HEIC or PNG 文件强转 JPG " + compressUrl);
                    if(!TextUtils.isEmpty(compressUrl)) {
                        // A converted JPEG larger than 1,048,576 bytes is compressed again with
                        // the limits 2000, 2000 and 1024. The intermediate JPEG is then deleted,
                        // so only the compressed copy stays on disk.
                        if (new File(compressUrl).length() > 1024 * 1024) {
                            String temppath = compressUrl;
                            compressUrl = LGImgCompressor.getInstance(mContext).compressImage(compressUrl, 2000, 2000, 1024);
                            new File(temppath).delete();
                            ZLog.e("删除图片缩略图 " + temppath);
                            ZLog.e("上传的图片压缩文件 " + compressUrl);
                        }
                    }
                }else {
                    //文件大于1M时进行压缩
                    if (mFile.length() > 1024 * 1024) {
                        compressUrl = LGImgCompressor.getInstance(mContext).compressImage(mFile.getPath(), 2000, 2000, 1024);
                    }else{
                        compressUrl = mFile.getPath();
                    }
                }

                // If compression returned an empty path, the original file path is used instead.
                if(TextUtils.isEmpty(compressUrl)){
                    compressUrl = mFile.getPath();
                }

                mFile.setCompressUrl(!TextUtils.isEmpty(compressUrl)?compressUrl:mFile.getPath());
                // compressUrl was already replaced by the path when empty, so this branch runs
                // only when the file path itself is null. In that case the file is reported in the
                // 准备上传 state.
                if ((compressUrl == null) && mFile.getPath() == null) {
                    mFile.setUploadState(UploadState.准备上传);
                    mCallBack.prepareUpload(mFile.getBatchdId(),mFile);
                    return ;
                }
                if(!mFile.exists()){
                    mFile.setUploadState(UploadState.文件不存在);
                    mCallBack.prepareUpload(mFile.getBatchdId(),mFile);
                    return ;
                }
            }

            // Videos skip all conversion and compression and arrive here directly.
            startUpload();
        }
    }

    //外网上传重试次数
    private  volatile int uploadCount = 5;
    /**
     * Set to true only by onSuccess on the SDK callback thread. It is volatile so the polling and
     * retry loops on this thread see the change.
     */
    private volatile boolean isResult = false;
    /**
     * Ends the polling loop of the current attempt. It is set by onFailure, by a missing OSS
     * client, or by network loss.
     */
    private volatile boolean isPause = false;
    /**
     * uploadCount is a field and is never reset here, so the budget of 5 retries is shared across
     * every call on this instance.
     */
    public void startUpload() {

        isResult= false;

        // Only service exceptions decrement uploadCount. Client-side errors, such as network
        // failures, keep retrying with 60-second pauses until the upload succeeds or the thread is
        // stopped.
        while (!isResult && !isStop && uploadCount>0) {

            OSSAsyncTask<ResumableUploadResult> task = null;
            // If no usable network is reported, this attempt is skipped and the loop goes straight
            // to the 60-second wait below.
            if(NetworkConnection.waitNetwork(BaseApplication.getContext(),BaseApplication.S_IsJustWifi,mFile,mCallBack)){

                isPause = false;
                final long startTime = System.currentTimeMillis();

                String bucketName = GlobalVariable.getGlobalVariable().getBucketName();

                // 断点记录保存目录
                String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/oss_record/";

                // 保证目录存在
                File recordDir = new File(recordDirectory);
                // The SDK keeps its resume records in this directory, so it must exist before the
                // request is built.
                if (!recordDir.exists()) {
                    recordDir.mkdirs();
                }

                // 上传文件。
                String objectKey = mFile.getServerSavePath();

                // For fileType 1 or videos, the server key takes the local file's extension. For
                // example, "a/b/x.jpg" with a local file named "clip.mp4" becomes "a/b/x." plus
                // "mp4", giving "a/b/x.mp4". If the key has no dot, lastIndexOf returns -1 and the
                // key becomes just the extension.
                if(mFile.getFileType() == 1 || mFile.isVideo())
                {
                    objectKey = objectKey.substring(0,objectKey.lastIndexOf(".")+1);
                    objectKey += mFile.getName().substring(mFile.getName().lastIndexOf(".") + 1);
                }
                ZLog.e("开始断点续传 isResult:"+isResult+",isStop:"+isStop+",uploadCount:"+uploadCount+",Path:"+objectKey + ",LocalPath:" + mFile.getPath());
                // The request uploads mFile.getPath(), and the record directory lets a later
                // attempt resume from parts that were already sent.
                ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, mFile.getPath(), recordDirectory);
                // Parts are 3,145,728 bytes, so a 10 MB file is sent as four parts.
                request.setPartSize(1024 * 1024 * 3);
                // 设置上传过程回调
                request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
                    @Override
                    public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                        // Runs on the SDK thread and pushes the 正在上传 state and byte progress to
                        // the callback on every progress event.
                        mFile.setUploadState(UploadState.正在上传);
                        mFile.setProgressLength(currentSize);
                        mCallBack.uploading(mFile.getBatchdId(),mFile);

                        // Sizes are shown in decimal megabytes (divided by 1000 twice), so
                        // 3,145,728 bytes appear as 3.15MB.
                        ZLog.d("断点续传中 " + new DecimalFormat("#0.00").format(currentSize*1.0/1000/1000)+"MB/"+new DecimalFormat("#0.00").format(totalSize*1.0/1000/1000)+"MB");
                    }
                });
                // 异步调用
                if (ALiOssConfig.getInstance().getOssClient() != null) {
                    // The upload runs asynchronously. The loop below polls the flags that these
                    // callbacks set.
                    task = ALiOssConfig.getInstance().getOssClient().asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                            //当文件为视频格式的额外通知阿里云进行转码
                            if(mFile.isVideo()) {
                                // Transcoding is requested before the success flags are set and
                                // before the callback is told of completion.
                                new ALiTranscode().transcode(result.getObjectKey(),mFile);
                            }

                            isResult = true;
                            mFile.setPieceLast(true);
                            // Setting uploadCount to zero together with isResult ends the outer
                            // loop and skips the failure report.
                            uploadCount = 0;//上传成功的直接超过次数
                            long endTime   = System.currentTimeMillis();
                            ZLog.e("断点续传上传完成  success! " + result.getObjectKey() + "   " +mFile.isThumbnail());
                            Log.e("TAG","上传时间 "+ (endTime-startTime)/1000 +"s");
                            mFile.setUploadState(UploadState.上传完成);
                            mCallBack.uploadSuccess(mFile.getBatchdId(),mFile);

                        }

                        @Override
                        public void onFailure(ResumableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            // 请求异常
                            isPause =true;
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                ZLog.e("断点续传上传异常  客户端  "+clientExcepion.toString());
                            }
                            // Only server-side errors use up a retry and are forwarded to
                            // CrashExceptionManager.
                            if (serviceException != null) {
                                // 服务异常
                                uploadCount--;
                                CrashExceptionManager.getInstance().uploadOssException(serviceException);
                                ZLog.e("断点续传上传异常  服务端  "+serviceException.toString());
                            }
                        }
                    });
                }else{
                    // With no OSS client, the attempt ends immediately and task stays null.
                    isPause =true;
                }

                // Checks the network every 200 ms. isPause is still false here only when a task
                // was started, so task is non-null inside this loop.
                while (!isPause && !isResult && !isStop){
                    if(!NetworkConnection.waitNetwork(BaseApplication.getContext(),BaseApplication.S_IsJustWifi,mFile,mCallBack)){
                        isPause=true;
                        ZLog.e("取消当前任务，上传取消 ");
                        // On network loss the task is cancelled but the uploaded parts are kept,
                        // so the next attempt resumes from the saved record.
                        request.setDeleteUploadOnCancelling(false);
                        task.cancel();
                    }else{
                        ZLog.e("网络状态监听中 ");
                    }
                    SystemClock.sleep(200);
                }

                // On stop, the task is cancelled with the uploaded parts deleted, so a later
                // upload of this file starts from the first part.
                if(isStop){
                    ZLog.e("删除当前文件上传任务");
                    //这样切断会把之前上传过的文件删除  下次进来还是从第一个切片开始传
                    request.setDeleteUploadOnCancelling(true);
                    if(task != null)
                        task.cancel();
                }
                if(task != null) {
                    // Blocks until the SDK finishes or cancels, so the flags are final before the
                    // result checks below.
                    task.waitUntilFinished();
                    ZLog.e("断点续传上传 结束 Finished !");
                }
            }

            if (!isResult){
                // Waits 60 seconds after any unsuccessful attempt, including one skipped for lack
                // of network, before trying again.
                SystemClock.sleep(1000*60);
            }
            ZLog.e("文件上传结果 "+isResult);
            // Failure is reported only once the retry budget reaches zero without success. This
            // happens after five service errors.
            if(uploadCount==0 && !isResult){
                mFile.setUploadState(UploadState.上传失败);
                mCallBack.uploadFailure(mFile.getBatchdId(),mFile);
            }
        }
    }
}
