/*
 * Removes abandoned files from the OSS bucket using paths recorded in a local table. deleteObject
 * reads every stored record and collects each serverSavePath as an object key. It then sends one
 * asynchronous batch delete to the bucket named in GlobalVariable. The table is emptied only in
 * the success callback. On failure, or when no client exists yet, the records stay put, so the
 * next call sends them again.
 */
package patriarch.upload.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectResult;
import com.melvelor.room.entity.UploadRemoveUselessDaoEntity;
import com.eldevio.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

import patriarch.common.GlobalVariable;
import patriarch.upload.manage.UploadRemoveUselessManage;

/**
 * 将阿里云oss仓库的废弃文件删除
 */

public class ALiDeleteObject {

    /**
     * 删除oss仓库废弃的文件
     */
    public void deleteObject(){
        //查询废弃路径
        List<UploadRemoveUselessDaoEntity> list = UploadRemoveUselessManage.getInstance().queryAll();
        List<String> keys = new ArrayList<>();
        for (UploadRemoveUselessDaoEntity entity : list){
            keys.add(entity.serverSavePath);
            ZLog.e("移除OSS废弃的文件  " + entity.serverSavePath);
        }
        // The bucket name comes from GlobalVariable, which ALiOssConfig fills when it fetches the
        // OSS credentials.
        DeleteMultipleObjectRequest multipleObjectRequest = new DeleteMultipleObjectRequest(GlobalVariable.getGlobalVariable().getBucketName(), keys, true); // 文件名的集合。
        // getOssClient tries to build the client itself and still returns null until both the
        // endpoint and the credential provider are ready.
        if (ALiOssConfig.getInstance().getOssClient() == null) {
            // OSS客户端尚未就绪，保留数据库记录，下次调用时再删除
            ZLog.e("OSS客户端未初始化，暂不删除废弃文件");
            return;
        }
        // The call returns at once, and the outcome arrives later through one of the two callbacks
        // below.
        ALiOssConfig.getInstance().getOssClient().asyncDeleteMultipleObject(multipleObjectRequest,new OSSCompletedCallback<DeleteMultipleObjectRequest, DeleteMultipleObjectResult>() {
            @Override
            public void onSuccess(DeleteMultipleObjectRequest request, DeleteMultipleObjectResult result) {
                ZLog.e("OSS 垃圾文件删除成功 " + result.getStatusCode());
                //将删除的文件路径移除数据库
                UploadRemoveUselessManage.getInstance().deleteAll();
            }

            @Override
            public void onFailure(DeleteMultipleObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The stored records are not touched here, so every path in this request is resent
                // on the next deleteObject call.
                ZLog.e("OSS垃圾文件删除异常");
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务端异常
                    ZLog.e(serviceException.getErrorCode());
                    ZLog.e(serviceException.getRequestId());
                    ZLog.e(serviceException.getHostId());
                    ZLog.e(serviceException.getRawMessage());
                }
            }
        });
    }
}
