/*
 * Records server id and save path pairs in a separate Room table, returns them all, or clears the
 * table in one call. insert does no duplicate check, so the same pair can be stored more than
 * once.
 */
package patriarch.upload.manage;

import com.melvelor.room.database.UploadFileDataBase;
import com.melvelor.room.entity.UploadRemoveUselessDaoEntity;

import java.util.List;

import patriarch.common.BaseApplication;

public class UploadRemoveUselessManage {

    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps other threads from
     * seeing a half-built object.
     */
    private volatile static UploadRemoveUselessManage instance;

    public static UploadRemoveUselessManage getInstance() {
        if (instance == null) {
            synchronized (UploadRemoveUselessManage.class) {
                if (instance == null) {
                    instance = new UploadRemoveUselessManage();
                }
            }
        }
        return instance;
    }

    /**
     * 数据插入
     */
    public void insert(String serverId, String serverPath) {
        UploadRemoveUselessDaoEntity daoEntity = new UploadRemoveUselessDaoEntity();
        daoEntity.serverId = serverId;
        daoEntity.serverSavePath = serverPath;
        UploadFileDataBase.getInstance(BaseApplication.getContext()).removeUselessDao().insert(daoEntity);
    }

    /**
     * 查询
     */
    public List<UploadRemoveUselessDaoEntity> queryAll() {
        return UploadFileDataBase.getInstance(BaseApplication.getContext()).removeUselessDao().queryAll();
    }

    /**
     * 删除
     */
    public void deleteAll() {
        UploadFileDataBase.getInstance(BaseApplication.getContext()).removeUselessDao().deleteAll();
    }
}
