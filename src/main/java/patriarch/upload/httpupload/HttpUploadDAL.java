/*
 * Turns the files of an AddMoodModel into UploadFileModel entries, gives each an upload type based
 * on addType, queues them as one batch keyed by moodId in the HttpUploadManage singleton, and then
 * broadcasts the action that starts the upload queue. Each entry point follows the same build,
 * queue and broadcast steps. They differ in skipping remote paths and returning a count, in
 * handling addType 20, or in deriving the resource type from addType and passing a video flag to a
 * separate queueing method.
 */
package patriarch.upload.httpupload;

import android.content.Context;
import android.content.Intent;

import com.melvelor.common.UploadFileModel;

import java.util.ArrayList;

import patriarch.model.AddMoodModel;
import patriarch.model.SocketUploadFileModel;
import patriarch.yearbook.model.E_PageType;

/**
 * 上传线程控制
 */
public final class HttpUploadDAL 
{
    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private HttpUploadDAL()
    {

    }
    
    /**
     * 添加上传的动态的内容
     * @param mContext 上下文对象
     * @param moodModel 动态对象
     */
    public static int addUploadMoodInfo(Context mContext, AddMoodModel moodModel,boolean isUploadThumbnail,UploadResourcesType resourcesType)
    {
        ArrayList<UploadFileModel> uploadInfos = new ArrayList<UploadFileModel>();
        for (SocketUploadFileModel _info : moodModel.fileList.values()) {
            // Paths starting with "http" are already remote, so they are not queued and are left
            // out of the returned count.
            if(_info.localpath.startsWith("http")){
                continue;
            }
            UploadFileModel file = new UploadFileModel(_info.localpath.replace("file://", ""));
            
            file.setBatchdId(moodModel.moodId);
            file.setServerId(_info.fileId);
            file.setServerName(_info.serverName);
            // The server path is plain concatenation, so serverpath must end with its separator;
            // for example, "dir/" plus "a.jpg" gives "dir/a.jpg".
            file.setServerSavePath(_info.serverpath + _info.serverName);

            //判断是否是视频
            file.setIsVideo(_info.uploadFileType == 1 ? true : false);

            // addType 6, 15, 16 and 17 use E_PageType ordinals, and every other addType uses the
            // resourcesType ordinal. Both enums feed the same int field, so reordering either enum
            // changes the stored types.
            if(moodModel.addType == 6){
                //幼儿留言专属相册
                file.setUploadType(E_PageType.幼儿留言.ordinal());
            }else if(moodModel.addType == 15){
                //全家福专属相册
                file.setUploadType(E_PageType.全家福.ordinal());
            }else if(moodModel.addType == 16){
                //作品集专属相册
                file.setUploadType(E_PageType.作品集.ordinal());
            }else if(moodModel.addType == 17){
                //作品集专属相册
                file.setUploadType(E_PageType.作品集.ordinal());
            }else{
                file.setUploadType(resourcesType.ordinal());
            }

            uploadInfos.add(file);
        }
        
        // Queuing must finish before the broadcast, so that the receiver finds the batch.
        HttpUploadManage.getInstance(mContext).addBatchUploadThread(uploadInfos, moodModel.moodId,resourcesType);
        
        // 发送启动上传队列的广播
        Intent intent = new Intent();
        // This action string must match the receiver that starts the upload queue.
        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
        mContext.sendBroadcast(intent);
        // Returns only the local files queued. For example, three files with one "http" path
        // return 2.
        return uploadInfos.size();
    }
    
    /**
     * 添加上传的动态的内容
     * @param mContext 上下文对象
     * @param moodModel 动态对象
     */
    public static void addUploadMoodInfo(Context mContext, AddMoodModel moodModel,UploadResourcesType resourcesType,int positionCount,int totalCount)
    {
        // Unlike the first overload, this one does not skip "http" paths and queues every entry.
        ArrayList<UploadFileModel> uploadInfos = new ArrayList<UploadFileModel>();
        for (SocketUploadFileModel _info : moodModel.fileList.values()) {
            UploadFileModel file = new UploadFileModel(_info.localpath.replace("file://", ""));

            file.setBatchdId(moodModel.moodId);
            file.setServerId(_info.fileId);
            file.setServerName(_info.serverName);
            file.setServerSavePath(_info.serverpath + _info.serverName);

            //判断是否是视频
            file.setIsVideo(_info.uploadFileType == 1 ? true : false);

            if(moodModel.addType == 6){
                //幼儿留言专属相册
                file.setUploadType(E_PageType.幼儿留言.ordinal());
            }else if(moodModel.addType == 15){
                //全家福专属相册
                file.setUploadType(E_PageType.全家福.ordinal());
            }else if(moodModel.addType == 16){
                //作品集专属相册
                file.setUploadType(E_PageType.作品集.ordinal());
            }else if(moodModel.addType == 17){
                //作品集专属相册
                file.setUploadType(E_PageType.作品集.ordinal());
            }else if(moodModel.addType == 20){
                // addType 20 is handled only in this overload, which maps it to the E_PageType
                // used for changing a video cover.
                file.setUploadType(E_PageType.全家福修改视频封面.ordinal());
            }else{
                file.setUploadType(resourcesType.ordinal());
            }

            uploadInfos.add(file);
        }

        HttpUploadManage.getInstance(mContext).addBatchUploadThread(uploadInfos, moodModel.moodId,resourcesType);

        // 发送启动上传队列的广播
        Intent intent = new Intent();
        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
        mContext.sendBroadcast(intent);
    }
    
