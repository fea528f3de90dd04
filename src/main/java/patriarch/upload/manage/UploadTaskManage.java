/*
 * Resumes upload batches left in the database by handing their stored files back to
 * HttpUploadManage. checkUploadTask reads task rows through the single-argument task query given
 * the current user id, and deletes any task whose batch has no file rows. For each other task it
 * rebuilds the file models and starts an upload thread with the stored resource type.
 */
package patriarch.upload.manage;

import android.text.TextUtils;

import com.melvelor.common.UploadFileModel;
import com.melvelor.room.entity.UploadFileDaoEntity;
import com.melvelor.room.entity.UploadFileTaskDaoEntity;
import com.eldevio.common.BaseApp;
import com.eldevio.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

import patriarch.common.GlobalVariable;
import patriarch.upload.httpupload.HttpUploadManage;
import patriarch.upload.httpupload.UploadResourcesType;

public class UploadTaskManage {
    // 单例模式
    public volatile static UploadTaskManage instance;

    public static UploadTaskManage getInstance() {
        if (instance == null) {
            synchronized (UploadTaskManage.class) {
                if (instance == null)
                    instance = new UploadTaskManage();
            }
        }
        return instance;
    }

    /**
     * 检测上传的任务
     */
    public void checkUploadTask() {

        // The rows are copied into a fresh list; addAll throws if the query returns null.
        List<UploadFileTaskDaoEntity> list = new ArrayList<>();
        list.addAll(UploadFileTaskManage.getInstance().query(GlobalVariable.getGlobalVariable().getCurrentUserId()));
        if (list.size() == 0) {
            ZLog.e("暂无查询到未上传完成的任务");
            return;
        }
        for (UploadFileTaskDaoEntity daoEntity : list) {
            if (TextUtils.isEmpty(daoEntity.batchdId)) {
                ZLog.e("检测到未上传完成的任务 ID == null");
                continue;
            }
            String batchdId = daoEntity.batchdId;
            List<UploadFileDaoEntity> daoEntities = UploadFileManage.getInstance().query(batchdId);
            // A task with no file rows is deleted so later checks do not find it again.
            if (null == daoEntities || daoEntities.size() == 0) {
                ZLog.e("当前任务下么有文件上传 daoEntities == null ");
                UploadFileTaskManage.getInstance().delete(batchdId);
                continue;
            }
            // The saved code indexes values() because codes 0 to 20 equal ordinals: a saved 3
            // gives 成长视频, and a code outside 0 to 20 throws ArrayIndexOutOfBoundsException.
            UploadResourcesType resourcesType = UploadResourcesType.values()[daoEntity.resourcesType];
            ZLog.e("开始上传未上传完成的任务 " + daoEntity.batchdId);
            // Rows already marked as uploaded are included, with their upload flag carried into
            // the models.
            ArrayList<UploadFileModel> modelData = UploadFileManage.getInstance().daoCoverModel(daoEntities);
            HttpUploadManage.getInstance(BaseApp.getContext()).addUploadThread(modelData, batchdId, resourcesType);
        }
    }
}
