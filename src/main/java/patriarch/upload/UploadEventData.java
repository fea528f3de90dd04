/*
 * Holds one upload event: the batch id, the model of the file being uploaded and a flag marking
 * whether it belongs to a task, with a getter and setter for each value.
 */
package patriarch.upload;

import com.melvelor.common.UploadFileModel;

public class UploadEventData {

    /** 批次id */
    private String batchId;

    /** 当前上传文件信息 */
    private UploadFileModel uploadFileModel;

    /** 判断是否是任务 */
    private boolean isTask;

    /**
     * Stores the three values as given; nothing is checked, so null ids or models pass through.
     */
    public UploadEventData(String batchId, UploadFileModel uploadFileModel, boolean isTask) {
        this.batchId = batchId;
        this.uploadFileModel = uploadFileModel;
        this.isTask = isTask;
    }

    public String getBatchId() {
        return batchId;
    }

    public UploadFileModel getUploadFileModel() {
        return uploadFileModel;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setUploadFileModel(UploadFileModel uploadFileModel) {
        this.uploadFileModel = uploadFileModel;
    }

    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean task) {
        isTask = task;
    }
}
