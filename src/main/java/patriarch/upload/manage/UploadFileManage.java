/*
 * Stores upload files in the Room-backed UploadFileDataBase, one row per file keyed by batch id
 * and server id, and turns rows back into UploadFileModel objects. insert skips a file already
 * stored for the same pair, update changes only the isUpload flag, and daoCoverModel rebuilds
 * models so a stored batch can be queued again. Every call goes through the database singleton
 * with the application context.
 */
package patriarch.upload.manage;

import com.melvelor.common.UploadFileModel;
import com.melvelor.room.database.UploadFileDataBase;
import com.melvelor.room.entity.UploadFileDaoEntity;
import com.eldevio.common.BaseApp;
import com.eldevio.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

public class UploadFileManage {
    /**
     * Created lazily by getInstance with double-checked locking; volatile keeps other threads from
     * seeing a half-built object.
     */
    public volatile static UploadFileManage instance;

    public static UploadFileManage getInstance() {
        if (instance == null) {
            synchronized (UploadFileManage.class) {
                if (instance == null) {
                    instance = new UploadFileManage();
                }
            }
        }
        return instance;
    }

    /**
     * 数据插入
     */
    public void insert(UploadFileModel model) {
        // 查询当前是否存在，不存在就进行插入
        List<UploadFileDaoEntity> daoEntities = query(model.getBatchdId(), model.getServerId());
        // A stored batch and server id pair logs and returns, so calling insert twice for the same
        // file keeps a single row.
        if (null != daoEntities && daoEntities.size() != 0) {
            ZLog.e("文件已经在数据库里面了 " + model.getServerId());
            return;
        }
        UploadFileDaoEntity daoEntity = new UploadFileDaoEntity();
        daoEntity.batchdId = model.getBatchdId();
        daoEntity.extensionFile = model.getExtensionFile();
        // The local path is stored as compressUrl, and daoCoverModel uses it as both the model's
        // path and its compressUrl.
        daoEntity.compressUrl = model.getPath();
        daoEntity.fileType = model.getFileType();
        daoEntity.isVideo = model.isVideo();
        // New rows start as not uploaded; update sets the flag once the file is sent.
        daoEntity.isUpload = false;
        daoEntity.serverId = model.getServerId();
        daoEntity.serverName = model.getServerName();
        daoEntity.serverSavePath = model.getServerSavePath();
        daoEntity.thumbnailPath = model.getVideoThumbnail();
        daoEntity.uploadType = model.getUploadType();
        ZLog.e("文件入库 " + daoEntity.serverId);
        UploadFileDataBase.getInstance(BaseApp.getContext()).fileDao().insert(daoEntity);
    }

    /**
     * 这里单独修改上传状态
     */
    public void update(String batchdId, String serverId, boolean updateState) {
        List<UploadFileDaoEntity> daoEntities = UploadFileDataBase.getInstance(BaseApp.getContext()).fileDao().queryTask(batchdId, serverId);
        // Only the first matching row changes; with no match the method only logs.
        if (null != daoEntities && daoEntities.size() > 0) {
            UploadFileDaoEntity daoEntity = daoEntities.get(0);
            daoEntity.isUpload = updateState;
            ZLog.e("上传完成 更新状态成功");
            UploadFileDataBase.getInstance(BaseApp.getContext()).fileDao().update(daoEntity);
        } else {
            ZLog.e("上传完成 更新状态失败");
        }
    }

    /**
     * 删除
     */
    public void delete(String batchdId) {
        // Removes the batch's file rows through the dao's delete keyed by batch id.
        UploadFileDataBase.getInstance(BaseApp.getContext()).fileDao().delete(batchdId);
    }

    /**
     * 查询
     */
    public List<UploadFileDaoEntity> query(String batchdId) {
        return UploadFileDataBase.getInstance(BaseApp.getContext()).fileDao().queryTask(batchdId);
    }

    /**
     * 查询
     */
    public List<UploadFileDaoEntity> query(String batchdId, String serverId) {
        return UploadFileDataBase.getInstance(BaseApp.getContext()).fileDao().queryTask(batchdId, serverId);
    }


    /**
     * Reverses insert field by field, marking each model as uploaded or not from the stored flag;
     * an empty list gives an empty result, and a null list throws NullPointerException in the
     * loop.
     */
    public ArrayList<UploadFileModel> daoCoverModel(List<UploadFileDaoEntity> daoEntities) {

        ArrayList<UploadFileModel> list = new ArrayList<>();
        UploadFileModel fileModel;
        for (UploadFileDaoEntity daoEntity : daoEntities) {
            fileModel = new UploadFileModel(daoEntity.compressUrl);
            fileModel.setBatchdId(daoEntity.batchdId);
            fileModel.setCompressUrl(daoEntity.compressUrl);
            fileModel.setFileType(daoEntity.fileType);
            fileModel.setIsVideo(daoEntity.isVideo);
            fileModel.setServerId(daoEntity.serverId);
            fileModel.setServerName(daoEntity.serverName);
            fileModel.setServerSavePath(daoEntity.serverSavePath);
            fileModel.setVideoThumbnail(daoEntity.thumbnailPath);
            fileModel.setUploadType(daoEntity.uploadType);
            fileModel.setUpload(daoEntity.isUpload);
            list.add(fileModel);
        }
        return list;
    }
}