    /**
     * 添加的上传的未上传的动态的内容
     * @param mContext 上下文对象
     * @param moodModel 动态对象
     */
    public static void uploadUnUploadMoodInfo(Context mContext, AddMoodModel moodModel)
    {
        ArrayList<UploadFileModel> uploadInfos = new ArrayList<UploadFileModel>();
        boolean isVideo = false;
        // Stays 成长图片 for any addType that the switch below does not list, such as 9.
        UploadResourcesType resourcesType = UploadResourcesType.成长图片;
        for (SocketUploadFileModel _info : moodModel.fileList.values()) {
            UploadFileModel file = new UploadFileModel(_info.localpath.replace("file://", ""));

            file.setBatchdId(moodModel.moodId);
            file.setServerId(_info.fileId);
            file.setServerName(_info.serverName);
            file.setServerSavePath(_info.serverpath + _info.serverName);

            // There is no else branch here, so for other addType values the upload type is left at
            // UploadFileModel's default.
            if(moodModel.addType == 6){
                //幼儿留言专属相册
                file.setUploadType(E_PageType.幼儿留言.ordinal());
            }else if(moodModel.addType == 15){
                //全家福专属相册
                file.setUploadType(E_PageType.全家福.ordinal());
            }else if(moodModel.addType == 16){
                //作品集专属相册
                file.setUploadType(E_PageType.作品集.ordinal());
            }else if(moodModel.addType == 17){
                //作品集专属相册
                file.setUploadType(E_PageType.作品集.ordinal());
            }

            // uploadFileType 0 means an image. Any other value marks the file as video and sets
            // the batch-wide isVideo flag, so a single video makes the whole batch a video batch.
            if(_info.uploadFileType == 0)
                file.setIsVideo(false);
            else {
                isVideo = true;
                file.setIsVideo(true);
            }

            uploadInfos.add(file);
        }

        // addType 6 and 15 to 18 all map to 成长纪念册预选, while 19 and 20 map to separate memorial-book
        // types.
        switch (moodModel.addType) {
            case 0:
            case 2:
                resourcesType = UploadResourcesType.成长图片;
                break;
            case 1:
                resourcesType = UploadResourcesType.成长视频;
                break;
            case 3:
                resourcesType = UploadResourcesType.家长头像;
                break;
            case 4:
                resourcesType = UploadResourcesType.小朋友头像;
                break;
            case 5:
                resourcesType = UploadResourcesType.交流图片;
                break;
            case 6:
                resourcesType = UploadResourcesType.成长纪念册预选;
                break;
            case 7:
                resourcesType = UploadResourcesType.作品集图片;
                break;
            case 8:
                resourcesType = UploadResourcesType.作品集视频;
                break;
            case 10:
                resourcesType = UploadResourcesType.美文;
                break;
            case 11:
                resourcesType = UploadResourcesType.亲子日记截图;
                break;
            case 12:
                resourcesType = UploadResourcesType.亲子任务;
                break;
            case 13:
                resourcesType = UploadResourcesType.动感影集;
                break;
            case 14:
                resourcesType = UploadResourcesType.活动延伸;
                break;
            case 15:
                resourcesType = UploadResourcesType.成长纪念册预选;
                break;
            case 16:
                resourcesType = UploadResourcesType.成长纪念册预选;
                break;
            case 17:
                resourcesType = UploadResourcesType.成长纪念册预选;
                break;
            case 18:
                resourcesType = UploadResourcesType.成长纪念册预选;
                break;
            case 19:
                resourcesType = UploadResourcesType.成长纪念册;
                break;
            case 20:
                resourcesType = UploadResourcesType.成长纪念册修改视频封面;
                break;
        }

        // This queueing method takes the batch-wide isVideo flag, which the other two entry points
        // do not pass.
        HttpUploadManage.getInstance(mContext).addBatchUploadThead(uploadInfos, moodModel.moodId,isVideo,resourcesType);
        //添加到上传的队列中，并开始上传 
        // 发送启动上传队列的广播
        Intent intent = new Intent();
        intent.setAction("patriarch.upload.UploadBroadCastReceiver");
        mContext.sendBroadcast(intent);
    }
}
