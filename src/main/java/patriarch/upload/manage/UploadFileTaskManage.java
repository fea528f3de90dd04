/*
 * Keeps one task row per upload batch and user in Room, holding the current index, the number of
 * files done, the total and the resource type code. insert refuses an empty batch id and skips a
 * batch the current user already has, update rewrites the progress of the current user's row, and
 * the remaining calls pass through to the task dao. UploadTaskManage reads these rows back to
 * resume batches.
 */
package patriarch.upload.manage;

import android.text.TextUtils;

import com.melvelor.room.database.UploadFileDataBase;
import com.melvelor.room.entity.UploadFileTaskDaoEntity;
import com.eldevio.common.BaseApp;
import com.eldevio.common.utils.ZLog;

import java.util.List;

import patriarch.common.GlobalVariable;
import patriarch.upload.httpupload.UploadResourcesType;

public class UploadFileTaskManage {


    public volatile static UploadFileTaskManage instance;

    public static UploadFileTaskManage getInstance() {
        if (instance == null) {
            synchronized (UploadFileTaskManage.class) {
                if (instance == null) {
                    instance = new UploadFileTaskManage();
                }
            }
        }
        return instance;
    }

    /**
     * 数据插入
     */
    public void insert(String batchId, int current, int currentUploadCount, int count,
                       UploadResourcesType resourcesType) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the database.
        if (TextUtils.isEmpty(batchId)) {
            ZLog.e("入库失败 batchdId == null");
            return;
        }
        // 查询当前是否存在，不存在就进行插入
        List<UploadFileTaskDaoEntity> daoEntities = UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao
                ().queryTask(batchId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        // An existing row returns quietly and keeps its old progress; update is the call that
        // changes it.
        if (null != daoEntities && daoEntities.size() != 0) {
            return;
        }
        UploadFileTaskDaoEntity daoEntity = new UploadFileTaskDaoEntity();
        daoEntity.batchdId = batchId;
        daoEntity.currentIndex = current;
        daoEntity.currentUploadCount = currentUploadCount;
        daoEntity.uploadCount = count;
        // Stored as the enum code, which equals its ordinal, so UploadTaskManage can index
        // values() with it.
        daoEntity.resourcesType = resourcesType.getCode();
        // The row belongs to whoever is logged in now, and insert and update look rows up by batch
        // id together with this user id.
        daoEntity.userId = GlobalVariable.getGlobalVariable().getCurrentUserId();
        UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao().insert(daoEntity);
        ZLog.e("入库成功 batchdId == " + batchId);
    }

    /**
     * 更新任务的当前进度
     */
    public void update(String taskId, int current, int currentUploadCount) {
        List<UploadFileTaskDaoEntity> daoEntities = UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao
                ().queryTask(taskId, GlobalVariable.getGlobalVariable().getCurrentUserId());
        // With no row for the current user nothing happens; otherwise only the first row's index
        // and done count change.
        if (null != daoEntities && daoEntities.size() > 0) {
            UploadFileTaskDaoEntity daoEntity = daoEntities.get(0);
            daoEntity.currentIndex = current;
            daoEntity.currentUploadCount = currentUploadCount;
            UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao().update(daoEntity);
        }
    }

    /**
     * 删除
     */
    public void delete(String batchdId) {
        // Goes through the dao's delete keyed only by batch id, with no user id.
        UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao().delete(batchdId);
    }

    /**
     * 查询
     */
    public List<UploadFileTaskDaoEntity> query(String batchdId, String userId) {
        return UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao().queryTask(batchdId, userId);
    }

    /**
     * 查询
     */
    public List<UploadFileTaskDaoEntity> query(String batchdId) {
        // Single-argument lookup, which UploadTaskManage calls with the current user id.
        return UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao().queryTask(batchdId);
    }


    public List<UploadFileTaskDaoEntity> queryAll() {
        return UploadFileDataBase.getInstance(BaseApp.getContext()).fileTaskDao().queryAll();
    }
}
