/*
 * Holds the state of one upload batch: a concurrent map of file models keyed by server id, plus
 * counters and flags that callers set. addUploadInfo and removeUploadInfo change the map.
 * getCurrentUploadFileModel and getCurrentUploadCount recompute their values from the map on each
 * call and overwrite the stored fields, so the matching setters only hold until the next read. The
 * other counters are plain fields that only callers update.
 */
package patriarch.upload.httpupload;

import com.melvelor.common.UploadFileModel;

import java.util.concurrent.ConcurrentHashMap;

public class BatchUploadFileModel {
    String batchId;
    /**
     * Keys come from UploadFileModel.getServerId(), so adding a second model with the same server
     * id replaces the first one.
     */
    ConcurrentHashMap<String, UploadFileModel> concurrentFile = new ConcurrentHashMap<>();
    UploadFileModel currentUploadFileModel;
    int currentIndex = 0;
    int currentUploadCount = 0;
    boolean isAllUploadSuccess = false;
    UploadResourcesType resourcesType;
    //记录总共上传的文件数
    int uploadCount = 0;
    //记录总共上传的缩略图数
    int thumbnailCount = 0;
    //记录总共上传完成的缩略图数
    int uploadThumbnailCount = 0;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public ConcurrentHashMap<String, UploadFileModel> getConcurrentFile() {
        return concurrentFile;
    }

    public void setConcurrentFile(ConcurrentHashMap<String, UploadFileModel> concurrentFile) {
        this.concurrentFile = concurrentFile;
    }

    public UploadFileModel getCurrentUploadFileModel() {
        // The map has no insertion order, so this picks whichever entry iteration yields first,
        // not necessarily the first one added. When the map is empty, the previously stored model
        // is returned unchanged, which may be null.
        if(concurrentFile.values().size() > 0)
            currentUploadFileModel = (UploadFileModel) concurrentFile.values().toArray()[0];
        return currentUploadFileModel;
    }

    public void setCurrentUploadFileModel(UploadFileModel currentUploadFileModel) {
        this.currentUploadFileModel = currentUploadFileModel;
    }

    public void removeUploadInfo(String serverId)
    {
        // Returns quietly if setConcurrentFile stored null, rather than throwing.
        if(concurrentFile == null)
            return ;
        if(concurrentFile.containsKey(serverId))
            concurrentFile.remove(serverId);
    }

    public void addUploadInfo(UploadFileModel model)
    {
        // A model whose server id is null would make ConcurrentHashMap.put throw, because that map
        // rejects null keys.
        if(concurrentFile == null)
            return ;
        concurrentFile.put(model.getServerId(),model);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentUploadCount() {
        // Recounted from the map, so a value passed to setCurrentUploadCount is replaced on the
        // next read.
        currentUploadCount = concurrentFile.size();
        return currentUploadCount;
    }

    public boolean isAllUploadSuccess() {
        return isAllUploadSuccess;
    }

    public void setAllUploadSuccess(boolean allUploadSuccess) {
        isAllUploadSuccess = allUploadSuccess;
    }

    public UploadResourcesType getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(UploadResourcesType resourcesType) {
        this.resourcesType = resourcesType;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public void setCurrentUploadCount(int currentUploadCount) {
        this.currentUploadCount = currentUploadCount;
    }

    public int getThumbnailCount() {
        return thumbnailCount;
    }

    public void setThumbnailCount(int thumbnailCount) {
        this.thumbnailCount = thumbnailCount;
    }

    public int getUploadThumbnailCount() {
        return uploadThumbnailCount;
    }

    public void setUploadThumbnailCount(int uploadThumbnailCount) {
        this.uploadThumbnailCount = uploadThumbnailCount;
    }
}
