/*
 * One appraisal item: its id, its name, the id of the field it belongs to, and the list of levels
 * it offers.
 */
package patriarch.parentchildtask.model;

import java.util.List;

import patriarch.model.LevelModel;

public class AppraiseModel {
    private String Id;
    private String AppraiseName;
    private String FieldId;
    /**
     * LevelList uses patriarch.model.LevelModel, the same type AddRecordModel holds in its
     * AppraiseList. The setter stores the given list reference as it is.
     */
    private List<LevelModel> LevelList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAppraiseName() {
        return AppraiseName;
    }

    public void setAppraiseName(String appraiseName) {
        AppraiseName = appraiseName;
    }

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public List<LevelModel> getLevelList() {
        return LevelList;
    }

    public void setLevelList(List<LevelModel> levelList) {
        LevelList = levelList;
    }
}
